/*
 * Shows the chosen pictures as a RecyclerView list, one image per entry. Each entry is either the
 * marker string "default", which shows the add-picture icon, or a file path that is decoded into a
 * bitmap. The padding passed to the constructor is applied to every item view when it is inflated.
 * The list is kept by reference, so the caller's changes to it show once the adapter is notified.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.hedingding.R;

import java.util.List;

/**
 * 选择图片后显示出来的图片适配
 */
public class AddPicAdapter extends RecyclerView.Adapter<AddPicAdapter.ViewHolder> {

    private List<String> picLists;
    private LayoutInflater mLayoutInflater;
    /**
     * Applied equally to all four sides of each item view when it is created, not per position.
     */
    private int padding;

    public AddPicAdapter(List<String> picLists, Context context, int padding) {
        this.picLists = picLists;
        mLayoutInflater = LayoutInflater.from(context);
        this.padding = padding;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.addpic_itemlayout, parent, false);
        itemView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData2View(picLists.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never called for it.
        return picLists != null ? picLists.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.addPic);
        }

        public void bindData2View(String imageSrc) {
            // Calling equals on the literal means a null entry does not throw here; a null entry
            // falls through to decodeFile instead.
            if ("default".equals(imageSrc)) {
                imageView.setImageResource(R.mipmap.add_pic);
            } else {
                // decodeFile returns null when the path can't be decoded, and setting a null
                // bitmap leaves the image empty.
                imageView.setImageBitmap(BitmapFactory.decodeFile(imageSrc));
            }
        }
    }
}
