/*
 * Presenter for a homework list screen: it validates a URL and the network, asks a StuHomeModeImp
 * built around this object for data, and receives the result through success or failure. Results
 * are copied into one shared list that the adapter, the item click handler and the swipe-delete
 * handler all read. The first successful load creates the adapter and hands it to the view along
 * with the swipe menu creator and the menu listener, while a successful refresh only notifies it.
 * isRefresh, raised by refresh and cleared in both callbacks, chooses which indicator is stopped.
 * onDestroy releases all references.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.hedingding.R;
import com.example.hedingding.adapters.StuHome_Adapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.mvp.contract.StuHomeWorkContract;
import com.example.hedingding.mvp.model.modelImp.StuHomeModeImp;
import com.example.hedingding.ui.HomWorkDetails;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class StuHomePresenterImp implements StuHomeWorkContract.StuHomePresenter, StuHomeWorkContract.StuHomeListener {
    /**
     * Kept from loadHomeWorks so refresh can repeat the same request without a URL of its own. It
     * is stored even when empty, which makes a later refresh fail.
     */
    private String homeListUrl;
    private StuHomeWorkContract.StuHomeWorkView mStuHomeWorkView;
    private StuHomeModeImp stuHomeModeImp;
    private BaseActivity mBaseActivity;
    private StuHome_Adapter stuHome_adapter;
    private List<StuHomeBean.DataBean> list = new ArrayList<>();
    private boolean isRefresh = false;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            try {
                // Gives every row the same single right-side delete item, with its width taken
                // from the stu_homeItem dimension and its height matching the row.
                int width = mBaseActivity.getResources().getDimensionPixelSize(
                        R.dimen.stu_homeItem);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem swipeRightMenuItem0 = new SwipeMenuItem(mBaseActivity)
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(swipeRightMenuItem0);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };
    // 菜单点击监听。
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Deletion only removes the row from the in-memory list and redraws; no model call is
            // made here. adapterPosition is used directly as a list index, so adapter positions
            // must map one to one onto list entries.
            menuBridge.closeMenu();
            list.remove(adapterPosition);
            stuHome_adapter.notifyDataSetChanged();
        }
    };


    public StuHomePresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        mStuHomeWorkView = (StuHomeWorkContract.StuHomeWorkView) mBaseActivity;
        mStuHomeWorkView.setPresenter(this);
        stuHomeModeImp = new StuHomeModeImp(this);
    }

    @Override
    public void loadHomeWorks(String url) {
        this.homeListUrl = url;
        // An empty URL only shows a toast: no hint is shown and no indicator is touched.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastString(R.string.noGetStuInfo);
            return;
        }
        if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failure("网络连接出现问题，请检查网络");
            return;
        }
        // The null checks come after the network check, so a destroyed presenter can still reach
        // failure, which guards its own view calls.
        if (mStuHomeWorkView == null || stuHomeModeImp == null || mBaseActivity == null)
            return;
        mStuHomeWorkView.showLoading();
        stuHomeModeImp.requestData(url, isRefresh);
    }

    @Override
    public void refresh() {
        // Raised before validation so an early failure stops the refresh indicator rather than the
        // loading one.
        isRefresh = true;
        if (TextUtils.isEmpty(homeListUrl)) {
            failure("刷新失败");
            return;
        }
        if (!OtherUtils.isConnectNet(mBaseActivity)) {
            failure("网络连接出现问题，请检查网络");
            return;
        }
        if (stuHomeModeImp == null)
            return;
        stuHomeModeImp.requestData(homeListUrl, isRefresh);
    }

    /**
     * 成功返回的结果
     */
    @Override
    public void success(List<StuHomeBean.DataBean> resultList) {
        try {
            list.clear();
            list.addAll(resultList);
            if (isRefresh && stuHome_adapter != null) {
                stuHome_adapter.notifyDataSetChanged();
            } else {
                stuHome_adapter = new StuHome_Adapter(R.layout.homework_itemlayout, mBaseActivity, list);
                stuHome_adapter.setmOnItemClickListener(new StuHome_Adapter.onStuHomeItemClickListener() {
                    @Override
                    public void onClickListener(RecyclerView.Adapter adapter, int position) {
                        Intent intent = new Intent(mBaseActivity, HomWorkDetails.class);
                        // The element is read at click time, so it reflects refreshes and
                        // deletions. The cast requires DataBean to be Parcelable.
                        intent.putExtra(Globals.IntentKey.HOMEWORK, (Parcelable) list.get(position));
                        mBaseActivity.startActivity(intent);
                    }
                });
                // Any hint left over from an earlier failed load is hidden before the list is
                // shown.
                mStuHomeWorkView.hiddenHint();
                mStuHomeWorkView.setAdapter(stuHome_adapter, list, menuItemClickListener, swipeMenuCreator);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printDataLog("devname:" + e.toString());

            // A failure while building the adapter shows a busy hint in place of the list.
            if (null != mStuHomeWorkView) {
                mStuHomeWorkView.showHint("服务繁忙,请稍后再试！");
            }
        } finally {
            if (isRefresh) {
                isRefresh = false;
                if (null != mStuHomeWorkView) {
                    mStuHomeWorkView.stopRefresh();
                }
            } else {
                if (null != mStuHomeWorkView) {
                    mStuHomeWorkView.disLoading();
                }
            }
        }
    }

    @Override
    public void failure(String failureString) {
        ToastUtil.toastString(failureString);
        // A failed refresh keeps the current rows and only shows a toast, while a failed first
        // load also puts the message in the hint area.
        if (isRefresh) {
            isRefresh = false;
            if (null != mStuHomeWorkView) {
                mStuHomeWorkView.stopRefresh();
            }

        } else {
            if (null != mStuHomeWorkView) {
                mStuHomeWorkView.showHint(failureString);
                mStuHomeWorkView.disLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        mStuHomeWorkView = null;
        stuHomeModeImp = null;
        stuHome_adapter = null;
        list = null;
    }
}
