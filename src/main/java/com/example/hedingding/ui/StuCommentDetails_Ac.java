/*
 * Shows one student comment, read in initData from the Parcelable "StuCommentBean" extra, as
 * sender, student name, content and creation time in four text views filled by bindDataToView.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuComment_bean;

public class StuCommentDetails_Ac extends ImageAndTextBaseActivity {

    private Intent dataIntent;


    private StuComment_bean.StuComment stuComment;
    private TextView mComment_detail_sender, mCommentStu, mCommentContent, mCommentTime;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_comment_details;
    }

    @Override
    public void initToolBar() {

        setRightLayoutVisibility(View.GONE);
        setToolBarTitle(getString(R.string.home1_student_commnet));

    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        stuComment = dataIntent.getParcelableExtra("StuCommentBean");
    }

    @Override
    public void initView() {
        mComment_detail_sender = (TextView) findViewById(R.id.comment_detail_sender);
        mCommentStu = (TextView) findViewById(R.id.commentStu);
        mCommentContent = (TextView) findViewById(R.id.commentContent);
        mCommentTime = (TextView) findViewById(R.id.commentTime);

    }

    @Override
    public void bindDataToView() {
        // If the extra was absent, getParcelableExtra gives null and the first getter throws. The
        // catch only prints the trace, so all four views keep their layout text.
        try {

            mComment_detail_sender.setText(stuComment.getSenduser());
            mCommentStu.setText(stuComment.getStudent_name());
            mCommentContent.setText(stuComment.getContent());
            mCommentTime.setText(stuComment.getCreate());
        }catch (Exception e)
        {
            e.printStackTrace();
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
