/*
 * Presents the screen for adding parent accounts and listing those already bound. loadData shows
 * loading and asks the model for bound accounts. loadSuccess then builds an adapter whose delete
 * buttons confirm in a dialog and call deleteParent straight over HTTP. addParent validates the
 * form into the jsonObject field before handing it to the model, and a successful add or delete
 * reloads the list. The host activity must implement AddParentView, and onDestroy nulls view,
 * model and activity so callbacks arriving later skip view updates.
 */
package com.example.hedingding.mvp.presenter;

import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.BindData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.AddParentContract;
import com.example.hedingding.mvp.model.modelImp.AddParentModelImp;
import com.example.hedingding.mvp.model.model_interface.AddParentModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.WjxAlertDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddParentPresenterImp implements AddParentContract.AddParentPresenter, AddParentContract.AddParentListener {

    /**
     * Rebuilt on each loadSuccess, but only while an activity is attached; otherwise whatever
     * adapter is held, possibly null, is passed to the view.
     */
    private WjxRecyclerAdapter wjxRecyclerAdapter;
    private AddParentContract.AddParentView mAddParentView;
    private AddParentModel mAddParentModel;
    private BaseActivity mBaseActivity;
    /**
     * Form values read by checkAddInfoIsTrue; kept as fields but only used within that call.
     */
    private String mobile;
    private String pass1;
    private String pass2;
    private String name;
    /**
     * Request body built by checkAddInfoIsTrue and read by addParent right after a successful
     * validation; each valid submit replaces it.
     */
    private JSONObject jsonObject;

    /**
     * The activity must implement AddParentView or the cast throws ClassCastException. The
     * presenter registers itself with the view, then passes itself to the model as its listener.
     */
    public AddParentPresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mAddParentView = (AddParentContract.AddParentView) baseActivity;
        mAddParentView.setPresenter(this);
        mAddParentModel = new AddParentModelImp(this);
    }

    /**
     * Shows loading before the request; loadSuccess or loadFailure hides it again. Also the
     * refresh path after an add or a delete.
     */
    @Override
    public void loadData() {
        mAddParentView.showLoading();
        mAddParentModel.loadAlreadyBind();
    }

    /**
     * Validation must run first because it is what fills jsonObject; if any check fails, nothing
     * is sent.
     */
    @Override
    public void addParent() {
        boolean addInfoIsTrue = checkAddInfoIsTrue();
        if (addInfoIsTrue && mAddParentView != null && mAddParentModel != null) {
            mAddParentModel.addParent(jsonObject);
        }
    }

    /**
     * Assumes the model delivers a BindData, since any other BaseBean throws ClassCastException at
     * the cast. Each row shows name and mobile, and its delete button works on that row's
     * dataBean.
     */
    @Override
    public void loadSuccess(BaseBean baseBean) {
        BindData alreadyAddData = (BindData) baseBean;
        final List<BindData.DataBean> bindListData = alreadyAddData.getData();
        if (mBaseActivity != null) {
            wjxRecyclerAdapter = new WjxRecyclerAdapter<BindData.DataBean>(bindListData, mBaseActivity, R.layout.addparent_item) {
                @Override
                public void bindData2View(WjxRecyclerViewHolder viewHolder, BindData.DataBean dataBean, int position) {
                    BindData.DataBean bean = bindListData.get(position);
                    String mobile = bean.getMobile();
                    String name = bean.getName();
                    viewHolder.setViewText(R.id.textName, name);
                    viewHolder.setViewText(R.id.textNumber, mobile);
                    // The click handler captures this row's dataBean, which the dialog text and
                    // deleteParent both use.
                    viewHolder.setHolderViewListener(R.id.deleteAddParent, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new WjxAlertDialog(mBaseActivity).setAlertTitleText("友情提示").setAlertHintText("确定要删除此账户信息吗？")
                                    .setAlertContentText("名 称 : " + dataBean.getName() + "\n" + "账 号 : " + dataBean.getMobile())
                                    .setAlertSureText("删除")
                                    .setmAlertOnClick(new WjxAlertDialog.AlertOnClick() {
                                        @Override
                                        public void sureListener(Dialog alertDialog) {
                                            // The dialog closes before the delete request starts,
                                            // so nothing stays on screen while it runs.
                                            alertDialog.dismiss();
                                            deleteParent(dataBean);
                                        }

                                        @Override
                                        public void cancelListener(Dialog alertDialog) {
                                            alertDialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            };
        }

        if (mAddParentView != null) {
            // The list size is handed over with the adapter, so an empty result arrives as 0.
            // Loading is hidden here on success.
            mAddParentView.setAdapter(wjxRecyclerAdapter, bindListData.size());
            mAddParentView.disLoading();
        }
    }

    /**
     * Calls the server directly instead of going through the model, keyed by the current user's id
     * and the row's mobile. state_msg is toasted whatever the state, but only state 200 reloads
     * the list. A body that is not valid JSON, or lacks state or state_msg, still reloads the list
     * and then shows the generic busy message.
     */
    private void deleteParent(BindData.DataBean dataBean) {
        String url = UrlUtil.getDeleteParent(WjxApp.getWjxApp().getUserID(), dataBean.getMobile());
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("jordan:" + e.toString());
                ToastUtil.toastString("服务器繁忙请稍后再试！");
            }

            @Override
            public void onSuccess(Call call, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    String string = jsonObject.getString("state_msg");
                    if (state == 200 && mAddParentView != null) {
                        loadData();
                    }
                    ToastUtil.toastString(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mAddParentView != null) {
                        loadData();
                    }
                    ToastUtil.toastString("服务器繁忙请稍后再试！");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("jordan:" + response.code());
                ToastUtil.toastString("服务器繁忙请稍后再试！");
            }
        });
    }

    /**
     * Clears the form and reloads through loadData, which shows loading until loadSuccess or
     * loadFailure hides it.
     */
    @Override
    public void addSuccess() {
        if (mAddParentView != null && mBaseActivity != null) {
            mAddParentView.clearAddData();
            loadData();
        }
    }

    @Override
    public void addFailure(String failureString) {
        if (mAddParentView != null) {
            mAddParentView.disLoading();
            ToastUtil.toastString(failureString);
        }
    }

    @Override
    public void loadFailure(String failureString) {
        if (mAddParentView != null) {
            mAddParentView.disLoading();
            ToastUtil.toastString(failureString);
        }
    }

    /**
     * Checks run in order and stop at the first problem, so only one toast appears. Example: every
     * field filled but pass1 "abc" and pass2 "abd" reaches the mismatch branch, returns false and
     * leaves jsonObject as it was.
     */
    private boolean checkAddInfoIsTrue() {
        boolean isTrue = false;
        mobile = mAddParentView.getAddAccount();
        pass1 = mAddParentView.getAddPassWord();
        pass2 = mAddParentView.getAddPassWord2();
        name = mAddParentView.getAddName();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastString("请输入正确的手机号");
        } else if (TextUtils.isEmpty(pass1)) {
            ToastUtil.toastString("请输入密码");
        } else if (TextUtils.isEmpty(pass2)) {
            ToastUtil.toastString("请再次输入密码");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.toastString("请输入姓名");
        } else if (!pass1.equals(pass2)) {
            ToastUtil.toastString("两次密码输入不一致");
        } else {
            // The body needs at least one child id; with no cached students it toasts and returns
            // false before jsonObject is built.
            try {
                JSONArray jsonArray = new JSONArray();
                ArrayList<StudentBean> studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
                if (studentBeanArrayList != null && studentBeanArrayList.size() > 0) {
                    for (StudentBean studentBean : studentBeanArrayList) {
                        // Every cached student's id goes into the studentid array, so one added
                        // parent is linked to all of them.
                        jsonArray.put(studentBean.getId());
                    }
                } else {
                    ToastUtil.toastString("未获取到孩子信息");
                    return isTrue;
                }
                jsonObject = new JSONObject();
                jsonObject.put("studentid", jsonArray);
                // loginuser is the word Android followed by the device's OS release string.
                jsonObject.put("loginuser", "Android " + Build.VERSION.RELEASE);
                jsonObject.put("loginpassword", pass1);
                jsonObject.put("mobile", mobile);
                jsonObject.put("name", name);
                jsonObject.put("parentid", WjxApp.getWjxApp().getUserID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * Dropping these references is what makes the null checks in the callbacks skip view work once
     * the activity is gone.
     */
    @Override
    public void onDestroy() {
        mAddParentView = null;
        mAddParentModel = null;
        mBaseActivity = null;
        wjxRecyclerAdapter = null;
    }
}
