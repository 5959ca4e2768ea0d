/*
 * Lets a teacher write a comment for chosen students of one class, publish it, and see the
 * comments already sent. Class, students and template text are each picked on another screen
 * through startActivityForResult and merged back in onActivityResult; students can only be picked
 * after a class, and picking a different class drops the student choice. The presenter field is
 * filled only through setPresenter. The presenter reads the class id, student ids and text through
 * the getters and reports back through the callbacks below. A successful publish reloads the sent
 * list, and onDestroy releases the presenter.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.AlreadyCommentAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuComment_bean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.TCommentContract;
import com.example.hedingding.mvp.presenter.TCommentPresenterImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

import java.util.ArrayList;

/**
 * 点评学生Activity页面
 */
public class CommentStuActivity extends ImageAndTextBaseActivity implements TCommentContract
        .CommentView,
        TCommentContract.CommentListener,
        AlreadyCommentAdapter.LayoutClickListener {

    private TextView classNameView;
    private TextView stuNameView;
    private EditText contentEditText;
    private TCommentContract.CommentPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * The students returned by the picker. They are sent back to it on the next open so it can
     * show the current selection.
     */
    private ArrayList<TeacherChoiceStu.StuInfo> selectedStus;
    /* 已经发送数据的Rv和adapter*/
    private RecyclerView alreadyComment;
    private AlreadyCommentAdapter alreadyCommentAdapter;


    private String classID;
    private String gradeName;
    private String className;
    /**
     * Student IDs sent with the comment. The list is rebuilt from selectedStus each time a
     * non-empty selection comes back, and cleared by an empty one or by picking another class.
     */
    private ArrayList<Integer> selectedIDs;

    @Override
    public int getLayoutID() {
        return R.layout.activity_comment_stu;
    }

    @Override
    public void initData() {
        // The object is not kept here; the presenter field is set only if this constructor calls
        // setPresenter, which is why the calls below check it for null.
        new TCommentPresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("发布点评");
    }

    @Override
    public void initView() {
        classNameView = (TextView) findViewById(R.id.select_class);
        stuNameView = (TextView) findViewById(R.id.select_student);
        contentEditText = (EditText) findViewById(R.id.content);
        alreadyComment = (RecyclerView) findViewById(R.id.alreadyComment);
        alreadyComment.setLayoutManager(new WjxLinearLayoutManager(this, WjxLinearLayoutManager
                .VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // The result arrives in getCommentedSuccess or getCommentedError.
            presenter.getAlreadyComment();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Chooses a picker by the id of the tapped layout. Each picker's answer returns through
     * onActivityResult under its own request code.
     */
    public void onCommentClick(View view) {
        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.classLayout:
                    intent.setClass(this, ClassSelectActivity.class);
                    // With this caller name, ClassSelectActivity returns the class name, grade
                    // name and class id as a GETCLASSDTA result instead of opening another screen.
                    intent.putExtra("activityclass", "CommentStuActivity");
                    startActivityForResult(intent, Globals.RequestCode.FORCLASSDATA);
                    break;
                case R.id.studentLayout:
                    // All three values come from a class result, so before a class is picked only
                    // the toast appears.
                    if (TextUtils.isEmpty(classID) || TextUtils.isEmpty(gradeName) ||
                            TextUtils.isEmpty(className)) {
                        ToastUtil.toastString("请先选择年级班级");
                        return;
                    }
                    intent.setClass(this, PublicChoiceActivity.class);
                    intent.putExtra("toolbarTitle", "选择学生");
                    intent.putExtra("toolbarRightAction", "完成");
                    intent.putExtra("activityclass", "CommentStuActivity");
                    intent.putExtra("classID", classID);
                    // A null or empty selection is not sent, so the picker opens with nothing
                    // preselected.
                    if (selectedStus != null && selectedStus.size() > 0) {
                        intent.putParcelableArrayListExtra("listData", selectedStus);
                    }
                    startActivityForResult(intent, Globals.RequestCode.FORCHOICESTU);
                    break;
                case R.id.templateLayout:
                    intent.setClass(this, CommentModelAct.class);
                    intent.putExtra("toolbarTitle", "点评模板");
                    intent.putExtra("activityclass", "CommentStuActivity");
                    startActivityForResult(intent, Globals.RequestCode.FORMODELCONTENT);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Both codes must match, so a picker closed with any other result code leaves the
            // current state unchanged.
            if (requestCode == Globals.RequestCode.FORCLASSDATA && resultCode == Globals.ResultCode.GETCLASSDTA) {
                if (data != null) {
                    className = data.getStringExtra("className");
                    String newClassID = data.getStringExtra("classID");
                    // Re-picking the same class keeps the students; picking another clears them.
                    // For example, going from id "5" to "6" empties selectedStus, selectedIDs and
                    // the names shown. TextUtils.equals treats two nulls as equal.
                    if (!TextUtils.equals(newClassID, classID)) {
                        selectedStus = null;
                        selectedIDs = null;
                        stuNameView.setText("");
                    }
                    classID = newClassID;
                    gradeName = data.getStringExtra("gradeName");
                    classNameView.setText(gradeName + " " + className);
                }
            } else if (requestCode == Globals.RequestCode.FORCHOICESTU && resultCode == Globals.ResultCode.GETCHOICEDSTU) {
                if (data != null) {
                    // A missing or empty list replaces selectedStus and clears selectedIDs and
                    // the shown names.
                    selectedStus = data.getParcelableArrayListExtra("listData");
                    if (selectedStus != null && selectedStus.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        int size = selectedStus.size();
                        selectedIDs = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            TeacherChoiceStu.StuInfo stuInfo = selectedStus.get(i);
                            String name = stuInfo.getName();
                            selectedIDs.add(Integer.valueOf(stuInfo.getId()));
                            // Joins names with commas and no trailing comma: A, B, C gives
                            // "A,B,C".
                            if (i == selectedStus.size() - 1) {
                                stringBuilder.append(name);
                            } else {
                                stringBuilder.append(name + ",");
                            }
                        }
                        stuNameView.setText(stringBuilder.toString());
                    } else {
                        selectedIDs = null;
                        stuNameView.setText("");
                    }
                }
            } else if (requestCode == Globals.RequestCode.FORMODELCONTENT && resultCode == Globals.ResultCode.GETMODELCONTENT) {
                if (data != null) {
                    String stringContent = data.getStringExtra("stringContent");
                    // The template text replaces whatever was already typed.
                    contentEditText.setText(stringContent);
                } else {
                    ToastUtil.toastString("未获取到模板内容");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("发布");
    }

    @Override
    public void onRightAction(View view) {
        if (presenter != null) {
            // The presenter reads getClassID, getStuList and getCommentContent. getStuList returns
            // null when no students are chosen.
            presenter.commentStu();
        }
    }

    @Override
    public String getClassID() {
        return classID;
    }


    @Override
    public ArrayList<Integer> getStuList() {
        return selectedIDs;
    }

    @Override
    public String getCommentContent() {
        // Trimmed, so content made only of whitespace comes back as an empty string.
        return contentEditText.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        // Safe to call when the dialog is already hidden; several callbacks below call it on every
        // path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(TCommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getCommentedError(String errorString) {
        disLoading();
        ToastUtil.toastString(errorString);
    }

    /**
     * 获取已发送点评的结果回调
     *
     * @param stuCommentBean 已发送的点评
     */
    @Override
    public void getCommentedSuccess(StuComment_bean stuCommentBean) {
        try {
            if (stuCommentBean != null && stuCommentBean.getData() != null) {
                // A new adapter is built on every load and replaces the previous one.
                alreadyCommentAdapter = new AlreadyCommentAdapter(stuCommentBean.getData(), this);
                alreadyCommentAdapter.setmLayoutClickListener(this);
                alreadyComment.setAdapter(alreadyCommentAdapter);
            } else {
                ToastUtil.toastString("获取已发送信息失败");
            }
            disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布点评返回的结果回调---Success
     */
    @Override
    public void commentStuSuccess() {
        ToastUtil.toastString("评价成功");
        // The loading dialog is not dismissed here; the reload's own callback dismisses it on
        // success or error.
        presenter.getAlreadyComment();
    }

    /**
     * 发布点评返回的结果回调---Failed
     *
     * @param failureString 失败原因
     */
    @Override
    public void commentStuFailure(String failureString) {
        ToastUtil.toastString(failureString);
        disLoading();
    }

    @Override
    public void layoutClickListener(StuComment_bean.StuComment stuComment, int position) {
        // Opens the detail screen for the tapped sent comment, passing the comment itself as the
        // extra.
        Intent intent = new Intent(this, StuCommentDetails_Ac.class);
        intent.putExtra("StuCommentBean", stuComment);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is told to tear down before the reference is dropped, so callbacks
            // from it stop reaching a destroyed activity only if its onDestroy ensures that.
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
