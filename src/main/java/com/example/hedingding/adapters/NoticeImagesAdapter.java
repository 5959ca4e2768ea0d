/*
 * Shows notice thumbnails in an AdapterView, loading each thumb entry through Glide. Tapping a
 * thumbnail opens SeePhotoMachine with the whole orgimg list and the tapped index. The index
 * points to the matching full image only if thumb and orgimg are in the same order.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.ui.SeePhotoMachine;

import java.util.ArrayList;
import java.util.List;

public class NoticeImagesAdapter extends BaseAdapter {

    private List<String> thumb;
    private List<String> orgimg;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public NoticeImagesAdapter(List<String> list, List<String> orgimg, Context context) {
        this.thumb = list;
        this.orgimg = orgimg;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return thumb != null ? thumb.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return thumb.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ImageView iv;
        if (view == null) {
            // The cast depends on the root of notice_image_show being an ImageView.
            iv = (ImageView) mLayoutInflater.inflate(R.layout.notice_image_show, viewGroup, false);
        } else {
            iv = (ImageView) view;
        }


        // A new listener replaces the old one on every call, so a reused view reports the position
        // it was last bound to.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SeePhotoMachine.class);
                // orgimg must be an ArrayList at runtime for this cast to succeed; the cast lets
                // putExtra accept it as a Serializable.
                intent.putExtra("listData", (ArrayList)orgimg);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        // Shows the placeholder while loading and ic_error if the load fails.
        Glide.with(mContext).load(thumb.get(position)).placeholder(R.drawable.sobot_bbuton_info_rounded_pressed).error(R.mipmap.ic_error).into(iv);
        return iv;
    }
}
