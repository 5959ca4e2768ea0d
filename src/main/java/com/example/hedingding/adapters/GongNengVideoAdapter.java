/*
 * Shows the names of VideoBean items in a RecyclerView and reports row taps to one optional
 * listener. Each holder registers itself as its row's click handler when it is created, so clicks
 * keep working on recycled rows. On a click it reads the adapter's current listener, so that
 * listener may be set before or after the list appears.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.ui.VideoActivity;

import java.util.List;

/**
 * 功能视频列表，每行显示视频名称，点击交给OnVideoItemClickListener
 */
public class GongNengVideoAdapter extends RecyclerView.Adapter<GongNengVideoAdapter.ViewHolder> {
    private List<VideoActivity.VideoBean> list;
    private LayoutInflater mLayoutInflater;
    private OnVideoItemClickListener mOnVideoItemClickListener;

    public GongNengVideoAdapter(List<VideoActivity.VideoBean> list, Context context) {
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_gong_neng_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound here; the click handling is wired once in the holder, not on
        // every bind.
        holder.videoName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView videoName;

        public ViewHolder(View itemView) {
            super(itemView);
            videoName = (TextView) itemView.findViewById(R.id.gnVideoName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mOnVideoItemClickListener != null) {
                // getLayoutPosition gives the row's position as currently laid out, which the
                // listener can use to index the same list.
                mOnVideoItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnVideoItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setmOnVideoItemClickListener(OnVideoItemClickListener listener) {
        this.mOnVideoItemClickListener = listener;
    }
}
