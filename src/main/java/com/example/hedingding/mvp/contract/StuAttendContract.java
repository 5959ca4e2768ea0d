/*
 * Declares the roles for parent attendance viewing. The presenter loads from an attendance URL or
 * refreshes; the view takes the adapter and stops refreshing. The listener's success call carries
 * no data.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

/**
 * 家长查看考勤
 */
public interface StuAttendContract {

    interface StuAttendView {
        void showLoading();

        void disLoading();

        void setPresenter(StuAttendPresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter);

        void stopRefresh();
    }

    interface StuAttendPresenter {
        void loadAttendance(String attendanceUrl);

        void refreshData();

        void onDestroy();
    }

    interface StuAttendListener {
        void success();

        void failure(String failureString);
    }
}
