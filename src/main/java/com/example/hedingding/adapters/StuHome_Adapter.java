/*
 * Lists home page posts in a RecyclerView, each with sender, title, content, class, time and a
 * rounded thumbnail, using a layout the caller chooses. Clicks on a row's content area or image go
 * to one listener set through setmOnItemClickListener. That listener receives this adapter and the
 * row's current adapter position. Rows are split into two view types by even and odd position,
 * though both types inflate the same layout.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.widgets.RoundImageView;

import java.util.List;

/**
 * 学生首页列表的适配器
 *
 */

public class StuHome_Adapter extends RecyclerView.Adapter<StuHome_Adapter.ViewHolder> {
    private Context mContext;
    private List<StuHomeBean.DataBean> list;
    /**
     * Layout resource id inflated for every row. It must hold homeContent_layout and show_image,
     * or findViewById returns null and the listener setup in the ViewHolder constructor throws.
     */
    private int layoutID;
    private LayoutInflater mLayoutInflater;
    private onStuHomeItemClickListener mOnItemClickListener;

    /**
     *
     * @param layoutid 列表项使用的布局文件
     */
    public StuHome_Adapter(int layoutid, Context context, List<StuHomeBean.DataBean> dataBeanList) {
        this.layoutID = layoutid;
        this.mContext = context;
        this.list = dataBeanList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutID, parent, false);
        // viewType is passed on, but the holder does not use it.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StuHomeBean.DataBean dataBean = list.get(position);
        holder.bindDataToView(dataBean, position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give type 0 and odd positions give type 1, so RecyclerView keeps a
        // separate recycle pool for each and only reuses an even row for an even position.
        return position%2;
    }

    /**
     * The listener is read at click time, so setting or replacing it after rows are bound still
     * takes effect; setting null turns clicks off.
     */
    public void setmOnItemClickListener(onStuHomeItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface onStuHomeItemClickListener {
        void onClickListener(RecyclerView.Adapter adapter, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View itemView;
        private LinearLayout homeContent_layout;
        private RoundImageView mShow_image;
        private TextView mPoster;
        private TextView mTitle;
        private TextView mContent;
        private TextView mStuClass;
        private TextView mCreatTime;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            mShow_image = (RoundImageView) itemView.findViewById(R.id.show_image);
            mPoster = (TextView) itemView.findViewById(R.id.poster);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mStuClass = (TextView) itemView.findViewById(R.id.stuClass);
            mCreatTime = (TextView) itemView.findViewById(R.id.creatTime);
            homeContent_layout = (LinearLayout) itemView.findViewById(R.id.homeContent_layout);
            // Both views share this holder as their listener, so either one reports the same row.
            homeContent_layout.setOnClickListener(this);
            mShow_image.setOnClickListener(this);
        }

        public void bindDataToView(StuHomeBean.DataBean dataBean, int position) {
            try {
                mPoster.setText(dataBean.getSenduser());
                mTitle.setText(dataBean.getTitle());
                mContent.setText(dataBean.getContent());
                mStuClass.setText(dataBean.getClassX());
                // The create time is shown as received, without cutting it to the date.
                mCreatTime.setText(dataBean.getCreate());
                if (TextUtils.isEmpty(dataBean.getThumb())) {
                    // Clearing Glide first stops a load started for the row's previous item from
                    // replacing the default image later.
                    Glide.clear(mShow_image);
                    mShow_image.setImageResource(R.mipmap.default_homework);
                } else {
                    Glide.with(mContext)
                            .load(dataBean.getThumb())
                            .placeholder(R.mipmap.default_homework)
                            .error(R.mipmap.default_homework)
                            .into(mShow_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition gives the row's position at click time, and can be
                // RecyclerView.NO_POSITION (-1) while the data is changing.
                mOnItemClickListener.onClickListener(StuHome_Adapter.this, getAdapterPosition());
            }
        }
    }
}
