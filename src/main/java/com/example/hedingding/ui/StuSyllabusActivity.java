/*
 * Fetches a weekly timetable and draws it as a grid of rows in a RecyclerView. The request depends
 * on the user's role: a student uses the StudentBean from the Intent, and a class teacher uses the
 * class passed as "classcourse". The network callback turns the response into rows of String
 * arrays in mList and posts a status code to mHandler. The handler dismisses the progress dialog,
 * then draws the grid, shows the empty text or reports failure.
 */
package com.example.hedingding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.StuSyllabusAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.GroupClass;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.SyllabusData;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.CourseItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学生课程总表
 */
public class StuSyllabusActivity extends ImageAndTextBaseActivity {

    private TextView emptyView;
    private RecyclerView recyclerView;

    private String syllabusUrl;
    private Intent dataIntent;
    private StudentBean studentBean;

    private GroupClass.ClassData classData;
    private int isTeacher;

    /**
     * Grid rows: row 0 is the weekday header and row 5 is a one-cell noon row. Every other row
     * holds the lesson label at index 0 followed by one cell per weekday, null where no course is
     * set.
     */
    private List<String[]> mList;
    /**
     * Set to 7 once any non-null entry is seen. If every entry is null it stays 0, and each row is
     * built with a single cell.
     */
    private int maxWeekDay;
    private int maxLesson;

    /**
     * Indexed by grid row, not by lesson number: index 5 is the noon label, and lesson n above
     * four sits at index n + 1. With fourteen labels, the highest lesson covered is twelve.
     */
    private String[] lessons = {"日期", "第一节", "第二节", "第三节", "第四节", "中午", "第五节",
            "第六节", "第七节", "第八节", "第九节","第十节","第十一节","第十二节"};
    private String[] weeks = {"日期", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * Created with the default constructor while the activity is constructed, so it handles
     * messages on that thread's Looper, and the network callbacks post here instead of touching
     * views. Code 0 draws the grid, 1 shows the empty view, and 2 shows and toasts a failure text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    recyclerView.addItemDecoration(new CourseItemDecoration(StuSyllabusActivity.this, mList.size(), 1));
                    recyclerView.setAdapter(new StuSyllabusAdapter(StuSyllabusActivity.this, mList));
                    break;
                case 1:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("获取课程列表失败");
                    ToastUtil.toastString("获取课程列表失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_syllabus;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.home1_course));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        dataIntent = getIntent();
        isTeacher = WjxApp.getWjxApp().getIsTeacher();

        // Any role value other than 0 or 1 leaves syllabusUrl null.
        if (isTeacher == 0) {//学生
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            syllabusUrl = UrlUtil.getSyllabus(studentBean.getSchoolid(), studentBean.getId(), 0);
        } else if (isTeacher == 1) {//老师即班主任
            classData = (GroupClass.ClassData) dataIntent.getParcelableExtra("classcourse");
            syllabusUrl = UrlUtil.getSyllabus(WjxApp.getWjxApp().getSchoolID(), classData.getId(), 1);

        }
        LogUtil.printUrlLog(TAG + ":" + syllabusUrl);
    }

    @Override
    public void initView() {
        emptyView = (TextView) findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(StuSyllabusActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        showProgressDialog();
        // Every outcome is handed to mHandler. A null body or an empty data list counts as empty
        // (1). Transport errors, error responses and exceptions thrown while building the grid
        // count as failure (2).
        OKHttpUtils.getInstance().doGetOnThread(syllabusUrl, true, new BaseCallBack<SyllabusData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(Call call, SyllabusData data) {
                try {
                    if (data == null) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        List<SyllabusData.SyllabusBean> list = data.getData();
                        if (list != null && list.size() > 0) {
                            handleList(list);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    private void handleList(List<SyllabusData.SyllabusBean> list) {
        try {
            for (SyllabusData.SyllabusBean bean : list) {
                if (bean != null) {
                    // Lesson and week arrive as strings. A non-numeric value throws
                    // NumberFormatException, which the catch below reports as failure.
                    maxLesson = Math.max(Integer.valueOf(bean.getLesson()), maxLesson);
                    maxWeekDay = 7;
                }
            }

            // one extra row for the header, another for the noon break once lessons go past the fourth
            int length;
            if (maxLesson > 4) {
                length = maxLesson + 2;
            } else {
                length = maxLesson + 1;
            }
            // The grid always has at least nine rows: the header, four morning lessons, noon and
            // three afternoon lessons. Example: a highest lesson of 6 gives 6 + 2 = 8, which is
            // raised to 9, so rows 6 to 8 show lessons 5 to 7. A highest lesson of 8 gives 10
            // rows.
            if (length < 9) {
                length = 9;
            }

            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    String[] strings = new String[maxWeekDay + 1];
                    for (int j = 0; j < maxWeekDay + 1; j++) {
                        strings[j] = weeks[j];
                    }
                    mList.add(strings);
                } else {
                    if (i == 5) {
                        String[] strings = new String[1];
                        strings[0] = lessons[i];
                        mList.add(strings);
                    } else {
                        int index;
                        if (i > 5) {
                            // Rows after the noon row are shifted by one, so row 6 collects lesson
                            // 5 and row 9 collects lesson 8.
                            index = i - 1;
                        } else {
                            index = i;
                        }

                        String[] strings = new String[maxWeekDay + 1];
                        strings[0] = lessons[i];
                        for (SyllabusData.SyllabusBean bean : list) {
                            if (bean != null) {
                                int lesson = Integer.valueOf(bean.getLesson());
                                int week = Integer.valueOf(bean.getWeek());
                                String course = bean.getCourse();

                                if (lesson == index) {
                                    // The week number is used directly as the column, so week 1
                                    // lands under Monday in column 1. When two entries share a
                                    // lesson and week, the later one in the list wins.
                                    strings[week] = course;
                                }
                            }
                        }
                        mList.add(strings);
                    }
                }
            }
            // Posted only after every row is built; mList is then handed to the adapter on the
            // Handler's thread.
            mHandler.sendEmptyMessage(0);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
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
