/*
 * Binds attendance-type entries into rows through WjxRecyclerAdapter, using the item layout the
 * caller passes as layoutID. Each row gets the type name as text and an image from the bean's
 * local resource id.
 */
package com.example.hedingding.adapters;

import android.content.Context;

import com.example.hedingding.R;
import com.example.hedingding.databean.AttendanceTypeBean;

import java.util.List;

public class AttendanceTypeAdapter extends WjxRecyclerAdapter<AttendanceTypeBean.DataBean> {
    public AttendanceTypeAdapter(List<AttendanceTypeBean.DataBean> list, Context mContext, int layoutID) {
        super(list, mContext, layoutID);
    }

    @Override
    public void bindData2View(WjxRecyclerViewHolder viewHolder, AttendanceTypeBean.DataBean dataBean, int position) {
        viewHolder.setViewText(R.id.studentName,dataBean.getTypeName());
        viewHolder.setImageView(R.id.itemAttendanceIV,dataBean.getLocalIntRes());
    }
}
