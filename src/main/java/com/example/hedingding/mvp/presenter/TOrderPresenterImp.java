/*
 * Loads the students of a class with their device-order state and shows them in a
 * WjxRecyclerAdapter. A first load and a pull-to-refresh share the same model call and are told
 * apart by isRefresh, which decides whether to rebuild or reuse the adapter and which indicator to
 * stop. Results arrive from TOrderModelImp through success and failure.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StudentOrderBean;
import com.example.hedingding.mvp.contract.TOrderContract;
import com.example.hedingding.mvp.model.modelImp.TOrderModelImp;
import com.example.hedingding.mvp.model.model_interface.TOrderModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TOrderPresenterImp implements TOrderContract.TOrderPresenter, TOrderContract.TOrderListener {
    private BaseActivity mBaseActivity;
    private TOrderContract.TOrderView mTOrderView;
    private TOrderModel tOrderModel;
    //请求的订购数据列表
    private ArrayList<StudentOrderBean.ClassesBean.StudentsBean> list = new ArrayList<>();
    //是否是刷新操作
    private boolean isRefresh = false;
    //适配器对象
    private WjxRecyclerAdapter<StudentOrderBean.ClassesBean.StudentsBean> wjxRecyclerAdapter;

    public TOrderPresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        mTOrderView = (TOrderContract.TOrderView) this.mBaseActivity;
        mTOrderView.setPresenter(this);
        tOrderModel = new TOrderModelImp(this);
    }

    /**
     * 获取订购数据
     *
     * @param getOrderUrl 订购数据请求URL
     */
    @Override
    public void getTOrderData(String getOrderUrl) {
        try {
            // Only connectivity is checked here; an empty URL goes to the model unchanged, unlike
            // in refreshData.
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                failure("网络连接出现问题，请检查网络");
            } else {
                mTOrderView.showLoading();
                tOrderModel.loadOrderList(getOrderUrl, isRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新订购数据
     */
    @Override
    public void refreshData(String getOrderUrl) {
        try {
            // Set first, so that failure() stops the refresh indicator rather than showing a hint.
            isRefresh = true;
            if (TextUtils.isEmpty(getOrderUrl)) {
                failure("获取订购信息失败");
            } else if (!OtherUtils.isConnectNet(mBaseActivity)) {
                failure("网络连接出现问题，请检查网络");
            } else {
                tOrderModel.loadOrderList(getOrderUrl, isRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 成功响应
     */
    @Override
    public void success(BaseBean baseBean) {
        try {
            if (baseBean instanceof StudentOrderBean) {
                StudentOrderBean studentOrderBean = (StudentOrderBean) baseBean;
                List<StudentOrderBean.ClassesBean> oriClassesBeans = studentOrderBean.getClasses();
                //只取第一个班级的学生列表
                StudentOrderBean.ClassesBean classesBean = oriClassesBeans.get(0);
                ArrayList<StudentOrderBean.ClassesBean.StudentsBean> addList = classesBean.getStudents();
                list.clear();
                list.addAll(addList);

                // The refresh branch reuses the adapter when an earlier load has built one.
                if (isRefresh && wjxRecyclerAdapter != null) {
                    wjxRecyclerAdapter.notifyDataSetChanged();
                } else {
                    //创建适配器
                    wjxRecyclerAdapter = new WjxRecyclerAdapter<StudentOrderBean.ClassesBean.StudentsBean>(list, mBaseActivity, R.layout.student_device_list_activity_item) {
                        @Override
                        public void bindData2View(WjxRecyclerViewHolder holder, StudentOrderBean.ClassesBean.StudentsBean studentsBean, int position) {
                            // A student with isbuy equal to 1 shows "设备已订购" in _424242; any other
                            // value shows "设备未订购" in _CB1212.
                            holder.setViewText(R.id.isBuy, studentsBean.getIsbuy() == 1 ? "设备已订购" : "设备未订购")
                                    .setViewTextColor(R.id.isBuy, studentsBean.getIsbuy() == 1 ? R.color._424242 : R.color._CB1212)
                                    .setViewText(R.id.stuName, studentsBean.getName());
                        }
                    };
                    mTOrderView.setAdapter(wjxRecyclerAdapter, list.size());
                }
                mTOrderView.hideHint();
            }
            if (isRefresh) {
                ToastUtil.toastString("刷新成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printDataLog("presenter:" + e.toString());
            if (mTOrderView != null) {
                mTOrderView.showHint("获取数据异常");
            }
        } finally {
            // The finally block runs on both success and exception, so isRefresh is always cleared
            // and the matching indicator stopped. A refresh that threw shows no success toast.
            if (isRefresh) {
                isRefresh = false;
                if (mTOrderView != null) {
                    mTOrderView.stopRefresh();
                }
            } else {
                if (mTOrderView != null) {
                    mTOrderView.disLoading();
                }
            }
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void failure(String failureString) {
        try {
            // On a refresh failure the current list stays visible; on a first-load failure the
            // message also becomes the on-screen hint. Both cases show the toast.
            if (isRefresh) {
                isRefresh = false;
                mTOrderView.stopRefresh();
            } else {
                mTOrderView.disLoading();
                mTOrderView.showHint(failureString);
            }
            ToastUtil.toastString(failureString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // After this, success() skips the view calls in its finally block when the view is null,
        // while the other methods throw and are caught.
        mBaseActivity = null;
        mTOrderView = null;
        tOrderModel = null;
        list = null;
        wjxRecyclerAdapter = null;
    }
}
