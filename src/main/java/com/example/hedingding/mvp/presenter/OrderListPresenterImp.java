/*
 * Presenter for an order list screen: it checks the URL and network, asks OrderListModelImp for
 * the orders, and gets the result back through successGetData or failureGetData, because it hands
 * itself to the model as the listener. The isRefresh flag is shared state between these steps:
 * refreshData sets it, and both callbacks read it to choose between ending the pull-to-refresh and
 * hiding the loading view, then clear it. Loaded orders are copied into one list that backs both
 * the adapter and the item click listener. callHotLine fetches a phone number on its own request
 * and asks for confirmation before dialing.
 */
package com.example.hedingding.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.example.hedingding.adapters.OrderListAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.model.modelImp.OrderListModelImp;
import com.example.hedingding.ui.payui.GoOnPayActivity;
import com.example.hedingding.ui.payui.OrderDetailsActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class OrderListPresenterImp implements OrderListContract.OrderListPresenter, OrderListContract.OrderListener {

    private BaseActivity mBaseActivity;
    private OrderListContract.OrderListView mOrderListView;
    private OrderListModelImp orderListModelImp;
    private OrderListAdapter adapter;
    /**
     * Backing list shared with the adapter and the item listener; it is cleared and refilled
     * rather than replaced so both keep seeing the same instance.
     */
    private List<OrderListData.OrderBean> list = new ArrayList<>();
    /**
     * True from refreshData until the next success or failure callback clears it; it decides which
     * indicator those callbacks end.
     */
    private boolean isRefresh = false;
    private StudentBean studentBean;

    /**
     * The activity must also implement OrderListView, or the cast throws ClassCastException; the
     * presenter registers itself with the view and as the model's listener.
     */
    public OrderListPresenterImp(BaseActivity baseActivity, StudentBean studentBean) {
        mBaseActivity = baseActivity;
        mOrderListView = (OrderListContract.OrderListView) baseActivity;
        mOrderListView.setPresenter(this);
        orderListModelImp = new OrderListModelImp(this);
        this.studentBean = studentBean;
    }

    /**
     * With an empty URL the loading view is never shown, but failureGetData still calls
     * disLoading. The current isRefresh is passed on, so it is false here unless a refresh is
     * still pending.
     */
    @Override
    public void loadOrderList(String orderListUrl) {
        try {
            if (TextUtils.isEmpty(orderListUrl)) {
                failureGetData("获取订单列表失败");
            } else {
                mOrderListView.showLoading();
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    failureGetData("网络连接出现问题，请检查网络");
                } else {
                    orderListModelImp.getOrderList(orderListUrl, isRefresh);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before the checks so that even an empty URL or missing network takes the
     * refresh failure path: stop the refresh and toast, instead of showing a hint. No loading view
     * is shown here.
     */
    @Override
    public void refreshData(String orderListUrl) {
        try {
            isRefresh = true;
            if (TextUtils.isEmpty(orderListUrl)) {
                failureGetData("刷新订单列表失败");
            } else {
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    failureGetData("网络连接出现问题，请检查网络");
                } else {
                    orderListModelImp.getOrderList(orderListUrl, isRefresh);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON reply with an int "state" and a string "tel"; only state 200 leads to the
     * dial dialog. Dashes are stripped, so "12-34" becomes "1234". A reply that is not JSON or
     * lacks a key is only printed, with no toast.
     */
    @Override
    public void callHotLine(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastString("获取咨询电话失败");
        } else {
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                ToastUtil.toastString("网络连接出现问题，请检查网络");
            } else {
                OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                        LogUtil.printDataLog("xiaoming:" + e.toString());
                        ToastUtil.toastString("获取咨询电话失败");

                    }

                    @Override
                    public void onSuccess(Call call, String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int state = jsonObject.getInt("state");
                            if (200 == state) {
                                String tel = jsonObject.getString("tel");
                                String afterTel = tel.replaceAll("-","");
                                callPhone(afterTel);
                            } else {
                                ToastUtil.toastString("获取咨询电话失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {

                        LogUtil.printDataLog("xiaoming:" + response.code());
                        ToastUtil.toastString("获取咨询电话失败");

                    }
                });
            }
        }
    }

    /**
     * If Tools.call throws, the exception is printed and dismiss is skipped, so the dialog stays
     * open.
     */
    private void callPhone(String tel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity)
                .setTitle("拨打咨询热线")
                .setMessage("电话:"+tel)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Tools.call(mBaseActivity,tel);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        builder.create().show();

    }

    /**
     * Returns at once once onDestroy has nulled the view. A null list from getData makes addAll
     * throw; that is caught and shown as a load error.
     */
    @Override
    public void successGetData(BaseBean baseBean) {
        if (mOrderListView == null) {
            return;
        }
        try {
            if (baseBean != null && baseBean instanceof OrderListData) {
                OrderListData orderListData = (OrderListData) baseBean;
                List<OrderListData.OrderBean> orderBeens = orderListData.getData();
                list.clear();
                list.addAll(orderBeens);

                if (isRefresh && adapter != null) {
                    // Reuses the adapter built by an earlier first-load success.
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new OrderListAdapter(mBaseActivity, list);
                    // The item listener gets the shared list field, so it sees refreshed data.
                    mOrderListView.setAdapter(adapter, new RecyclerViewItemListener<OrderListData.OrderBean>(mBaseActivity, list) {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, OrderListData.OrderBean orderBean) {
                            if (studentBean == null) {
                                ToastUtil.toastString("未获取到学生信息");
                            } else {
                                int paystatus = orderBean.getPaystatus();
                                Intent intent = new Intent();
                                intent.putExtra("orderBean", orderBean);
                                intent.putExtra("studentBean", studentBean);
                                intent.putExtra("activityclass", "orderlistactivity");
                                // Paystatus 1 opens the order details screen; 0 and 2 open the
                                // continue-payment screen, and both get the order, the student and
                                // the caller tag.
                                if (paystatus == 1) {
                                    intent.setClass(mBaseActivity, OrderDetailsActivity.class);
                                } else if (paystatus == 0 || paystatus == 2) {
                                    //继续支付
                                    intent.setClass(mBaseActivity, GoOnPayActivity.class);
                                }
                                mBaseActivity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onLongItemClick(RecyclerView.ViewHolder viewHolder, int position, OrderListData.OrderBean orderBean) {

                        }
                    }, orderBeens.size());
                }
                mOrderListView.showOrderData();
            } else {
                mOrderListView.showHint("未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOrderListView.showHint("数据加载错误");
        } finally {
            // Only the indicator that was started is ended: a refresh stops the pull-to-refresh
            // and clears the flag, while a first load hides the loading view.
            if (isRefresh) {
                isRefresh = false;
                mOrderListView.stopRefresh();
            } else {
                mOrderListView.disLoading();
            }
        }
    }

    @Override
    public void failureGetData(String failureString) {
        if (mOrderListView == null) {
            return;
        }
        try {
            // A failed refresh keeps the list already on screen and only toasts; a failed first
            // load replaces the content with the hint.
            if (isRefresh) {
                isRefresh = false;
                mOrderListView.stopRefresh();
                ToastUtil.toastString(failureString);
            } else {
                mOrderListView.showHint(failureString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOrderListView.showHint(failureString);
        } finally {
            mOrderListView.disLoading();
        }
    }

    /**
     * After this the two data callbacks return early, because they check the view for null.
     */
    @Override
    public void onDestroy() {
        mBaseActivity = null;
        mOrderListView = null;
        orderListModelImp = null;
        adapter = null;
        list = null;
        studentBean = null;
    }
}
