/*
 * Shows a student's score list in a plain ListView, with an empty-state text and an optional
 * advertisement banner, and fetches the data itself without a presenter. initData reads the
 * StudentBean, builds the score URL and starts the banner query. bindDataToView attaches an
 * adapter over the list field, shows the progress dialog and issues one GET request. On success
 * the results are appended to that same list and the adapter is notified, so the adapter and the
 * request share a single ArrayList.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.adapters.StuScoreAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ScoreData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StuMarkActivity extends ImageAndTextBaseActivity {
    private ListView markListView;
    private StudentBean studentBean;
    private Intent dataIntent;
    /**
     * Owned by this activity and handed to StuScoreAdapter; results are added to it in place, so
     * the adapter sees them after notifyDataSetChanged.
     */
    private List<ScoreData.ScoreBean> list = new ArrayList<>();
    private StuScoreAdapter stuScoreAdapter;
    private TextView emptyView;
    private String studentMarkUrl;
    private RelativeLayout ret_advertisement;
    private ImageView img_advertisement, img_close;
    private String url;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_mark;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        // Requires the "studentBean" extra; school id, student id and class id go into the URL,
        // and the trailing 0 is passed as is.
        studentMarkUrl = UrlUtil.getStudentMark(studentBean.getSchoolid(),
                studentBean.getId(),studentBean.getClassid(),0);
        // TAG is a field of the base activity; the built URL is logged before any request is made.
        LogUtil.printUrlLog(TAG + ":" + studentMarkUrl);


        // Same banner handling as the other student screens, queried with "3". The callback writes
        // to views that initView assigns.
        AdvertisementManager.getInstance().queryAdvertisement("3", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel request) {
                if (request.getImg() == null || request.getImg().equals("")){
                    ret_advertisement.setVisibility(View.GONE);
                }else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(StuMarkActivity.this).load(request.getImg()).into(img_advertisement);
                    url = request.getUrl();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void initView() {
        markListView = (ListView) findViewById(R.id.stuMarkListView);
        emptyView = (TextView) findViewById(R.id.emptyHint);
        ret_advertisement = (RelativeLayout) findViewById(R.id.ret_advertisement);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);

        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StuMarkActivity.this, WebViewActivity.class);
                // A null url becomes the text "null" through concatenation.
                intent.putExtra("url", "" + url);
                startActivity(intent);
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        // A new adapter is made over the existing list on each bindDataToView call, and the
        // request below appends to that list.
        stuScoreAdapter = new StuScoreAdapter(list, mContext);
        markListView.setAdapter(stuScoreAdapter);
        showProgressDialog();
        // The true flag is passed to doGetOnMain as is. Each of the three callbacks dismisses the
        // progress dialog shown just above.
        OKHttpUtils.getInstance().doGetOnMain(studentMarkUrl, true, new BaseCallBack<ScoreData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed call shows emptyView with a fixed failure message; the list is left
                // unchanged.
                emptyView.setVisibility(View.VISIBLE);
                dismissProgressDialog();
                emptyView.setText("获取成绩失败");
            }

            @Override
            public void onSuccess(Call call, ScoreData scoreData_bean) {
                dismissProgressDialog();
                // A null body shows the no-scores text and returns before any item is added.
                if (scoreData_bean == null) {
                    emptyView.setText(R.string.noMarkerData);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                List<ScoreData.ScoreBean> addList = scoreData_bean.getData();
                // A list with at least one score is appended and the adapter is notified. A null
                // or empty list only reveals emptyView, keeping whatever text the layout gives it.
                if (addList != null && addList.size() >= 1) {
                    list.addAll(addList);
                    if (stuScoreAdapter != null) {
                        stuScoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                dismissProgressDialog();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("获取成绩失败");
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
