/*
 * Declares the roles for a teacher commenting on students. The view supplies the class id, an
 * integer student list and the comment text. The listener reports two things separately: fetching
 * earlier comments, returned as a StuComment_bean, and posting a new comment.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.StuComment_bean;

import java.util.ArrayList;

/**
 * 老师点评学生
 */
public interface TCommentContract {

    interface CommentView {
        void showLoading();

        void disLoading();

        void setPresenter(CommentPresenter presenter);

        String getClassID();

        ArrayList<Integer> getStuList();

        String getCommentContent();
    }

    interface CommentPresenter {
        void getAlreadyComment();

        void commentStu();

        void onDestroy();
    }

    interface CommentListener {
        void getCommentedSuccess(StuComment_bean stuCommentBean);

        void getCommentedError(String errorString);

        void commentStuSuccess();

        void commentStuFailure(String failureString);
    }
}
