/*
 * Presenter that links a comment screen (the activity itself, cast to the view contract) with a
 * model built around this object, which reports back through success and failure. loadComment and
 * refreshData check the URL and the network, then hand the request to the model. The callbacks
 * refill a shared list in place and either create the adapter or notify it. The isRefresh flag,
 * set by refreshData and cleared in the callbacks, decides whether the pull-to-refresh indicator
 * or the loading indicator is stopped and whether the existing adapter is reused. onDestroy drops
 * every reference, and success returns early once the view is gone.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.example.hedingding.adapters.StuCommentAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuComment_bean;
import com.example.hedingding.mvp.contract.StuCommentContract;
import com.example.hedingding.mvp.model.modelImp.StuCommentModelImp;
import com.example.hedingding.mvp.model.model_interface.StuCommentModel;
import com.example.hedingding.ui.StuCommentDetails_Ac;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;

import java.util.ArrayList;
import java.util.List;

public class StuCommentPresenterImp implements StuCommentContract.StuCommentPresenter, StuCommentContract.StuCommentListener {
    private boolean isRefresh = false;
    private StuCommentContract.StuCommentView stuCommentView;
    private StuCommentModel stuCommentModel;
    private BaseActivity mBaseActivity;
    private List<StuComment_bean.StuComment> list = new ArrayList<>();
    private StuCommentAdapter stuCommentAdapter;

    /**
     * The activity must implement StuCommentView or the cast throws. The view gets its presenter
     * before the model exists.
     */
    public StuCommentPresenterImp(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        stuCommentView = (StuCommentContract.StuCommentView) baseActivity;
        stuCommentView.setPresenter(this);
        stuCommentModel = new StuCommentModelImp(this);
    }

    @Override
    public void loadComment(String url) {
        try {
            // Early failures go through failure, which with isRefresh false calls disLoading even
            // though showLoading was never reached.
            if (TextUtils.isEmpty(url)) {
                failure("获取点评信息失败");
                return;
            }
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                failure("网络连接出现问题，请检查网络");
                return;
            }
            stuCommentView.showLoading();
            stuCommentModel.getCommentData(url, isRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData(String url) {
        try {
            // The flag is raised before validation so an early failure stops the refresh indicator
            // and clears the flag instead of touching the loading indicator.
            isRefresh = true;
            if (TextUtils.isEmpty(url)) {
                failure("刷新失败");
                return;
            }
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                failure("网络连接出现问题，请检查网络");
                return;
            }
            stuCommentModel.getCommentData(url, isRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(BaseBean baseBean) {
        if (stuCommentView == null) {
            return;
        }
        try {

            StuComment_bean stuComment_bean = (StuComment_bean) baseBean;
            List<StuComment_bean.StuComment> addList = stuComment_bean.getData();
            // The list is refilled in place rather than replaced, because the adapter and the item
            // listener hold this same list object. A null data list makes addAll throw into the
            // catch, and the finally block still resets the indicators.
            list.clear();
            list.addAll(addList);
            // A refresh reuses the adapter made by the first successful load. If none exists yet,
            // the adapter is created and set here.
            if (isRefresh && stuCommentAdapter != null) {
                stuCommentAdapter.notifyDataSetChanged();
            } else {
                stuCommentAdapter = new StuCommentAdapter(list, mBaseActivity);
                stuCommentView.setAdapter(stuCommentAdapter, new RecyclerViewItemListener<StuComment_bean.StuComment>(mBaseActivity, list) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh, int position, StuComment_bean.StuComment s) {
                        Intent intent = new Intent(mBaseActivity, StuCommentDetails_Ac.class);
                        intent.putExtra("StuCommentBean", s);
                        mBaseActivity.startActivity(intent);
                    }

                    @Override
                    public void onLongItemClick(RecyclerView.ViewHolder vh, int position, StuComment_bean.StuComment s) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the update threw, so the indicator started by the request is
            // stopped either way.
            if (isRefresh) {
                isRefresh = false;
                ToastUtil.toastString("刷新成功");
                stuCommentView.stopRefresh();
            } else {
                stuCommentView.disLoading();
            }
        }

    }

    @Override
    public void failure(String failureString) {
        try {
            // After onDestroy the view is null and the calls below throw into the catch, so only
            // the toast shows.
            ToastUtil.toastString(failureString);
            if (isRefresh) {
                isRefresh = false;
                stuCommentView.stopRefresh();
            } else {
                stuCommentView.disLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        stuCommentView = null;
        stuCommentModel = null;
        list = null;
        stuCommentAdapter = null;
    }
}
