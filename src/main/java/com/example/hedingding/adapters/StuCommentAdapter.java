/*
 * Lists comments on students in a RecyclerView, one row per StuComment: sender, date, student
 * name, content and school. Null entries in the list are skipped at bind time. Any exception while
 * binding is printed, so one bad record does not stop the list.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.StuComment_bean;

import java.util.List;

/**
 * 学生点评的适配器
 */

public class StuCommentAdapter extends RecyclerView.Adapter<StuCommentAdapter.ViewHolder> {
    private List<StuComment_bean.StuComment> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    /**
     * The list is kept by reference, so changes to it only show once the caller notifies the
     * adapter.
     */
    public StuCommentAdapter(List<StuComment_bean.StuComment> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.stucomment_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StuComment_bean.StuComment stuComment = list.get(position);
        // A null entry leaves the recycled row showing whatever it last held, since nothing is
        // cleared.
        if (stuComment != null) {
            holder.bindData2View(stuComment);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mItemLayout;
        private ImageView mStuHeadImage;
        private TextView mComment_sender;
        private TextView mComment_time;
        private TextView mCommentStu;
        private TextView mComment_content;
        private TextView mSchoolName;

        /**
         * All view lookups happen once per holder, so a bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mItemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            mStuHeadImage = (ImageView) itemView.findViewById(R.id.stuHeadImage);
            mComment_sender = (TextView) itemView.findViewById(R.id.comment_sender);
            mComment_time = (TextView) itemView.findViewById(R.id.comment_time);
            mCommentStu = (TextView) itemView.findViewById(R.id.commentStu);
            mComment_content = (TextView) itemView.findViewById(R.id.comment_content);
            mSchoolName = (TextView) itemView.findViewById(R.id.schoolName);
        }

        public void bindData2View(StuComment_bean.StuComment stuComment) {
            // A null create leaves the time empty; the other fields are still bound.
            try {
                // Fields are set in order, so an exception partway through leaves the later fields
                // with the recycled row's old text.
                mComment_sender.setText(stuComment.getSenduser());
                // 只保留空格前的日期部分（如 2017-07-24），去掉时间
                String create = stuComment.getCreate();
                // split(" ")[0] returns the whole string when it contains no space, so a bare date
                // passes through unchanged.
                mComment_time.setText(create != null ? create.split(" ")[0] : "");
                mCommentStu.setText(stuComment.getStudent_name());
                mComment_content.setText(stuComment.getContent());
                mSchoolName.setText(stuComment.getSchool());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
