/*
 * Declares the personal info roles. The presenter fetches info by an isTeacher flag and an id, and
 * the listener gets the result as a BaseBean. The view has one setter per field plus whole-object
 * setters for a StuSetInfo or a TeacherSetInfo, so either a student profile or a teacher profile
 * can be shown.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;

/**
 * 个人信息
 */
public interface PersonInfoContract {

    interface PersonInfoView {
        void showLoading();

        void disLoading();

        void setPresenter(PersonInfoPresenter presenter);

        void setName(String stuName);

        void setSex(int id);

        void setCardID(String cardID);

        void setSchoolInfo(String schoolName);

        void setInClass(String inClass);

        void setTeachClass(String teachClass);

        void setChildInfo(StuSetInfo stuInfo);

        void setTeacherInfo(TeacherSetInfo teacherInfo);
    }

    interface PersonInfoPresenter {
        void getPersonInfo(int isTeacher, String id);

        void onDestroy();
    }

    interface PersonInfoListener {
        void successGetInfo(BaseBean baseBean);

        void failureGetInfo(String failureString);
    }
}
