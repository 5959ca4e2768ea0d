/*
 * Shows one row per student in a teacher's attendance list: the name, the check-in and check-out
 * times, a check-in button and an optional selection box. bindData2View copies each
 * TAttendanceItem into the row views and keeps the item so the button and box callbacks act on it.
 * Times are strings of epoch seconds shown as HH:mm. The static flag
 * TAttendancePresenterImp.selectMany decides whether selection boxes appear. Button presses and
 * box changes go to the one AttendanceListener set on the adapter, and nothing is reported while
 * it is null.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.TAttendanceItem;
import com.example.hedingding.mvp.presenter.TAttendancePresenterImp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TAttendanceAdapter extends RecyclerView.Adapter<TAttendanceAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount treats null as empty.
     */
    private List<TAttendanceItem> list;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public TAttendanceAdapter(List<TAttendanceItem> list, Context context) {
        this.list = list;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.teacher_attendance_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception here, including one from a null list, is printed and the row keeps
        // whatever its recycled views already showed.
        try {
            TAttendanceItem tAttendanceItem = list.get(position);
            holder.bindData2View(tAttendanceItem, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the last bound item so its callbacks act on that item rather than looking it up by
     * position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
        private TextView stuName;
        private TextView intoSchool;
        private TextView outSchool;
        private TextView attendance;
        private CheckBox isSelect;
        private int position;
        private TAttendanceItem tAttendanceItem;

        public ViewHolder(View itemView) {
            super(itemView);

            stuName = (TextView) itemView.findViewById(R.id.student_name);
            intoSchool = (TextView) itemView.findViewById(R.id.into_school);
            outSchool = (TextView) itemView.findViewById(R.id.out_school);
            attendance = (TextView) itemView.findViewById(R.id.check_in_tv);
            isSelect= (CheckBox) itemView.findViewById(R.id.isSelect);

            attendance.setOnClickListener(this);
            isSelect.setOnCheckedChangeListener(this);
        }

        /**
         * Position and item are stored before any view is touched, so a box callback fired during
         * binding already sees the new item.
         */
        public void bindData2View(TAttendanceItem tAttendanceItem, int position) {
            this.position = position;
            this.tAttendanceItem = tAttendanceItem;
            String inTime = null;
            String outTime = null;
            try {
                String name = tAttendanceItem.getName();
                inTime = tAttendanceItem.getInTime();
                outTime = tAttendanceItem.getOutTime();

                // An empty or null name shows the literal text "null".
                stuName.setText(TextUtils.isEmpty(name) ? "null" : name);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //签到时间
            if (TextUtils.isEmpty(inTime)) {
                try {
                    intoSchool.setText("未签到");
                    intoSchool.setTextColor(Color.RED);
                    attendance.setText("签到");
                    attendance.setTextColor(Color.BLACK);
                    attendance.setBackgroundResource(R.drawable.global_btn_bg_corner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any non-empty inTime counts as checked in, even one that fails to parse; the
                // button turns grey on a transparent background.
                attendance.setText("已签到");
                attendance.setTextColor(ContextCompat.getColor(context, R.color.global_font_gray));
                attendance.setBackgroundResource(R.color.transparent_null);

                long longtime = 0;
                Calendar calendar = Calendar.getInstance();
                try {
                    // A parse failure leaves longtime at 0, so the finally block shows the
                    // format-error text both for unparsable input and for a literal "0".
                    longtime = Long.parseLong(inTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    if (longtime == 0) {
                        intoSchool.setText("格式错误");
                        intoSchool.setTextColor(Color.BLACK);
                    } else {
                        // Seconds to milliseconds: "61" becomes 61000, which Calendar reads in the
                        // device's time zone; in UTC it prints "00:01".
                        longtime = longtime * 1000;
                        calendar.setTimeInMillis(longtime);
                        String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        intoSchool.setText(time);
                        intoSchool.setTextColor(Color.BLACK);
                    }
                }
            }
            //签退时间
            if (TextUtils.isEmpty(outTime)) {
                // A missing check-out time gets the same red text as a missing check-in.
                outSchool.setText("未签到");
                outSchool.setTextColor(Color.RED);
            } else {
                // Parsed and formatted the same way as the check-in time above.
                long longtime = 0;
                Calendar calendar = Calendar.getInstance();
                try {
                    longtime = Long.parseLong(outTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    if (longtime == 0) {
                        outSchool.setText("格式错误");
                        outSchool.setTextColor(Color.BLACK);
                    } else {
                        longtime = longtime * 1000;
                        calendar.setTimeInMillis(longtime);
                        String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        outSchool.setText(time);
                        outSchool.setTextColor(Color.BLACK);
                    }
                }
            }

            //选择模式的控制
            if (TAttendancePresenterImp.selectMany){
                // Boxes show only in multi-select mode and only for students without a check-in
                // time.
                if (TextUtils.isEmpty(inTime)){
                    isSelect.setVisibility(View.VISIBLE);
                    // The listener was set in the constructor and the item is already reassigned,
                    // so if the recycled box changes state here onCheckedChanged fires, writes the
                    // same value back and calls addAttendanceID for this item.
                    isSelect.setChecked(tAttendanceItem.isSelect());
                }else {
                    isSelect.setVisibility(View.GONE);
                }
            }else {
                isSelect.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // Acts only for a student not yet checked in and only when a listener is set; the list
            // it sends holds exactly one ID.
            if (TextUtils.isEmpty(tAttendanceItem.getInTime())) {
                if (mAttendanceListener != null) {
                    //如果有要求签到的情况
                    String id = tAttendanceItem.getId();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(id);
                    mAttendanceListener.attendanceListener(list);
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Keeps the bean in step with the box so a later rebind restores the state, then
            // reports the ID and the new state.
            tAttendanceItem.setSelect(b);
            if (mAttendanceListener!=null){
                mAttendanceListener.addAttendanceID(tAttendanceItem.getId(),b);
            }
        }
    }

    //Attendance的签到
    public interface AttendanceListener {
        /**
         * Receives IDs to check in; when called from onClick the list holds a single ID.
         */
        void attendanceListener(List<String> attendancelist);

        /**
         * Called on every box change with the item's ID and whether it is now selected.
         */
        void addAttendanceID(String attendanceID, boolean b);
    }

    private AttendanceListener mAttendanceListener;

    /**
     * The holders read this field on each event, so replacing it takes effect for rows already on
     * screen.
     */
    public void setmAttendanceListener(AttendanceListener mAttendanceListener) {
        this.mAttendanceListener = mAttendanceListener;
    }
}
