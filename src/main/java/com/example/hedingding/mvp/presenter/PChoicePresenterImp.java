/*
 * Supplies the item list for a shared choice screen, picking the source by the caller activity's
 * name. For homework and mark posting it builds id/name pairs from course arrays cached in WjxApp;
 * for commenting students it has PChoiceModelImp load TeacherChoiceStu from a class-based URL; for
 * sending marks it reports success with no data. Results go to the view cast as
 * ChoiceTaskListener, so the view must implement both interfaces.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.IdNameBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.modelImp.PChoiceModelImp;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PChoicePresenterImp implements PublicChoiceContract.PublicChoicePresenter {

    private PublicChoiceContract.PublicChoiceView mPublicChoiceView;
    private PublicChoiceContract.ChoiceTaskListener mChoiceTaskListener;
    private PChoiceModelImp mPChoiceModelImp;

    public PChoicePresenterImp(PublicChoiceContract.PublicChoiceView publicChoiceView) {
        mPublicChoiceView = publicChoiceView;
        mChoiceTaskListener = (PublicChoiceContract.ChoiceTaskListener) publicChoiceView;
        mPublicChoiceView.setPresenter(this);
        mPChoiceModelImp = new PChoiceModelImp();
    }

    @Override
    public void getListData(String activityName, Intent intent) {

        // A null name throws NullPointerException at the switch; a name matching no case does
        // nothing, and the listener is never called.
        switch (activityName) {
            case "MakeHomeWorkActivity":
            case "PostMarkActivity":
                try {
                    WjxApp wjxApp = WjxApp.getWjxApp();
                    JSONArray jsonArray = null;
                    // An openall_course of 0 picks the teacher's own courses, any other value the
                    // full course list. If the chosen array is null, jsonArray stays null and
                    // length() throws, which the catch reports as a subject-load failure.
                    if (0 == wjxApp.getOpenall_course()) {
                        if (wjxApp.getTeacherCourseArray() != null) {
                            jsonArray = wjxApp.getTeacherCourseArray();
                            LogUtil.logD(" 0 getTeacherCourseArray " + jsonArray);
                        }
                    } else {
                        if (wjxApp.getCourseListArray() != null) {
                            jsonArray = wjxApp.getCourseListArray();
                            LogUtil.logD(" 0 getCourseListArray " + jsonArray);
                        }
                    }

                    List<IdNameBean.IdName> idNameList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // A missing "id" or "name" key throws JSONException and aborts the whole
                        // list; no partial result is sent.
                        JSONObject jsonO = jsonArray.getJSONObject(i);
                        String id = jsonO.getString("id");
                        String name = jsonO.getString("name");
                        IdNameBean.IdName idName = new IdNameBean.IdName(id, name);
                        idNameList.add(idName);
                        LogUtil.logD("name " + name);
                    }

                    IdNameBean idNameBean = new IdNameBean(idNameList);

                    mChoiceTaskListener.successGetListData(idNameBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    mChoiceTaskListener.errorGetListData("获取科目信息失败");
                }
                break;
            case "CommentStuActivity":
                try {
                    String classID = intent.getStringExtra("classID");
                    // A missing or empty classID fails at once; a null intent throws, which is
                    // only printed and never reported to the listener.
                    if (TextUtils.isEmpty(classID)){
                        mChoiceTaskListener.errorGetListData("未知错误");
                    }else {
                        String url = UrlUtil.getStudentList(classID);
                        LogUtil.logD("学生列表url=" + url);
                        // The model reports to the listener itself, so the result arrives later
                        // through successGetListData or errorGetListData.
                        mPChoiceModelImp.getChoiceData(url, true, TeacherChoiceStu.class, mChoiceTaskListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "SendStuMarkActivity":
                try {

                    // Passes null, so the listener must handle a null bean for this caller.
                    mChoiceTaskListener.successGetListData(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        mPublicChoiceView = null;
        mPChoiceModelImp = null;
        mChoiceTaskListener = null;
    }
}
