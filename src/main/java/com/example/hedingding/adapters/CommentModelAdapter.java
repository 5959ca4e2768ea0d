/*
 * Shows comment templates from CommentModelAct as rows that can be tapped, using each model's
 * getType() as the RecyclerView view type. Type 0 rows get a green background and 20sp text. Every
 * other type gets a grey background and 16sp text. A tap reports only the row's position to the
 * ContentClickListener, so the caller looks up the model in its own list.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.ui.CommentModelAct;

import java.util.List;

/**
 * 评论模板适配器
 */
public class CommentModelAdapter extends RecyclerView.Adapter<CommentModelAdapter.ViewHolder> {

    private List<CommentModelAct.CModel> list;
    private LayoutInflater mLayoutInflater;
    private ContentClickListener mContentClickListener;
    private Context context;

    public CommentModelAdapter(List<CommentModelAct.CModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the model type as the view type means holders are reused only between rows of
        // the same type. This keeps the background, which is set once when the view is created,
        // correct.
        return list.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.template_item, parent, false);
        // Only 0 is checked, so any other value, including a negative one, gets the grey
        // background.
        if (viewType == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.greendan));
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.graybg));
        }
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentModelAct.CModel cModel = list.get(position);
        holder.bindData2View(cModel, position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView content;
        private int position;
        private View modelLayout;

        /**
         * Kept from creation so each bind can choose the text size without the model.
         */
        private int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            content = (TextView) itemView.findViewById(R.id.content);
            modelLayout = itemView.findViewById(R.id.modelLayout);
            modelLayout.setOnClickListener(this);
        }

        public void bindData2View(CommentModelAct.CModel cModel, int position) {
            content.setText(cModel.getContent());
            // The size is in sp. For example, type 0 gives 20 and type 2 gives 16.
            content.setTextSize(viewType == 0 ? 20 : 16);
            // Stored for onClick, which reports this last-bound position.
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mContentClickListener != null) {
                // Reports the position from the last bind; no listener means the tap is dropped.
                mContentClickListener.contentListener(position);
            }
        }
    }

    public void setmContentClickListener(ContentClickListener mContentClickListener) {
        this.mContentClickListener = mContentClickListener;
    }

    /**
     * Receives only an index into the list the adapter was built with.
     */
    public interface ContentClickListener {
        void contentListener(int position);
    }
}
