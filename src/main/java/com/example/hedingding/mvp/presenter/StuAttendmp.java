/*
 * Builds one list row per label in the attendanceWeek string array, folding the attendance records
 * whose week equals that label into a single row bean with an entry half and an exit half. The
 * merge happens once in the constructor, so later changes to the passed list do not show.
 * getCount, getItem and getView all read the merged databean list. Each row shows names and times
 * as text, loads any entry or exit picture from Globals.DOMAIN plus the record's path, and opens a
 * tapped picture in SeePhotoMachine.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.databean.AttendanceTypesBean;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.util.Globals;

import java.util.ArrayList;
import java.util.List;

public class StuAttendmp extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AttendanceBean> mDatas;
    /**
     * Merged rows, one per week label in array order, filled only by the constructor.
     */
    private List<AttendanceTypesBean> databean = new ArrayList<>();
    private String[] stringArray;
    private Context context;

    public StuAttendmp(Context context, List<AttendanceBean> mDatas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        stringArray = context.getResources().getStringArray(R.array.attendanceWeek);
        // The row count comes from the label array, not the records: with N labels there are N
        // rows even when mDatas is empty, and such rows show only the label with both picture
        // layouts gone.
        for (int i = 0; i < stringArray.length; i++) {
            AttendanceTypesBean bean = new AttendanceTypesBean();
            bean.setWeek(stringArray[i]);
            for (int j = 0; j < mDatas.size(); j++) {
                // Each record needs a non-null week, and a matching one a non-null access, since
                // equals is called on them. Records whose week matches no label are dropped.
                if (mDatas.get(j).getWeek().equals(stringArray[i])) {
                    // Access "1" fills the entry half and any other value fills the exit half, and
                    // a later matching record overwrites an earlier one. Example: for one label,
                    // records with access "1" then "2" give a row with both halves and type "2",
                    // while two "1" records leave only the second one's name, time and picture.
                    if (mDatas.get(j).getAccess().equals("1")) {
                        bean.setIntoName(mDatas.get(j).getPicName());
                        bean.setIntoTime(mDatas.get(j).getSnapTime());
                        bean.setIntoImgurl(mDatas.get(j).getImg_url());
                        bean.setType("1");
                    } else {
                        bean.setOutName(mDatas.get(j).getPicName());
                        bean.setOutTime(mDatas.get(j).getSnapTime());
                        bean.setOutImgurl(mDatas.get(j).getImg_url());
                        bean.setType("2");
                    }
                }
            }
            databean.add(bean);
        }
    }

    @Override
    public int getCount() {
        return databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder pattern: a fresh row is inflated and its views looked up once, then the
        // holder rides in the view tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_listview_item, parent, false);
            holder = new ViewHolder();
            holder.week_day = (TextView) convertView.findViewById(R.id.week_day);
            holder.into_name = (TextView) convertView.findViewById(R.id.into_name);
            holder.into_time = (TextView) convertView.findViewById(R.id.into_time);
            holder.out_name = (TextView) convertView.findViewById(R.id.out_name);
            holder.out_time = (TextView) convertView.findViewById(R.id.out_time);
            holder.inPicLayout = (RelativeLayout) convertView.findViewById(R.id.inPicLayout);
            holder.outPicLayout = (RelativeLayout) convertView.findViewById(R.id.outPicLayout);
            holder.inPic = (ImageView) convertView.findViewById(R.id.inPic);
            holder.outPic = (ImageView) convertView.findViewById(R.id.outPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AttendanceTypesBean item = databean.get(position);
        holder.into_name.setText(item.getIntoName());
        holder.out_name.setText(item.getOutName());
        holder. into_time.setText(item.getIntoTime());
        holder.out_time.setText(item.getOutTime());
        holder.week_day.setText(item.getWeek());

        // Both URLs are built even when a path is empty; they are only used after the emptiness
        // checks below.
        final String intourl =  Globals.DOMAIN+item.getIntoImgurl();
        final String outurl =Globals.DOMAIN+ item.getOutImgurl();

        // Visibility is set in both branches because a recycled row keeps the state of the row it
        // last showed.
        if (!TextUtils.isEmpty(item.getIntoImgurl())) {
            Glide.with(context).load(intourl).placeholder(R.drawable.placeholderimage).into(holder.inPic);
            holder.inPicLayout.setVisibility(View.VISIBLE);
        } else {
            holder.inPicLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getOutImgurl())) {
            Glide.with(context).load(outurl).placeholder(R.drawable.placeholderimage).into(holder.outPic);
            holder.outPicLayout.setVisibility(View.VISIBLE);
        } else {
            holder.outPicLayout.setVisibility(View.GONE);
        }


        // Listeners are replaced on every bind so they capture this row's item and URLs rather
        // than those of the row the view showed before. The empty check keeps a tap from opening
        // the bare domain.
        holder.outPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getOutImgurl()))
                    toSeePic(outurl);

            }
        });
        holder.inPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getIntoImgurl()))
                    toSeePic(intourl);
            }
        });
        return convertView;
    }

    /**
     * Opens the viewer with a one-element list holding the URL, starting at index 0 and flagged as
     * a remote rather than local file.
     */
    private void toSeePic(String url) {
        Intent intent = new Intent(context, SeePhotoMachine.class);
        ArrayList<String> listData = new ArrayList<>();
        listData.add(url);
        intent.putStringArrayListExtra("listData", listData);
        intent.putExtra("position", 0);
        intent.putExtra("isLocalFile", false);
        context.startActivity(intent);
    }

    private class ViewHolder {
        TextView week_day, into_time, into_name, out_time, out_name;
        RelativeLayout inPicLayout, outPicLayout;
        ImageView inPic, outPic;
    }

}
