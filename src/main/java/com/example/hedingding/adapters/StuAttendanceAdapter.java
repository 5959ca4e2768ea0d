/*
 * Shows a student's attendance records, one row per day, with entry and exit times and an optional
 * photo for each. A record's type picks which pair of labels the row uses. Each photo area is
 * shown only when its path is non-empty, and Glide loads it from the path joined to
 * Globals.getDoMain(). Tapping a shown photo opens SeePhotoMachine with that single image.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.StuAttendance;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.util.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生考勤的适配器
 *
 */

public class StuAttendanceAdapter extends RecyclerView.Adapter<StuAttendanceAdapter.ViewHolder> {
    private List<StuAttendance> list;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public StuAttendanceAdapter(List<StuAttendance> list, Context context) {
        this.list = list;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.stuattendance_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData2View(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIn,tvOut,mWeek_day, mInto_school, mOut_school;
        private ImageView inPic, outPic;
        private View inPicLayout, outPicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIn = (TextView) itemView.findViewById(R.id.tv_in);
            tvOut= (TextView) itemView.findViewById(R.id.tv_out);
            mWeek_day = (TextView) itemView.findViewById(R.id.week_day);
            mInto_school = (TextView) itemView.findViewById(R.id.into_school);
            mOut_school = (TextView) itemView.findViewById(R.id.out_school);
            inPicLayout = itemView.findViewById(R.id.inPicLayout);
            outPicLayout = itemView.findViewById(R.id.outPicLayout);
            inPic = (ImageView) itemView.findViewById(R.id.inPic);
            outPic = (ImageView) itemView.findViewById(R.id.outPic);
        }

        public void bindData2View(final StuAttendance stuAttendance) {
            // getmType() must not be null: a switch on a String throws NullPointerException on
            // null, and this bind has no try around it.
            switch (stuAttendance.getmType()) {
                // Types "2", "3" and "5" all take the room labels; any other string, for example
                // "1", falls to the default school labels.
                case "2":
                    tvIn.setText("入室");
                    tvOut.setText("出室");
                    break;
                case "3":
                    tvIn.setText("入室");
                    tvOut.setText("出室");
                    break;
                case "5":
                    tvIn.setText("入室");
                    tvOut.setText("出室");
                    break;
                default:
                    tvIn.setText("入校");
                    tvOut.setText("出校");
                    break;
            }
            mWeek_day.setText(stuAttendance.getWeek());
            mInto_school.setText(stuAttendance.getInSchool());
            mOut_school.setText(stuAttendance.getOutSchool());
            // Both URLs are built before the emptiness checks below, and each is used only when
            // its raw path is non-empty; an empty path would yield the bare prefix.
            final String inImageUrl = Globals.getDoMain() + stuAttendance.getInImageUrl();
            final String outImageUrl = Globals.getDoMain() + stuAttendance.getOutImageUrl();
            // 进行进出图片信息 显示view的相应处理
            if (TextUtils.isEmpty(stuAttendance.getInImageUrl())) {
                inPicLayout.setVisibility(View.GONE);
            } else {
                inPicLayout.setVisibility(View.VISIBLE);
                // dontAnimate skips the transition, so a recycled row swaps straight from the
                // placeholder to the loaded image.
                Glide.with(inPic.getContext()).load(inImageUrl).placeholder(R.mipmap.pic).dontAnimate().into(inPic);
                // A new listener is set on each bind so that a click opens this record's URL, not
                // the one captured when the row was last bound.
                inPicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeePic(inImageUrl);
                    }
                });
            }
            // The exit photo is handled the same way but on its own, so a record can show either
            // photo, both or none.
            if (TextUtils.isEmpty(stuAttendance.getOutImageUrl())) {
                outPicLayout.setVisibility(View.GONE);
            } else {
                Glide.with(outPic.getContext()).load(outImageUrl).placeholder(R.mipmap.pic).dontAnimate().into(outPic);
                outPicLayout.setVisibility(View.VISIBLE);
                outPicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeePic(outImageUrl);
                    }
                });
            }
        }
        // 到查看大图
        private void toSeePic(String tag) {
            // Opens the viewer with a one-element list at index 0, and with isLocalFile false
            // because the image comes from a built URL, not a local file.
            Intent intent = new Intent(context, SeePhotoMachine.class);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(tag);
            intent.putStringArrayListExtra("listData", arrayList);
            intent.putExtra("position", 0);
            intent.putExtra("isLocalFile", false);
            context.startActivity(intent);
        }
    }
}
