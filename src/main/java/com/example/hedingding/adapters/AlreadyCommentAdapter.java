/*
 * Lists comments already written. Each row shows the writer, the student the comment is about, the
 * text, the school and class, and the date. Rows switch between two background drawables and two
 * divider colours by even or odd position. A click on a row's bordered layout passes the bound
 * comment and its position to the listener set through setmLayoutClickListener. If no listener is
 * set, the click does nothing.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.StuComment_bean;

import java.util.List;

/**
 * 已经写的评语
 */
public class AlreadyCommentAdapter extends RecyclerView.Adapter<AlreadyCommentAdapter.ViewHolder> {

    private List<StuComment_bean.StuComment> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Read at click time, so it may be set before or after rows are bound.
     */
    private LayoutClickListener mLayoutClickListener;

    public AlreadyCommentAdapter(List<StuComment_bean.StuComment> list, Context mContext) {
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.already_comment_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StuComment_bean.StuComment commentData = list.get(position);
        holder.bindData2View(commentData, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * 显示view层的holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView commenter;//评论人
        private TextView commentWho;//对谁的评论
        private TextView commentContent;
        private TextView commentSchool;//学校和班级
        private TextView commentTime;//评论时间
        private View bgLayout;

        /**
         * The position from the last bind, kept so the click callback reports the index this row
         * was drawn for.
         */
        private int position;

        private View line_style;

        /**
         * The bean from the last bind, handed back to the listener on click.
         */
        private StuComment_bean.StuComment stuComment;

        public ViewHolder(View itemView) {
            super(itemView);
            commenter = (TextView) itemView.findViewById(R.id.commenter);
            commentWho = (TextView) itemView.findViewById(R.id.commentWho);
            commentContent = (TextView) itemView.findViewById(R.id.commentContent);
            commentSchool = (TextView) itemView.findViewById(R.id.commentSchool);
            commentTime = (TextView) itemView.findViewById(R.id.commentTime);
            bgLayout = itemView.findViewById(R.id.style_border);
            line_style = itemView.findViewById(R.id.line_style);
            // Only the style_border view has the click listener, so clicks are reported from that
            // view's area.
            bgLayout.setOnClickListener(this);
        }

        public void bindData2View(StuComment_bean.StuComment stuComment, int position) {
            // An exception from any step stops the rest of this bind and is only printed, so the
            // fields after the failing step keep their earlier text.
            try {
                this.stuComment = stuComment;
                this.position = position;
                commenter.setText(stuComment.getSenduser());
                commentWho.setText(stuComment.getStudent_name());
                commentContent.setText(stuComment.getContent());
                // Two spaces separate school and class. By string concatenation, a null from
                // either getter shows as the text "null".
                commentSchool.setText(stuComment.getSchool()+"  "+stuComment.getClassX());
                // Even positions get the odd drawable and a grey divider, and odd positions get
                // the even drawable and a white divider. For example, position 3 gives the even
                // background with a white divider.
                bgLayout.setBackgroundResource(position % 2 == 0 ? R.drawable.list_item_homework_corner_bg_odd : R.drawable.list_item_homework_corner_bg_even);
                line_style.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#e2e2e2") : Color.WHITE);
                // Only the text before the first space is shown, e.g. "day time" shows "day"; a
                // null create value shows an empty time.
                commentTime.setText(stuComment.getCreate() != null ? stuComment.getCreate().split(" ")[0] : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Without a listener the click is dropped.
            if (mLayoutClickListener != null) {
                mLayoutClickListener.layoutClickListener(stuComment, position);
            }
        }
    }

    /**
     * Replaces any listener set earlier; passing null turns click reporting off.
     */
    public void setmLayoutClickListener(LayoutClickListener mLayoutClickListener) {
        this.mLayoutClickListener = mLayoutClickListener;
    }

    /**
     * Called with the bean and position taken from the clicked row's last bind.
     */
    public interface LayoutClickListener {
        void layoutClickListener(StuComment_bean.StuComment stuComment, int position);
    }
}
