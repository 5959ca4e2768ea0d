/*
 * Connects the phone-binding screen to BindPhoneModeImp. loadData checks the school id and network
 * before fetching, and BindData picks one of two setters by isFeiXin. The listener methods then
 * fill the view, toast and hide loading. The host activity must implement BindPhoneView.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.BindPhoneData;
import com.example.hedingding.mvp.contract.BindPhoneContract;
import com.example.hedingding.mvp.model.modelImp.BindPhoneModeImp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;

public class BindPhonePresenterImp implements BindPhoneContract.BindPhonePresenter, BindPhoneContract.BindPhoneListener {

    private BaseActivity mBaseActivity;
    private BindPhoneContract.BindPhoneView bindPhoneView;
    private BindPhoneModeImp bindPhoneModeImp;

    public BindPhonePresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        bindPhoneView = (BindPhoneContract.BindPhoneView) baseActivity;
        bindPhoneView.setPresenter(this);
        bindPhoneModeImp = new BindPhoneModeImp(this);
    }

    @Override
    public void loadData(String schoolId) {
        // An empty id or no network goes through failure, which toasts and hides loading, so no
        // request is started.
        if (TextUtils.isEmpty(schoolId)) {
            failure("未查询到您孩子的设备信息！");
        } else if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failure("网络连接出现问题，请检查网络");
        } else {
            bindPhoneView.showLoading();
            bindPhoneModeImp.getKangKaiSiData(schoolId);
        }
    }

    @Override
    public void BindData(int isFeiXin, String setString) {
        if (TextUtils.isEmpty(setString)) {
            failure("设置绑定信息失败");
        } else {
            // Only 2 selects the FeiXin setter; any other value, including 0 or 1, uses the
            // KangKaiSi one. Loading is shown after the call has been started.
            if (isFeiXin == 2) {
                bindPhoneModeImp.setFeiXinData(setString);
            } else {
                bindPhoneModeImp.setKangKaiSiData(setString);
            }
            bindPhoneView.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        bindPhoneView = null;
        bindPhoneModeImp = null;
    }

    @Override
    public void successGet(BaseBean baseBean) {
        // Anything that is not a BindPhoneData, including null, is ignored.
        if (baseBean == null || !(baseBean instanceof BindPhoneData)) {
            return;
        }
        if (bindPhoneView != null) {
            BindPhoneData bindPhoneData = (BindPhoneData) baseBean;
            // Four name and number pairs are passed to the view in order 1 to 4.
            bindPhoneView.setDataToView(bindPhoneData.getName1(), bindPhoneData.getNumber1(), bindPhoneData.getName2(), bindPhoneData.getNumber2(),
                    bindPhoneData.getName3(), bindPhoneData.getNumber3(), bindPhoneData.getName4(), bindPhoneData.getNumber4());
            bindPhoneView.disLoading();
        }
    }

    @Override
    public void successSet() {
        ToastUtil.toastString("设置成功");
        if (bindPhoneView != null) {
            bindPhoneView.disLoading();
        }
    }

    @Override
    public void failure(String text) {
        ToastUtil.toastString(text);
        if (bindPhoneView != null) {
            bindPhoneView.disLoading();
        }
    }
}
