/*
 * Lists audio clips, showing each clip's duration in whole seconds with a trailing double-quote
 * mark. Only the duration text is bound for each item, and nothing else in the row changes.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.StuHomeBean;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private ArrayList<StuHomeBean.DataBean.OrgaudioBean> voiceBeens;
    private Context context;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, and getItemCount treats null as empty.
     */
    public VideoAdapter(ArrayList<StuHomeBean.DataBean.OrgaudioBean> voiceBeens, Context context) {
        this.voiceBeens = voiceBeens;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.post_voice_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null or bounds check here; an exception from a null list or a bad position is not
        // caught.
        StuHomeBean.DataBean.OrgaudioBean voiceBean = voiceBeens.get(position);
        holder.bindData2View(voiceBean);
    }

    @Override
    public int getItemCount() {
        return voiceBeens != null ? voiceBeens.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView voiceTime;
        private ImageView volumeImage;

        public ViewHolder(View itemView) {
            super(itemView);

            voiceTime = (TextView) itemView.findViewById(R.id.voiceTime);
            volumeImage = (ImageView) itemView.findViewById(R.id.volumeImage);
        }

        public void bindData2View(StuHomeBean.DataBean.OrgaudioBean voiceBean) {
            // Integer division reads the duration as milliseconds and drops the remainder: 2500
            // shows as 2" and 999 shows as 0".
            voiceTime.setText(Long.valueOf(voiceBean.getDuration()) / 1000+"\"");
        }
    }
}
