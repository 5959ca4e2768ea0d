/*
 * Presenter for a student notice list. loadNoticeData records the URL and the student ID, checks
 * the network and asks a StuNoticeModeImp built around this object for notices, and refreshData
 * repeats that request with isRefresh raised. The model answers through success or failure, which
 * refill a shared list, create or notify the adapter, and stop whichever indicator the flag
 * selects. onDestroy clears the references, after which success returns at its null-list check.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.adapters.StuNoticeListAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.StuNotice_Bean;
import com.example.hedingding.mvp.contract.StuNoticeContract;
import com.example.hedingding.mvp.model.modelImp.StuNoticeModeImp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StuNoticePresenterImp implements StuNoticeContract.StuNoticePresenter, StuNoticeContract.StuNoticeListener {
    private boolean isRefresh = false;
    /**
     * Both are saved by the first valid load: refresh reuses the URL, and each newly created
     * adapter receives the ID.
     */
    private String noticeUrl, stuID;
    private StuNoticeListAdapter stuNoticeListAdapter;
    private BaseActivity mBaseActivity;
    private StuNoticeContract.StuNoticeView stuNoticeView;
    private StuNoticeModeImp stuNoticeModeImp;
    private List<StuNotice_Bean.StuNotice> list = new ArrayList<>();

    public StuNoticePresenterImp(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        stuNoticeView = (StuNoticeContract.StuNoticeView) baseActivity;
        stuNoticeView.setPresenter(this);
        stuNoticeModeImp = new StuNoticeModeImp(this);
    }

    @Override
    public void loadNoticeData(String url, String stuID) {
        // An empty URL or ID returns silently, with no toast, hint or indicator change, and leaves
        // any earlier saved values in place.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(stuID)) return;
        this.stuID = stuID;
        noticeUrl = url;
        if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failure("网络连接出现问题，请检查网络");
            return;
        }
        if (null == stuNoticeView || stuNoticeModeImp == null)
            return;
        stuNoticeView.showLoading();
        stuNoticeModeImp.loadNotice(url, isRefresh);
    }

    @Override
    public void refreshData() {
        // Raised before validation so early failures stop the refresh indicator and clear the
        // flag.
        isRefresh = true;
        if (TextUtils.isEmpty(noticeUrl)) {
            failure("刷新失败");
            return;
        }
        if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failure("网络连接出现问题，请检查网络");
            return;
        }
        if (null == stuNoticeModeImp || null == stuNoticeModeImp)
            return;
        stuNoticeModeImp.loadNotice(noticeUrl, isRefresh);
    }

    @Override
    public void failure(String failureString) {
        // A failed refresh shows only a toast and keeps the rows, while a failed first load shows
        // the message as a hint instead, with no toast.
        if (isRefresh) {
            isRefresh = false;
            if (null != stuNoticeView) {
                stuNoticeView.stopRefresh();
                ToastUtil.toastString(failureString);
            }

        } else {
            if (null != stuNoticeView) {
                stuNoticeView.disLoading();
                stuNoticeView.showHint(failureString);
            }
        }
    }

    @Override
    public void success(List<StuNotice_Bean.StuNotice> list) {
        // After onDestroy the list is null, so a late model callback ends here.
        if (null == this.list) return;
        // Refilled in place because the adapter and the view share this list object.
        this.list.clear();
        this.list.addAll(list);
        // Refresh reuses the adapter from an earlier successful load when there is one. With no try here, an
        // exception reaches the caller and the indicators below are not reset.
        if (isRefresh && null != stuNoticeListAdapter) {
            stuNoticeListAdapter.notifyDataSetChanged();
        } else {
            stuNoticeListAdapter = new StuNoticeListAdapter(this.list, mBaseActivity, stuID);
            if (null != stuNoticeView) {
                stuNoticeView.hiddenHint();
                stuNoticeView.setAdapter(stuNoticeListAdapter, this.list);
            }
        }
        if (isRefresh) {
            isRefresh = false;
            if (null != stuNoticeView) {
                stuNoticeView.stopRefresh();
                ToastUtil.toastString("刷新成功");
            }
        } else {
            if (null != stuNoticeView)
                stuNoticeView.disLoading();
        }
    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        stuNoticeView = null;
        stuNoticeModeImp = null;
        list = null;
        stuNoticeListAdapter = null;
    }
}
