/*
 * Lists the attendance types available to the current user and opens the matching attendance
 * screen for a tapped type. initData reads the student and a target screen name from the launch
 * intent, reads the teacher flag from the application, requests an advertisement banner and
 * fetches the type list. The fetched types fill one list that the adapter created in
 * bindDataToView shares, so changes only show after notifyDataSetChanged. A tap goes to
 * selectStudent. It either shows the server's message for a disabled type or starts
 * StuAttendanceActivity or AttendanceStuActivity with the student and the type.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.AttendanceTypeAdapter;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AttendanceTypeAcstivity extends ImageAndTextBaseActivity {
    private RecyclerView mRecyclerView;
    private AttendanceTypeAdapter mAttendanceTypeAdapter;
    /**
     * Created once and never reassigned: the adapter holds this same list, so updates must go
     * through clear and addAll to reach the screen.
     */
    private List<AttendanceTypeBean.DataBean> mAttendanceTypeListData = new
            ArrayList<AttendanceTypeBean.DataBean>();
    private ImageView img_close,img_advertisement;
    private RelativeLayout ret_advertisement;
    private Intent dataIntent;
    private StudentBean studentBean;
    /**
     * Teacher flag taken from the application; it selects the URL used for the type list.
     */
    private int mIsTeacher;
    private WjxApp mWjxApp;
    /**
     * Simple class name of the screen to open, read from the "activityclass" extra; selectStudent
     * switches on it.
     */
    private String toActivityClass;
    /**
     * Link of the current advertisement, set only when an image was returned.
     */
    private String url;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_attendance_type;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        if (dataIntent != null) {
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            toActivityClass = dataIntent.getStringExtra("activityclass");
        }

        mWjxApp = (WjxApp) getApplication();
        mIsTeacher = mWjxApp.getIsTeacher();
        AdvertisementManager.getInstance().queryAdvertisement("5", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel request) {
                // A null or empty image hides the banner; otherwise the image is loaded with Glide
                // and its link saved for the click handler.
                if (request.getImg()==null||request.getImg().equals("")){
                    ret_advertisement.setVisibility(View.GONE);
                }else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(AttendanceTypeAcstivity.this).load(request.getImg()).into(img_advertisement);
                    url=request.getUrl();
                }
            }
            // A failed advertisement request leaves the banner as the layout set it.
            @Override
            public void onError(String error) {
            }
        });
        getAttendanceTypeData();
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("考勤类型列表");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));

        ret_advertisement=(RelativeLayout) findViewById(R.id.ret_advertisement);
        img_advertisement=(ImageView)findViewById(R.id.img_advertisement);
        img_close=(ImageView)findViewById(R.id.img_close);
        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AttendanceTypeAcstivity.this,WebViewActivity.class);
               // Concatenating with an empty string passes the link as a String; a null link
               // becomes the text "null".
               intent.putExtra("url",""+url);
                startActivity(intent);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the banner for this screen; nothing is stored.
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        mAttendanceTypeAdapter = new AttendanceTypeAdapter(mAttendanceTypeListData, this, R
                .layout.attendance_type_itemlayout);
        mRecyclerView.setAdapter(mAttendanceTypeAdapter);
        mAttendanceTypeAdapter.setItemClickListener(new WjxRecyclerAdapter
                .OnItemClickListener<AttendanceTypeBean.DataBean>() {
            // Only the position is used; the item is looked up again from the shared list in
            // selectStudent.
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position,
                                    AttendanceTypeBean.DataBean
                                            studentBean) {
                //进行学生考勤跳转
                selectStudent(position);
            }
        });
    }

    /**
     * 初始化本地图片资源
     */
    private void initLocalImgRes() {
        // Gives each type a bundled icon: types "1" to "4" get their own, and any other value,
        // such as "7" or null, falls to ic_attendance5.
        for (int i = 0; i < mAttendanceTypeListData.size(); i++) {
            AttendanceTypeBean.DataBean attendanceTypeBean = mAttendanceTypeListData.get(i);
            if ("1".equals(attendanceTypeBean.getType())) {
                attendanceTypeBean.setLocalIntRes(R.mipmap.ic_attendance1);
            } else if ("2".equals(attendanceTypeBean.getType())) {
                attendanceTypeBean.setLocalIntRes(R.mipmap.ic_attendance2);
            } else if ("3".equals(attendanceTypeBean.getType())) {
                attendanceTypeBean.setLocalIntRes(R.mipmap.ic_attendance3);
            } else if ("4".equals(attendanceTypeBean.getType())) {
                attendanceTypeBean.setLocalIntRes(R.mipmap.ic_attendance4);
            } else {
                attendanceTypeBean.setLocalIntRes(R.mipmap.ic_attendance5);
            }
        }
    }

    @Override
    public void initListener() {
    }

    public void selectStudent(int position) {
        try {
            if (mAttendanceTypeListData == null) {
                ToastUtil.toastString("未获取到考勤类型数据!");
                finish();
            }
            Intent jumpActivityIntent = new Intent();
            AttendanceTypeBean.DataBean attendanceTypeBean = mAttendanceTypeListData.get
                    (position);
            // Status "0" stops navigation: the bean's message text is shown instead.
            if ("0".equals(attendanceTypeBean.getStatus())) {
                ToastUtil.toastString(attendanceTypeBean.getMassage());
            } else {
                // The student is passed on under the same extra name this screen read it from.
                jumpActivityIntent.putExtra("studentBean", studentBean);
                LogUtil.logD(toActivityClass + "toActivityClass=toActivityClass=");
                // The name picks the target class; both targets also receive the tapped type under
                // "attendanceTypeBean".
                switch (toActivityClass) {//根据不同的跳转activity进行分类
                    case "StuAttendanceActivity":
                        jumpActivityIntent.setClass(this,
                                StuAttendanceActivity.class);
                        jumpActivityIntent.putExtra("attendanceTypeBean", attendanceTypeBean);
                        break;
                    case "AttendanceStuActivity":
                        jumpActivityIntent.setClass(this,
                                AttendanceStuActivity.class);
                        jumpActivityIntent.putExtra("attendanceTypeBean",
                                attendanceTypeBean);
                        break;
                }
                startActivity(jumpActivityIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取考勤类型列表数据
     */
    private void getAttendanceTypeData() {
        // With no connection only a toast is shown; no request is made and the progress dialog
        // never opens.
        if (!OtherUtils.isConnectNet(this)) {
            ToastUtil.toastString("网络连接出现问题，请检查网络");
        } else {
            showProgressDialog();
            OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getAttendance(mIsTeacher), false, new
                    BaseCallBack<AttendanceTypeBean>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtil.toastString("获取考勤类型失败");
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(Call call, AttendanceTypeBean attendanceTypeBean) {
                    if (attendanceTypeBean != null) {
                        // The list is replaced only when state is "200" and data is present; any
                        // other reply keeps the previous list and shows a failure toast.
                        if ("200".equals(attendanceTypeBean.getState()) && attendanceTypeBean
                                .getData() != null) {
                            // Clearing first makes a repeat fetch replace the types rather than
                            // append to them.
                            mAttendanceTypeListData.clear();
                            mAttendanceTypeListData.addAll(attendanceTypeBean.getData());
                            // Icons are assigned before notifying so the refreshed rows already
                            // carry their local image.
                            initLocalImgRes();
                            mAttendanceTypeAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toastString("获取考勤类型失败");
                        }
                    } else {
                        ToastUtil.toastString("获取考勤类型失败");
                    }
                    // The dialog is dismissed on every path: failure, error and each success
                    // branch.
                    dismissProgressDialog();
                }

                @Override
                public void onError(Call call, Response response) {
                    ToastUtil.toastString("获取考勤类型失败");
                    dismissProgressDialog();
                }
            });
        }
    }


    @Override
    public void onLeftAction(View view) {
        finish();
    }

}
