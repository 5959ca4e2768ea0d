/*
 * Loads a student's attendance for one week and shows it in a list, with pull-to-refresh. The
 * constructor prepares seven entries, one per weekday label, and the model fills these same
 * objects in place. The isRefresh flag, set by refreshData and reset by success or failure,
 * selects between the first-load path, which builds the adapter and hides the loading view, and
 * the refresh path, which only notifies the adapter and stops the refresh indicator. A failure on
 * the first load closes the activity.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.adapters.StuAttendanceAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StuAttendance;
import com.example.hedingding.mvp.contract.StuAttendContract;
import com.example.hedingding.mvp.model.modelImp.StuAttendModelImp;
import com.example.hedingding.mvp.model.model_interface.StuAttendModel;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StuAttendPresenterImp implements StuAttendContract.StuAttendPresenter, StuAttendContract.StuAttendListener {
    private BaseActivity mBaseActivity;
    private StuAttendContract.StuAttendView mStuAttendView;
    private StuAttendModel stuAttendModel;
    private String attendanceUrl;
    private String[] stringArray;
    /**
     * Always seven entries after construction; the model updates them in place, so the adapter
     * needs no new list.
     */
    private List<StuAttendance> arrayList = new ArrayList<>();
    private StuAttendanceAdapter stuAttendanceAdapter;
    /**
     * True only while a refresh is in progress.
     */
    private boolean isRefresh = false;

    public StuAttendPresenterImp(BaseActivity baseActivity, AttendanceTypeBean.DataBean attendanceTypeBean)
    {
        this.mBaseActivity = baseActivity;
        mStuAttendView = (StuAttendContract.StuAttendView) baseActivity;
        mStuAttendView.setPresenter(this);

        stringArray = mBaseActivity.getResources().getStringArray(R.array.attendanceWeek);
        // Reads indexes 0 to 6, so the attendanceWeek array must hold at least seven strings.
        for(int i = 0;i < 7;i++)
        {
            StuAttendance stuAttendance = new StuAttendance(stringArray[i]);
            // Every day gets the same type; a null bean gives an empty type.
            stuAttendance.setmType(attendanceTypeBean == null ? "" : attendanceTypeBean.getType());
            arrayList.add(stuAttendance);
        }

        stuAttendModel = new StuAttendModelImp(this);
    }


    @Override
    public void loadAttendance(String attendanceUrl)
    {
        if(TextUtils.isEmpty(attendanceUrl))
        {
            failure("获取信息失败");
        }
        else
        {
            // Stored so refreshData can reload the same address later.
            this.attendanceUrl = attendanceUrl;
            //检查网络连接
            if(!OtherUtils.isConnectNet(mBaseActivity))
            {
                failure("网络连接出现问题，请检查网络");
            }
            else
            {
                mStuAttendView.showLoading();
                stuAttendModel.getAttendance(attendanceUrl,arrayList,isRefresh);
            }
        }
    }

    @Override
    public void refreshData()
    {
        // Set before the checks so that even an early failure takes the refresh branch: the
        // indicator stops and the activity stays open.
        isRefresh = true;

        if(TextUtils.isEmpty(attendanceUrl))
        {
            failure("刷新失败");
        }
        else
        {
            //检查网络连接
            if(!OtherUtils.isConnectNet(mBaseActivity))
            {
                failure("网络连接出现问题，请检查网络");
            }
            else
            {
                stuAttendModel.getAttendance(attendanceUrl,arrayList,isRefresh);
            }
        }
    }

    @Override
    public void success()
    {
        // The first load creates the adapter, and later refreshes reuse it; a refresh before any
        // adapter exists notifies nothing.
        if(isRefresh)
        {
            //刷新完成，直接通知adapter更新界面
            if(stuAttendanceAdapter != null)
                stuAttendanceAdapter.notifyDataSetChanged();
        }
        else
        {
            //不刷新，第一次加载list，传递给adapter并设置到界面
            if(mStuAttendView != null && mBaseActivity != null)
            {
                stuAttendanceAdapter = new StuAttendanceAdapter(arrayList,mBaseActivity);
                mStuAttendView.setAdapter(stuAttendanceAdapter);
            }
        }

        if(isRefresh)
        {
            isRefresh = false;
            if(mStuAttendView != null)
                mStuAttendView.stopRefresh();

            ToastUtil.toastString("刷新成功");
        }
        else
        {
            if(mStuAttendView != null)
                mStuAttendView.disLoading();
        }
    }

    @Override
    public void failure(String failureString)
    {
        if(isRefresh)
        {
            isRefresh = false;
            if(mStuAttendView != null)
                mStuAttendView.stopRefresh();
        }
        else
        {
            if(mStuAttendView != null)
                mStuAttendView.disLoading();
            // A failed first load leaves nothing to show, so the activity is closed.
            if(mBaseActivity != null)
                mBaseActivity.finish();
        }
        ToastUtil.toastString(failureString);
    }

    @Override
    public void onDestroy()
    {
        // Drops the references to the activity, view, model, list and adapter.
        mBaseActivity = null;
        mStuAttendView = null;
        stuAttendModel = null;
        arrayList = null;
        stuAttendanceAdapter = null;
    }

}
