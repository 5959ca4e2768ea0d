/*
 * Declares the teacher attendance roles, with two flows sharing one listener. One flow fetches
 * attendance data, which arrives as a BaseBean. The other marks students by a list of string ids,
 * and its success call carries no data. The view has a settable right text, the presenter's
 * onRightAction takes a right text, and clickTask handles an item by its position.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;

import java.util.List;

/**
 * 老师考勤
 */
public interface TAttendanceContract {

    interface TAttendanceView {
        void showLoading();

        void disLoading();

        void setPresenter(TAttendancePresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, RecyclerView.OnItemTouchListener itemTouchListener, int count);

        void stopRefresh();

        void setRightText(String text);
    }

    interface TAttendancePresenter {
        void attendanceStu(List<String> ids);

        void getAttendanceData();

        void refreshData();

        void onRightAction(String rightText);

        void clickTask(int position);

        void onDestroy();
    }

    interface TAttendanceListener {
        void successGetAttendance(BaseBean baseBean);

        void failureGetAttendance(String failureString);

        void successAttendanceStu();

        void failureAttendanceStu(String failureString);
    }
}
