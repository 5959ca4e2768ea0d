/*
 * Shows read-only profile details, either for a child (isTeacher 0, student from the intent) or
 * for the teacher (1, own user ID). initData picks the ID and creates a PersonInfoPresenterImp.
 * bindDataToView then asks the presenter for data by role and ID. Results come back through the
 * setter callbacks: plain text goes into labels, while sex and grade are shown by turning one
 * button green with white text. initView hides the rows that do not apply to the role.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.presenter.PersonInfoPresenterImp;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.round.RoundTextView;

public class PersonInfoSetActivity extends ImageAndTextBaseActivity implements PersonInfoContract.PersonInfoView {


    private TextView name;
    private TextView idCard;
    private LinearLayout idCard_layout;
    private TextView schoolInfo;
    private TextView stuClass;
    private TextView teachClass_info;
    private LinearLayout teacherClassLayout;
    private Intent dataIntent;
    private int isTeacher;
    private RoundTextView mBoy;
    private RoundTextView mGirl;
    private RoundTextView mGrade1;
    private RoundTextView mGrade2;
    private RoundTextView mGrade3;
    private RoundTextView mGrade4;
    private RoundTextView mProvince;
    private RoundTextView mCity;
    private RoundTextView mArea;
    /**
     * Set only through setPresenter and cleared in onDestroy; bindDataToView makes no request
     * while it is null.
     */
    private PersonInfoContract.PersonInfoPresenter presenter;
    /**
     * The student's ID for parents and the user's ID for teachers; it stays null for any other
     * isTeacher value.
     */
    private String id;
    private StudentBean studentBean;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_seu_setting;
    }

    @Override
    public void initData() {
        isTeacher = WjxApp.getWjxApp().getIsTeacher();
        dataIntent = getIntent();
        new PersonInfoPresenterImp(this);
        if (isTeacher == 0) {
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            // There is no null check, so an intent without the "studentBean" extra throws here.
            id = studentBean.getId();
        } else if (isTeacher == 1) {
            id = WjxApp.getWjxApp().getUserID();
        }

    }

    @Override
    public void initToolBar() {

        // Only 0 gets the child title; every other value gets the personal title.
        setToolBarTitle(isTeacher == 0 ? "孩子信息" : "个人信息");
        setRightLayoutVisibility(View.GONE);

    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(PersonInfoSetActivity.this, false);
        name = (TextView) findViewById(R.id.name);
        idCard = (TextView) findViewById(R.id.idCard);
        idCard_layout = (LinearLayout) findViewById(R.id.idCard_layout);
        schoolInfo = (TextView) findViewById(R.id.schoolInfo);
        stuClass = (TextView) findViewById(R.id.stuClass);
        teachClass_info = (TextView) findViewById(R.id.teachClass_info);
        teacherClassLayout = (LinearLayout) findViewById(R.id.teacherClassLayout);
        // Parents lose the teacher-class row. Any other role loses the ID card row and the student
        // class label.
        if (isTeacher == 0) {

            teacherClassLayout.setVisibility(View.GONE);
        } else {
            idCard_layout.setVisibility(View.GONE);
            stuClass.setVisibility(View.GONE);
        }
        mBoy = (RoundTextView) findViewById(R.id.boy);
        mGirl = (RoundTextView) findViewById(R.id.girl);
        mGrade1 = (RoundTextView) findViewById(R.id.mGrade1);
        mGrade2 = (RoundTextView) findViewById(R.id.mGrade2);
        mGrade3 = (RoundTextView) findViewById(R.id.mGrade3);
        mGrade4 = (RoundTextView) findViewById(R.id.mGrade4);
        mProvince = (RoundTextView) findViewById(R.id.mProvince);
        mCity = (RoundTextView) findViewById(R.id.mCity);
        mArea = (RoundTextView) findViewById(R.id.mArea);
    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            presenter.getPersonInfo(isTeacher, id);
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
    public void setName(String stuName) {
        name.setText(stuName);
    }

    @Override
    public void setSex(int id) {
        int white = ContextCompat.getColor(getActivity(), R.color.white);
        int green = ContextCompat.getColor(getActivity(), R.color.color_green);
        if (id == R.id.boy) {
            mBoy.getDelegate().setBackgroundColor(green);
            mBoy.setTextColor(white);
            mGirl.getDelegate().setBackgroundColor(white);
            mGirl.setTextColor(green);
        } else {
            mGirl.getDelegate().setBackgroundColor(green);
            mGirl.setTextColor(white);
            mBoy.getDelegate().setBackgroundColor(white);
            mBoy.setTextColor(green);
        }
    }

    @Override
    public void setCardID(String cardID) {
        idCard.setText(cardID);
    }

    @Override
    public void setSchoolInfo(String schoolName) {
        schoolInfo.setText(schoolName);
    }

    @Override
    public void setInClass(String inClass) {
        stuClass.setText(inClass);
    }

    @Override
    public void setTeachClass(String teachClass) {
        teachClass_info.setText(teachClass);
    }

    @Override
    public void setChildInfo(StuSetInfo stuInfo) {
        // The getter is spelled getProvice, as it is declared on StuSetInfo.
        mProvince.setText(stuInfo.getProvice());
        mCity.setText(stuInfo.getCity());
        mArea.setText(stuInfo.getArea());
        initGrade(getGradeType(stuInfo.getGrade()));
    }

    @Override
    public void setTeacherInfo(TeacherSetInfo teacherInfo) {
        mProvince.setText(teacherInfo.getProvice());
        mCity.setText(teacherInfo.getCity());
        mArea.setText(teacherInfo.getArea());
        initGrade(getGradeType(teacherInfo.getGrade()));
    }

    /**
     * Colours only the chosen grade button green with white text. The other three keep their
     * current colours.
     */
    private void initGrade(int gradeType) {
        int white = ContextCompat.getColor(getActivity(), R.color.white);
        int green = ContextCompat.getColor(getActivity(), R.color.color_green);
        RoundTextView textView;
        // Type 0 maps to mGrade1, 1 to mGrade2 and 2 to mGrade3; any other type falls to mGrade4.
        switch (gradeType) {
            case 0:
                textView = mGrade1;
                break;
            case 1:
                textView = mGrade2;
                break;
            case 2:
                textView = mGrade3;
                break;
            default:
                textView = mGrade4;
                break;
        }
        textView.getDelegate().setBackgroundColor(green);
        textView.setTextColor(white);
    }

    /**
     * Turns a grade string into a button index. Text that cannot be parsed, null and "0" all give
     * 0. Values 1 to 6 give 1, 7 to 9 give 2, and anything else, including negatives and values of
     * 10 or more, gives 3. For example, "8" gives 2 and lights mGrade3, while "12" gives 3 and
     * lights mGrade4.
     */
    private int getGradeType(String gradeS) {
        int gradeInt = 0;
        try {
            // A null or non-numeric string throws NumberFormatException. The empty catch below
            // keeps the default of 0.
            gradeInt = Integer.parseInt(gradeS);
        } catch (Exception e) {
        }
        // Zero skips the range checks and stays as type 0.
        if (gradeInt != 0) {
            if (gradeInt >= 1 && gradeInt < 7) {
                gradeInt = 1;
            } else if (gradeInt >= 7 && gradeInt < 10) {
                gradeInt = 2;
            } else {
                gradeInt = 3;
            }
        }
        return gradeInt;
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setPresenter(PersonInfoContract.PersonInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled before super.onDestroy runs.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
