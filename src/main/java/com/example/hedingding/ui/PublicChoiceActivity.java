/*
 * Shows one reusable selection list whose contents and outcome depend on the "activityclass"
 * extra: pick students to comment on, pick a course, or browse exam subjects. Intent extras set
 * the title and the right-hand toolbar action. The presenter fetches the list in bindDataToView
 * and answers through successGetListData or errorGetListData. Student picks collect in
 * selectStuInfo through selectListener and the select-all toggle, and the right action returns
 * them with GETCHOICEDSTU. A course tap returns its name and ID with GETCOURSE, and a subject tap
 * opens SeeSubjectActivity. The same mode string drives both the data switch and the right-action
 * switch, so the two must stay in step.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.CourseAdapter;
import com.example.hedingding.adapters.TChoiceStuAdapter;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.IdNameBean;
import com.example.hedingding.databean.TStuMarkBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.presenter.PChoicePresenterImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class PublicChoiceActivity extends ImageAndTextBaseActivity implements
        PublicChoiceContract.PublicChoiceView, PublicChoiceContract.ChoiceTaskListener,
        TChoiceStuAdapter.StuSelectListener, CourseAdapter.ItemClick {

    /**
     * Right toolbar text view, handed in by changeRightContent; initToolBar writes the action
     * label into it.
     */
    private TextView rightView;
    /**
     * Read from intent extras in initData; activityName picks both which list successGetListData
     * builds and what onRightAction does, and an empty value makes the right action do nothing.
     */
    private String toolBarTitle, activityName, rightActionName;
    /**
     * Set only through setPresenter and cleared in onDestroy; while it is null, bindDataToView
     * requests nothing.
     */
    private PublicChoiceContract.PublicChoicePresenter presenter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView mChoiceSelectAll;
    private LoadingDialog loadingDialog;
    //老师选择学生信息
    private List<TeacherChoiceStu.StuInfo> stuInfos;
    private TChoiceStuAdapter choiceStuAdapter;
    /**
     * Students picked so far, in pick order; in the CommentStuActivity mode onRightAction returns
     * this list as the "listData" extra.
     */
    private ArrayList<TeacherChoiceStu.StuInfo> selectStuInfo = new ArrayList<>();
    /**
     * The launching intent, kept so later steps can read the exam extras ("examID", "subjectName",
     * "dataBean") and hand it to the presenter.
     */
    private Intent dataIntent;

    @Override
    public int getLayoutID() {
        return R.layout.activity_public_choice;
    }

    @Override
    public void initData() {
        // Each missing extra falls back to a default: the app name for the title, and an empty
        // string for the mode and for the right action.
        dataIntent = getIntent();
        if (dataIntent.hasExtra("toolbarTitle")) {
            toolBarTitle = dataIntent.getStringExtra("toolbarTitle");
        } else {
            toolBarTitle = getString(R.string.app_name);
        }
        if (dataIntent.hasExtra("activityclass")) {
            activityName = dataIntent.getStringExtra("activityclass");
        } else {
            activityName = "";
        }
        if (dataIntent.hasExtra("toolbarRightAction")) {
            rightActionName = dataIntent.getStringExtra("toolbarRightAction");
        } else {
            rightActionName = "";
        }
        // The presenter instance is not stored here; the field only gets a value if its
        // construction calls setPresenter back, which has to happen before bindDataToView for the
        // list to load.
        new PChoicePresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
    }

    @Override
    public void initToolBar() {
        // An empty title extra also falls back to the app name here.
        setToolBarTitle(TextUtils.isEmpty(toolBarTitle) ? getString(R.string.app_name) : toolBarTitle);
        // Without a right-action label the whole right area is hidden; otherwise rightView must
        // already have been supplied by changeRightContent, or setText fails.
        if (TextUtils.isEmpty(rightActionName)) {
            setRightLayoutVisibility(View.GONE);
        } else {
            rightView.setText(rightActionName);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.choiceList);
        // Vertical list; the SendStuMarkActivity branch later installs an equivalent manager
        // again.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyView = (TextView) findViewById(R.id.emptyView);
        mChoiceSelectAll = (TextView) findViewById(R.id.choiceSelectAll);
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // The whole intent goes along with the mode so the presenter can read whatever extras
            // that mode needs.
            presenter.getListData(activityName, dataIntent);
        }
    }

    @Override
    public void initListener() {


    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onRightAction(View view) {
        // Modes other than the two handled below just close the screen.
        if (!TextUtils.isEmpty(activityName)) {
            Intent intent = new Intent();
            switch (activityName) {
                case "CommentStuActivity":
                    // Refuses to finish with nothing picked: shows a prompt and keeps the screen
                    // open.
                    if (selectStuInfo.size() == 0) {
                        ToastUtil.toastString("请选择学生");
                        return;
                    }
                    intent.putParcelableArrayListExtra("listData", selectStuInfo);
                    // The caller gets GETCHOICEDSTU and reads the picked students from "listData".
                    setResult(Globals.ResultCode.GETCHOICEDSTU, intent);
                    break;
                case "SendStuMarkActivity":
                    // Forwards the exam extras to PostMarkActivity and tags the launch with this
                    // screen's name as its mode.
                    intent.setClass(this, PostMarkActivity.class);
                    intent.putExtra("subjectName", dataIntent.getStringExtra("subjectName"));
                    intent.putExtra("examID", dataIntent.getStringExtra("examID"));
                    intent.putExtra("activityclass", "PublicChoiceActivity");
                    startActivity(intent);
                    break;
            }
            // Reached after either branch, so the screen closes whether it returned a result or
            // started the next screen.
            finish();
        }
    }

    @Override
    public void changeRightContent(View view) {
        rightView = (TextView) view;
    }

    @Override
    public void showLoading() {
        // The guards stop repeated show or dismiss calls from acting twice and tolerate calls made
        // before initData.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(PublicChoiceContract.PublicChoicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void successGetListData(BaseBean baseBean) {
        // Any failure while building a list, such as a bean of a type other than the cast expects,
        // is caught and only printed, leaving the list empty.
        try {
            switch (activityName) {
                case "CommentStuActivity":
                    mChoiceSelectAll.setVisibility(View.VISIBLE);
                    TeacherChoiceStu teacherChoiceStu = (TeacherChoiceStu) baseBean;
                    this.stuInfos = teacherChoiceStu.getData();
                    // A null data list becomes empty so the size and loop calls below work and the
                    // empty hint shows.
                    if (stuInfos == null) {
                        stuInfos = new ArrayList<>();
                    }
                    if (stuInfos.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂无学生信息");
                    }
                    // Students passed back in as already chosen are matched by ID, marked
                    // selected, and added to selectStuInfo through the same selectListener the
                    // rows use, so reopening keeps earlier picks. Example: if IDs A and C came in
                    // "listData", rows A and C start ticked and selectStuInfo holds those two.
                    if (stuInfos != null && getIntent().hasExtra("listData")) {
                        //已经选中的学生
                        ArrayList<TeacherChoiceStu.StuInfo> list = getIntent().getParcelableArrayListExtra("listData");
                        for (int i = 0; i < stuInfos.size(); i++) {
                            TeacherChoiceStu.StuInfo info = stuInfos.get(i);
                            for (TeacherChoiceStu.StuInfo selectInfo : list) {
                                if (TextUtils.equals(info.getId(), selectInfo.getId())) {
                                    info.setSelect(true);
                                    selectListener(true, i);
                                }
                            }
                        }
                    }
                    choiceStuAdapter = new TChoiceStuAdapter(this, stuInfos);
                    choiceStuAdapter.setmStuSelectListener(this);
                    // The decoration is given the row count of the list being shown.
                    recyclerView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL, stuInfos.size(),
                            -1));
                    recyclerView.setAdapter(choiceStuAdapter);
                    LogUtil.logD("点评选择学生");
                    /**
                     * 全选和反选
                     */
                    mChoiceSelectAll.setOnClickListener(new View.OnClickListener() {
                        // Select-all state lives in this listener and starts false, so the first
                        // tap selects everyone and the second clears everyone, whatever single
                        // rows were toggled in between.
                        boolean isSelect = false;

                        @Override
                        public void onClick(View view) {
                            isSelect = !isSelect;
                            mChoiceSelectAll.setText(isSelect ? "反选" : "全选");
                            for (int i = 0; i < stuInfos.size(); i++) {
                                TeacherChoiceStu.StuInfo info = stuInfos.get(i);
                                info.setSelect(isSelect);
                            }
                            // selectStuInfo is rebuilt from scratch rather than toggled row by
                            // row, so after each tap it matches the rows' flags with no
                            // duplicates.
                            selectStuInfo.clear();
                            if (isSelect) {
                                selectStuInfo.addAll(stuInfos);
                            }
                            choiceStuAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case "MakeHomeWorkActivity":
                case "PostMarkActivity":
                    // Both modes show an ID/name list; a row tap goes to itemClick, which returns
                    // it to the caller.
                    IdNameBean idNameBean = (IdNameBean) baseBean;
                    List<IdNameBean.IdName> list = idNameBean.getList();
                    CourseAdapter courseAdapter = new CourseAdapter(list, this);
                    courseAdapter.setmItemClick(this);
                    recyclerView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL,
                            list.size(), -1));
                    recyclerView.setAdapter(courseAdapter);
                    break;
                case "SendStuMarkActivity":
                    recyclerView.setBackgroundResource(R.color.bg_color);
                    // This mode ignores the fetched bean and builds its list from the exam passed
                    // in the "dataBean" extra.
                    TStuMarkBean.ExamDataBean examDataBean = dataIntent.getParcelableExtra("dataBean");
                    ArrayList<TStuMarkBean.ExamDataBean.SubjectsListBean> subjectsList = examDataBean.getSubjects_list();
                    ArrayList<TStuMarkBean.ExamDataBean.ScorePicListBean> score_pic_arrayList = examDataBean.
                            getScore_pic_list();
                    ArrayList<TStuMarkBean.ExamDataBean.SubjectsListBean> allBeans = new ArrayList<>();
                    // Subjects come first, then each score-picture entry converted to a subject
                    // bean; whether a converted entry counts as already present depends on
                    // SubjectsListBean's equality.
                    if (subjectsList != null && !subjectsList.isEmpty()) {
                        allBeans.addAll(subjectsList);
                    }
                    if (score_pic_arrayList != null && score_pic_arrayList.size() > 0) {
                        for (TStuMarkBean.ExamDataBean.ScorePicListBean scoreBean : score_pic_arrayList) {
                            TStuMarkBean.ExamDataBean.SubjectsListBean subjectBean = new TStuMarkBean.
                                    ExamDataBean.SubjectsListBean(scoreBean);
                            if (!allBeans.contains(subjectBean)) {
                                allBeans.add(subjectBean);
                            }
                        }
                    }
                    if (allBeans.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                                LinearLayoutManager.VERTICAL, false));
                        WjxRecyclerAdapter<TStuMarkBean.ExamDataBean.SubjectsListBean> wjxRecyclerAdapter = new
                                WjxRecyclerAdapter<TStuMarkBean.ExamDataBean.SubjectsListBean>
                                        (allBeans, this, R.layout.item_mark_subject) {
                                    @Override
                                    public void bindData2View(WjxRecyclerViewHolder viewHolder,
                                                              TStuMarkBean.ExamDataBean.SubjectsListBean subjectsListBean,
                                                              int position) {
                                        String title = subjectsListBean.getSubject_title();
                                        viewHolder.setViewText(R.id.itemSubjectName, title);
                                        RoundTextView hintRTV = viewHolder.getView(R.id.itemSubjectRTV);
                                        int color;
                                        // Badge colours cycle through three by row position: rows
                                        // 0 and 3 get color_subject1, rows 1 and 4 get
                                        // color_subject2, rows 2 and 5 get color_subject3.
                                        int number = viewHolder.getLayoutPosition() % 3;
                                        if (number == 0) {
                                            color = R.color.color_subject1;
                                        } else if (number == 1) {
                                            color = R.color.color_subject2;
                                        } else {
                                            color = R.color.color_subject3;
                                        }
                                        String remark = subjectsListBean.getSubject_remark();
                                        try {
                                            // The badge shows the remark, or else the title's
                                            // first character; an empty or null title throws here
                                            // and is only logged, leaving the badge text as it
                                            // was.
                                            hintRTV.setText(TextUtils.isEmpty(remark) ? title.substring(0, 1) : remark);
                                        } catch (Exception e) {
                                            LogUtil.logW("Exception " + e.getMessage());
                                        }
                                        hintRTV.getDelegate().setBackgroundColor(ContextCompat.getColor(
                                                PublicChoiceActivity.this.getActivity(), color));
                                    }
                                };
                        recyclerView.setAdapter(wjxRecyclerAdapter);
                        wjxRecyclerAdapter.setItemClickListener(new WjxRecyclerAdapter.
                                OnItemClickListener<TStuMarkBean.ExamDataBean.SubjectsListBean>() {
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position,
                                                    TStuMarkBean.ExamDataBean.SubjectsListBean subjectsListBean) {
                                // Opens the subject detail for this exam, titled with the subject
                                // name.
                                String examID = dataIntent.getStringExtra("examID");
                                Intent intent = new Intent(PublicChoiceActivity.this, SeeSubjectActivity.class);
                                intent.putExtra("examID", examID);
                                intent.putExtra("subjectID", subjectsListBean.getSubject_id());
                                intent.putExtra("toolbarTitle", subjectsListBean.getSubject_title());
                                startActivity(intent);
                            }
                        });
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂未添加科目信息");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorGetListData(String errorMessage) {
        // Only shows the message; the list and the empty hint are left as they are.
        ToastUtil.toastString(errorMessage);
    }

    /**
     * @param isChecked：当前选择状态
     * @param position：当前选中学生信息
     */
    @Override
    public void selectListener(boolean isChecked, int position) {
        // Adds or removes the student at this row index of stuInfos; removal matches by StuInfo
        // equality, and an out-of-range index is caught and logged.
        try {
            if (isChecked) {
                selectStuInfo.add(stuInfos.get(position));
            } else {
                selectStuInfo.remove(stuInfos.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG + ":" + e.toString());
        }
    }

    @Override
    public void itemClick(IdNameBean.IdName idName, int position) {
        // Returns the tapped course's name and ID with GETCOURSE and closes, in whichever of the
        // two course modes is active.
        Intent intent = new Intent();
        intent.putExtra("name", idName.getName());
        intent.putExtra(Globals.IntentKey.ID, idName.getId());
        setResult(Globals.ResultCode.GETCOURSE, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work before the activity goes away, then drops the
        // reference so no further calls reach it.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
