/*
 * Draws one timetable row as cells taken from a String array. Each cell is the textContent view in
 * the layout given by layoutID. With itemPosition 0 every cell gets the grey background. Otherwise
 * only the first cell is grey and the others use the normal colour.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;

/**
 * 课程表中的每一节课适配器
 */
public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.ViewHolder> {

    private String[] mList;
    private Context mContext;
    private int layoutID;
    private LayoutInflater mLayoutInflater;
    private int itemPosition;//为0时整行都使用灰色背景

    public CourseItemAdapter(String[] mList, Context mContext, int layoutID, int itemPosition) {
        this.mList = mList;
        this.mContext = mContext;
        this.layoutID = layoutID;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.itemPosition = itemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(layoutID, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null array is never indexed, because getItemCount then returns zero.
        String s = mList[position];
        holder.bindData2View(s, position);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero cells.
        return mList != null ? mList.length : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textContent);
        }

        public void bindData2View(String text, int position) {
            // An exception here, such as a layout without textContent, is only printed, and the
            // rest of the bind is skipped.
            try {
                textView.setText(text);
                // For example, with itemPosition 2, cell 0 is grey and cells 1 onward are normal;
                // with itemPosition 0, every cell is grey.
                if (itemPosition == 0) {
                    // A colour resource id works here because colour resources resolve to colour
                    // drawables.
                    textView.setBackgroundResource(R.color.syllabus_bg_gray);
                } else {
                    if (position == 0) {
                        textView.setBackgroundResource(R.color.syllabus_bg_gray);
                    } else {
                        textView.setBackgroundResource(R.color.syllabus_bg_normal);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
