/*
 * Helper holder for WjxRecyclerAdapter rows: each setter finds a child view by ID in the row,
 * applies text, a color, an image or a click handler, and returns this so calls can be chained.
 * Views are looked up again on every call rather than cached. Most setters catch and print
 * exceptions such as a missing ID or a wrong view type. setViewTextColor and getView catch
 * nothing.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;

/**
 * <br>description: 通用的RecyclerViewHolder
 */

public class WjxRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the itemView field of RecyclerView.ViewHolder but holds the same view passed to super.
     */
    View itemView;
    private Context mContext;

    public WjxRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext=context;
    }

    public WjxRecyclerViewHolder setViewText(int viewID, String content) {
        try {
            if (itemView != null) {
                TextView view = (TextView) itemView.findViewById(viewID);
                view.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WjxRecyclerViewHolder setViewText(int viewID, String content, View.OnClickListener onClickListener) {
        try {
            if (itemView != null) {
                TextView view = (TextView) itemView.findViewById(viewID);
                view.setText(content);
                view.setOnClickListener(onClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * resColor is a color resource ID resolved through the context. This method does not catch
     * exceptions, so a missing view throws.
     */
    public WjxRecyclerViewHolder setViewTextColor(int viewID, int resColor) {
        if (itemView != null) {
            TextView view = (TextView) itemView.findViewById(viewID);
            view.setTextColor(ContextCompat.getColor(mContext, resColor));
        }
        return this;
    }


    /**
     * Loads the URL through Glide, showing the placeholder while loading and the empty icon if the
     * load fails.
     */
    public WjxRecyclerViewHolder setImageView(int viewID, String url) {
        try {
            ImageView photo = (ImageView) itemView.findViewById(viewID);
            Glide.with(mContext)
                    .load(url)
                    .error(R.mipmap.ic_empty)
                    .placeholder(R.drawable.placeholderimage)
                    .into(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WjxRecyclerViewHolder setImageView(int viewID, String url, View.OnClickListener onClickListener) {
        try {
            ImageView photo = (ImageView) itemView.findViewById(viewID);
            Glide.with(mContext)
                    .load(url)
                    .error(R.mipmap.ic_empty)
                    .placeholder(R.drawable.placeholderimage)
                    .into(photo);
            photo.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WjxRecyclerViewHolder setImageView(int viewID, int resID) {
        try {
            ImageView photo = (ImageView) itemView.findViewById(viewID);
            // A pending Glide load is cleared first so it cannot replace the fixed resource when
            // it finishes later.
            Glide.clear(photo);
            photo.setImageResource(resID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WjxRecyclerViewHolder setImageView(int viewID, int resID, View.OnClickListener onClickListener) {
        try {
            ImageView photo = (ImageView) itemView.findViewById(viewID);
            photo.setImageResource(resID);
            photo.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WjxRecyclerViewHolder setHolderViewListener(int viewID, View.OnClickListener onClickListener) {
        try {
            View view = itemView.findViewById(viewID);
            view.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException only
     * where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public View getItemView(){
        return itemView;
    }
}
