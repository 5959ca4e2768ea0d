/*
 * Shows a student's results for one exam subject. initData builds the score request URL from the
 * logged-in user ID plus the exam and subject IDs passed in the Intent, and bindDataToView fetches
 * it while a progress dialog is shown. A successful response goes to handlerData, which fills a
 * score list and, separately, a grid of score photos whose taps open SeePhotoMachine. A failed
 * call, an error response and an exception while binding all end the same way: the dialog closes,
 * a failure toast is shown and the screen finishes.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.SubjectBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;
import com.example.hedingding.widgets.WjxGridLayoutManager;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SeeSubjectActivity extends ImageAndTextBaseActivity {
    private RecyclerView stuScoreListView;
    private RecyclerView stuPicListView;
    private View stuPicLayout;
    private View stuScoreLayout;

    private Intent dataIntent;
    private String subJectID;
    private String examID;
    private String toolBarTitle;
    private String scoreUrl;

    @Override
    public int getLayoutID() {
        return R.layout.activity_see_subject;
    }

    @Override
    public void initData() {
        dataIntent=getIntent();
        // subjectID and examID feed only the request URL; toolbarTitle is shown by initToolBar.
        subJectID=dataIntent.getStringExtra("subjectID");
        examID=dataIntent.getStringExtra("examID");
        toolBarTitle=dataIntent.getStringExtra("toolbarTitle");
        scoreUrl= UrlUtil.getScore(WjxApp.getWjxApp().getUserID(),examID,subJectID);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(toolBarTitle);
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        stuPicLayout=findViewById(R.id.stuPicLayout);
        stuPicListView=(RecyclerView)findViewById(R.id.stuPicListView);
        stuScoreLayout=findViewById(R.id.stuScoreLayout);
        stuScoreListView=(RecyclerView)findViewById(R.id.stuScoreListView);
    }

    @Override
    public void bindDataToView() {
        showProgressDialog();
        // onFailure, which receives an exception, and onError, which receives a response, are
        // handled the same way, so the screen does not stay open without data.
        OKHttpUtils.getInstance().doGetOnMain(scoreUrl, false, new BaseCallBack<SubjectBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissProgressDialog();
                ToastUtil.toastString("获取成绩失败");
                finish();
            }

            @Override
            public void onSuccess(Call call, SubjectBean subjectBean) {
                dismissProgressDialog();
                handlerData(subjectBean);
            }

            @Override
            public void onError(Call call, Response response) {
                dismissProgressDialog();
                ToastUtil.toastString("获取成绩失败");
                finish();
            }
        });
    }

    private void handlerData(SubjectBean subjectBean){
        // Any exception here, such as a null bean, is printed, toasted and closes the screen.
        try {
            ArrayList<SubjectBean.ScorePicListBean> score_pic_list=subjectBean.getScore_pic_list();
            ArrayList<SubjectBean.ScoreListBean> score_list=subjectBean.getScore_list();
            // Each section is made visible only when its list is non-empty; a missing or empty
            // list leaves that layout as the layout file sets it.
            if(score_list!=null&&!score_list.isEmpty()){
                stuScoreLayout.setVisibility(View.VISIBLE);
                WjxRecyclerAdapter<SubjectBean.ScoreListBean> scoreAdapter=new WjxRecyclerAdapter<SubjectBean.ScoreListBean>(
                        score_list,this,R.layout.scoremark_itemlayout) {
                    // Two fixed decimals with at least one integer digit: an average of 85.5 shows
                    // as "85.50" and 0.333 as "0.33".
                    private DecimalFormat df=new DecimalFormat("######0.00");

                    @Override
                    public void bindData2View(WjxRecyclerViewHolder viewHolder, SubjectBean.ScoreListBean scoreListBean, int position) {
                        viewHolder.setViewText(R.id.itemSubject,scoreListBean.getStudent_name());
                        viewHolder.setViewText(R.id.itemScore,scoreListBean.getStudent_score());
                        // The average and highest score come from the response as a whole, so
                        // every row shows the same two values next to its own student score.
                        viewHolder.setViewText(R.id.itemAvg,df.format(subjectBean.getAverage_score()));
                        viewHolder.setViewText(R.id.itemTop,subjectBean.getHighest_score());
                    }
                };
                stuScoreListView.setLayoutManager(new WjxLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                stuScoreListView.setAdapter(scoreAdapter);
            }
            if(score_pic_list!=null&&!score_pic_list.isEmpty()){
                // The URL list is built in the same order as score_pic_list, so the clicked
                // position points at the same picture in the viewer.
                final ArrayList<String> urlLists=new ArrayList<>();
                for(SubjectBean.ScorePicListBean scorePicListBean:score_pic_list){
                    urlLists.add(scorePicListBean.getImage());
                }
                stuPicLayout.setVisibility(View.VISIBLE);
                int screenWith=getResources().getDisplayMetrics().widthPixels;
                float screen=getResources().getDisplayMetrics().density;
                int imageSize= (int) (80*screen +0.5);//单个图片大小
                int itemDecoration= (int) (10*screen +0.5);//分割线大小
                // Fits as many 80dp images plus 10dp gaps as the width allows. At density 2 on a
                // 1080 px screen: imageSize 160, gap 20, column 1080 / 180 = 6.
                int column=screenWith/(imageSize+itemDecoration);//列个数
                // Spreads the leftover width evenly as a gap on both sides of every column: (1080
                // - 160 * 6) / (6 * 2) = 10 px. If the screen is narrower than one cell, column is
                // 0, this division throws, and the catch below shows the failure toast.
                int realItemDecoration=(screenWith-imageSize*column)/(column*2);//真实分割线大小
                stuPicListView.setLayoutManager(new WjxGridLayoutManager(this,column,LinearLayoutManager.VERTICAL,false));
                WjxRecyclerAdapter<SubjectBean.ScorePicListBean> picAdapter=new WjxRecyclerAdapter<SubjectBean.ScorePicListBean>(
                        score_pic_list,this,R.layout.notice_image_show) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder viewHolder, SubjectBean.ScorePicListBean scorePicListBean, int position) {
                        viewHolder.setImageView(R.id.image,scorePicListBean.getImage());
                    }
                };
                stuPicListView.addItemDecoration(new WjxGridViewItemDecoration(this,realItemDecoration,true));
                stuPicListView.setAdapter(picAdapter);
                // Taps are detected by a touch listener over the list rather than by the adapter.
                // Only short clicks open the viewer; long presses do nothing.
                stuPicListView.addOnItemTouchListener(new RecyclerViewItemListener<SubjectBean.ScorePicListBean>(this,score_pic_list) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, SubjectBean.ScorePicListBean scorePicListBean) {
                        Intent intent=new Intent(SeeSubjectActivity.this.mContext,SeePhotoMachine.class);
                        intent.putExtra("listData",urlLists);
                        intent.putExtra("position",position);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongItemClick(RecyclerView.ViewHolder viewHolder, int position, SubjectBean.ScorePicListBean scorePicListBean) {

                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.toastString("获取成绩失败");
            finish();
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
