/*
 * Loads personal info for a student or a teacher: getPersonInfo stores the role, builds the URL
 * from the role and id, and asks PersonInfoModelImp, which reports back through successGetInfo or
 * failureGetInfo. successGetInfo reads the stored role to decide how to cast and display the bean,
 * so a second request with another role made before the first result arrives changes how that
 * result is read. Each handler hides the loading view in a finally block, whether display succeeds
 * or throws.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.model.modelImp.PersonInfoModelImp;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.List;

public class PersonInfoPresenterImp implements PersonInfoContract.PersonInfoPresenter, PersonInfoContract.PersonInfoListener {

    private PersonInfoContract.PersonInfoView mPersonInfoView;
    private PersonInfoModelImp mPersonInfoModelImp;
    private BaseActivity mBaseActivity;
    /**
     * 0 means student and 1 teacher; any other value makes successGetInfo skip both handlers, so
     * disLoading is never called.
     */
    private int isTeacher;

    public PersonInfoPresenterImp(BaseActivity baseActivity) {
        mPersonInfoView = (PersonInfoContract.PersonInfoView) baseActivity;
        mBaseActivity = baseActivity;
        mPersonInfoView.setPresenter(this);
        mPersonInfoModelImp = new PersonInfoModelImp(this);
    }

    /**
     * An empty id does nothing and shows no message; with no network only a toast appears. The
     * loading view is shown just before the request.
     */
    @Override
    public void getPersonInfo(int isTeacher, String id) {
        try {
            this.isTeacher = isTeacher;
            if (!TextUtils.isEmpty(id)) {

                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    ToastUtil.toastString("网络连接出现问题，请检查网络");
                } else {
                    mPersonInfoView.showLoading();
                    String url = UrlUtil.getSettingInfo(isTeacher, id);
                    mPersonInfoModelImp.getPersonInfo(url, isTeacher);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successGetInfo(BaseBean baseBean) {
        if (mPersonInfoView == null) {
            return;
        }
        if (isTeacher == 0) {
            handlerStuInfo(baseBean);
        } else if (isTeacher == 1) {
            handlerTeacherData(baseBean);
        }
    }

    @Override
    public void failureGetInfo(String failureString) {
        if (mPersonInfoView == null) {
            return;
        }
        try {
            ToastUtil.toastString(failureString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPersonInfoView.disLoading();
        }
    }

    private void handlerStuInfo(BaseBean baseBean) {
        try {
            // A bean of the wrong type throws ClassCastException here; it is caught, and the
            // finally still hides the loading view.
            StuSetInfo stuSetInfo = (StuSetInfo) baseBean;
            mPersonInfoView.setChildInfo(stuSetInfo);
            mPersonInfoView.setName(stuSetInfo.getName());
            mPersonInfoView.setCardID(stuSetInfo.getIdcard());
            mPersonInfoView.setSchoolInfo(stuSetInfo.getSchoolname());
            // Grade and class are joined with two spaces, e.g. "Grade 3" and "Class 2" give "Grade
            // 3  Class 2".
            mPersonInfoView.setInClass(stuSetInfo.getClass_grade() + "  " + stuSetInfo.getClassX());
            String sex = stuSetInfo.getGender();
            // Gender "0" selects the boy option and "1" the girl option; other values select
            // neither. A null gender throws at the switch after the earlier fields are already
            // set.
            switch (sex) {
                case "0":
                    mPersonInfoView.setSex(R.id.boy);
                    break;
                case "1":
                    mPersonInfoView.setSex(R.id.girl);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPersonInfoView.disLoading();
        }
    }

    private void handlerTeacherData(BaseBean baseBean) {
        try {
            TeacherSetInfo teacherSetInfo = (TeacherSetInfo) baseBean;
            mPersonInfoView.setName(teacherSetInfo.getName());
            String sex = teacherSetInfo.getGender();
            switch (sex) {
                case "0":
                    mPersonInfoView.setSex(R.id.boy);
                    break;
                case "1":
                    mPersonInfoView.setSex(R.id.girl);
                    break;
            }

            mPersonInfoView.setTeacherInfo(teacherSetInfo);
            mPersonInfoView.setSchoolInfo(teacherSetInfo.getSchoolname());

            // Builds one line per class-course entry as grade, class and course separated by two
            // spaces; each line ends in "\n", including the last. A null list throws, which is
            // logged, and the teaching field is left unset.
            List<TeacherSetInfo.ClassTeacherCourseBean> classTeacherCourseBeen = teacherSetInfo.getClass_teacher_course();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < classTeacherCourseBeen.size(); i++) {
                TeacherSetInfo.ClassTeacherCourseBean classTeacherCourseBean = classTeacherCourseBeen.get(i);
                stringBuilder.append(classTeacherCourseBean.getClass_grade())
                        .append("  ")
                        .append(classTeacherCourseBean.getClassX())
                        .append("  ")
                        .append(classTeacherCourseBean.getCourse());
                stringBuilder.append("\n");
            }
            mPersonInfoView.setTeachClass(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog("xiaoming:"+e.toString());
        } finally {
            mPersonInfoView.disLoading();
        }
    }

    /**
     * After this successGetInfo and failureGetInfo return early, because they check the view for
     * null.
     */
    @Override
    public void onDestroy() {
        mPersonInfoView = null;
        mPersonInfoModelImp = null;
        mBaseActivity = null;
    }
}
