/*
 * Lists notification messages. Each row shows a LockMessage's time, title and content as plain
 * text in views inflated from lock_infohint. Binding only copies the three getter values into the
 * views; there are no click handlers and there is a single view type.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.push.LockMessage;

import java.util.List;

/**
 * 通知信息列表适配
 */
public class LockMessageAdapter extends RecyclerView.Adapter<LockMessageAdapter.ViewHolder> {

    private List<LockMessage> lockMessageList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public LockMessageAdapter(List<LockMessage> lockMessageList, Context mContext) {
        this.mContext = mContext;
        this.lockMessageList = lockMessageList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.lock_infohint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is read at bind time, so changes made by the caller show once the adapter is
        // notified.
        holder.bindData2View(lockMessageList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return lockMessageList != null ? lockMessageList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView time;
        private TextView content;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.messageContent);
            title = (TextView) itemView.findViewById(R.id.messageTitle);
        }

        /**
         * All three texts are set on every bind, replacing whatever a reused row showed.
         */
        public void bindData2View(LockMessage lockMessage) {
            time.setText(lockMessage.getTime());
            content.setText(lockMessage.getContent());
            title.setText(lockMessage.getTitle());
        }
    }
}
