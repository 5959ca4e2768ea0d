/*
 * Shows score photos in a two-column grid and opens the full-screen viewer on tap. initData takes
 * a serializable list of picture beans from the Intent, and bindDataToView wraps that list in a
 * grid adapter. Each tap converts the whole list to URL strings with getArrayList and passes them,
 * together with the tapped index, to SeePhotoMachine.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ScoreData;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.widgets.GridItemDecoration;

import java.util.ArrayList;

public class SeeScorePhoto_Ac extends ImageAndTextBaseActivity {

    private Intent dataIntent;
    private ArrayList<ScoreData.ScoreBean.ScorePicListBean> picList;
    private RecyclerView photoRecyclerView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_see_score_photo;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
        setToolBarTitle("成绩图片");
    }

    @Override
    public void initData() {
        dataIntent=getIntent();
        picList=(ArrayList<ScoreData.ScoreBean.ScorePicListBean>)dataIntent.getSerializableExtra("listData");
        if(picList==null){
        }
    }

    @Override
    public void initView() {
        photoRecyclerView=(RecyclerView)findViewById(R.id.photoRecyclerView);
        // Two columns, vertical, not reversed; GridItemDecoration supplies the spacing between
        // cells.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false));
        photoRecyclerView.addItemDecoration(new GridItemDecoration(this));
    }

    @Override
    public void bindDataToView() {
        photoRecyclerView.setAdapter(new WjxRecyclerAdapter<ScoreData.ScoreBean.ScorePicListBean>(picList,
                this,R.layout.scorephoto_item) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder viewHolder, final ScoreData.ScoreBean.ScorePicListBean scorePicListBean, final int position) {
                // Reads from picList by position rather than using the bound item. Entries with no
                // image get no picture or click listener, but they still take a grid cell.
                ScoreData.ScoreBean.ScorePicListBean picListBean=picList.get(position);
                if(picListBean!=null&&picListBean.getImage()!=null){
                    LogUtil.printUrlLog(TAG + ":" + picListBean.getImage());
                    viewHolder.setImageView(R.id.scorePhoto, picListBean.getImage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(SeeScorePhoto_Ac.this, SeePhotoMachine.class);
                            // The viewer receives every image URL, including null ones, so list
                            // indexes match grid positions and the tapped position opens the same
                            // picture. No isLocalFile extra is sent, so the viewer treats every
                            // entry as a remote URL.
                            intent.putExtra("listData",getArrayList());
                            intent.putExtra("position",position);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns an empty list when picList is null, never null.
     */
    private ArrayList<String> getArrayList(){
        ArrayList<String> urlsList=new ArrayList<>();
        if(picList!=null){
            for(ScoreData.ScoreBean.ScorePicListBean scorePicListBean:picList){
                urlsList.add(scorePicListBean.getImage());
            }
        }
        return urlsList;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
