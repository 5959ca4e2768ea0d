/*
 * Collects a teacher's comment, the class and the selected students from the view, checks them,
 * and posts them through TCommentModel. It also loads the comments already made. The view must
 * also implement CommentListener, which receives the model's results and the validation messages.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.mvp.contract.TCommentContract;
import com.example.hedingding.mvp.model.modelImp.TCommentModelImp;
import com.example.hedingding.mvp.model.model_interface.TCommentModel;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TCommentPresenterImp implements TCommentContract.CommentPresenter {
    private TCommentContract.CommentView mCommentView;
    private TCommentContract.CommentListener mCommentListener;
    private TCommentModel mTCommentModel;
    private String commentContent;
    private ArrayList<Integer> stuList;
    private HashMap<String, Object> params;
    private String classID;

    public TCommentPresenterImp(TCommentContract.CommentView mCommentView) {
        this.mCommentView = mCommentView;
        mCommentListener = (TCommentContract.CommentListener) this.mCommentView;
        mTCommentModel = new TCommentModelImp();
        this.mCommentView.setPresenter(this);
    }

    /**
     * 获取已评论初始化数据
     */
    @Override
    public void getAlreadyComment() {
        // The list of earlier comments is requested for page 1 of the current school and user, and
        // its result goes to mCommentListener.
        try {
            mCommentView.showLoading();
            String alreadyCommentUrl = UrlUtil.getAlreadyCommented(WjxApp.getWjxApp().getSchoolID(),
                    WjxApp.getWjxApp().getUserID(), 1);
            mTCommentModel.getAlreadyComment(alreadyCommentUrl, mCommentListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 投递评论数据
     */
    @Override
    public void commentStu() {
        try {
            // Posts only when the check returns false, that is, after the params map has been
            // built.
            if (!checkPostDataIsRight()) {
                mCommentView.showLoading();
                mTCommentModel.commentStu(UrlUtil.getPostDataUrl(), params, mCommentListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查评论数据是否正确
     *
     * @return 正确则是false
     */
    private boolean checkPostDataIsRight() {
        // Returns true after reporting the first empty field (class, content, then students, in
        // that order) to the listener. Otherwise it fills params and returns false.
        boolean isRight = true;
        try {
            classID = mCommentView.getClassID();
            if (TextUtils.isEmpty(classID)) {
                mCommentListener.commentStuFailure("获取班级信息失败");
                return isRight;
            }
            commentContent = mCommentView.getCommentContent();
            if (TextUtils.isEmpty(commentContent)) {
                mCommentListener.commentStuFailure("请填写评价的内容");
                return isRight;
            }
            stuList = mCommentView.getStuList();
            if (stuList == null || stuList.size() <= 0) {
                mCommentListener.commentStuFailure("请选择要评价的学生");
                return isRight;
            }
            params = new HashMap<String, Object>();
            params.put("content", commentContent);
            params.put("schoolid", WjxApp.getWjxApp().getSchoolID());
            params.put("classid", classID);
            params.put("studentid", stuList);
            params.put("senduid", WjxApp.getWjxApp().getUserID());
            // flag is always sent as the string "1".
            params.put("flag", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        mCommentListener = null;
        mCommentView = null;
        mTCommentModel = null;
        stuList = null;
        params = null;
    }
}
