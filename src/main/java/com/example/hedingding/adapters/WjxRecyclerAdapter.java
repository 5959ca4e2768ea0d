/*
 * Generic base for single-layout lists: every row is inflated from one layout ID into a
 * WjxRecyclerViewHolder. Subclasses fill a row through bindData2View. The base sets a click
 * handler on each row that reports the holder, its current position and that position's item to
 * the OnItemClickListener set on the adapter.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <br>description: 得到所有  数据的  RecyclerView的适配器
 */

public abstract class WjxRecyclerAdapter<T> extends RecyclerView.Adapter<WjxRecyclerViewHolder>{
    private List<T> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int layoutID;

    public WjxRecyclerAdapter(List<T> list, Context context, int layoutID) {
        this.list = list;
        this.mContext = context;
        this.layoutID = layoutID;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final WjxRecyclerViewHolder holder, final int position) {
        // A null item is skipped completely, so its row gets no fresh click handler and no binding
        // and keeps whatever a recycled holder last showed.
        final T t = list.get(position);
        if (t != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read again at click time, so the click reports the row's
                        // current slot even after items move without a rebind.
                        mItemClickListener.onItemClick(holder,holder.getLayoutPosition(), getItem(holder.getLayoutPosition()));
                    }
                }
            });
            //实现布局适配
            bindData2View(holder, t, position);
        }
    }

    /**
     * No bounds or null check; a bad position throws from the list.
     */
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public WjxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(layoutID, parent, false);
        return new WjxRecyclerViewHolder(itemView, mContext);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Called only for non-null items, after the click handler is attached.
     */
    public abstract void  bindData2View(WjxRecyclerViewHolder holder, T t, int position);

    public interface OnItemClickListener<T>{
        void onItemClick(RecyclerView.ViewHolder holder,int position, T t);
    }

    private OnItemClickListener<T> mItemClickListener;
    /**
     * The row handlers read this field when clicked, so a listener set after binding still
     * receives clicks.
     */
    public void setItemClickListener(OnItemClickListener<T> onItemClickListener){
        this.mItemClickListener=onItemClickListener;
    }
}
