/*
 * Drives a payment screen. It checks the student and the chosen item, builds the JSON order
 * request, hands it to ChoiceModelImp, and turns what the model reports back into a toast or a
 * result screen. The two entry points, choicePay for a new product and goOnChoicePay for an unpaid
 * order, each call a payDataIsRight overload first. That call fills the shared jsonObject field
 * and stores a PayOrderBean on WjxApp, and only after it succeeds is jsonObject read and sent. For
 * pay type 1 the WeChat client is checked before any request, and the model answers through
 * successPay and failurePay.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;

import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.PayOrderBean;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.ChoicePayContract;
import com.example.hedingding.mvp.model.modelImp.ChoiceModelImp;
import com.example.hedingding.ui.payui.PayResult;
import com.example.hedingding.ui.payui.PayResultActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * func:付款请求
 */

public class ChoicePayPresenterImp implements ChoicePayContract.ChoicePayPresenter,ChoicePayContract.ChoicePayListener{

    private BaseActivity mBaseActivity;
    private ChoicePayContract.ChoicePayView mChoicePayView;
    private ChoiceModelImp choiceModelImp;
    private IWXAPI iwxapi;
    /**
     * Request body rebuilt by each payDataIsRight call and read right after by choicePay or
     * goOnChoicePay; it only matches the current item after a check that returned true.
     */
    private JSONObject jsonObject;
    private StudentBean studentBean;

    public ChoicePayPresenterImp(BaseActivity baseActivity, StudentBean studentBean){
        this.mBaseActivity = baseActivity;
        // The activity must implement ChoicePayView, otherwise this cast throws ClassCastException
        // in the constructor.
        this.mChoicePayView = (ChoicePayContract.ChoicePayView)this.mBaseActivity;
        this.mChoicePayView.setPresenter(this);
        // The model gets this presenter as its listener, so its results come back through
        // successPay and failurePay.
        choiceModelImp = new ChoiceModelImp(this,this.mBaseActivity);
        this.studentBean = studentBean;
        // The WeChat API handle is used by isSupportWeixin; onDestroy does not clear it.
        iwxapi= WXAPIFactory.createWXAPI(baseActivity,"YOUR_WEIXIN_APP_ID");
    }

    /**
     * Validation runs first because it also builds jsonObject. A failed check only shows a toast
     * and does not call failurePay, so the view's button state is left as it is. The price is
     * divided by 100, so a price of 1250 is passed to the model as "12.5".
     */
    @Override
    public void choicePay(int payType, ShopData.ShopBean mShopBean) {
        try {
            if(!payDataIsRight(payType,studentBean,mShopBean)){
                ToastUtil.toastString("未获取到用户信息或商品信息");
            }else{
                if (!OtherUtils.isConnectNet(this.mBaseActivity)) {
                    failurePay("网络连接出现问题请检查您的网络");
                    return;
                }else{
                    // A false result has already been reported through failurePay; any pay type
                    // other than 1 passes straight through.
                    if(isSupportWeixin(payType)){
                        mChoicePayView.hintNowPaying();
                        choiceModelImp.pay(jsonObject.toString(),payType,mShopBean.getName(),String.valueOf(mShopBean.getPrice()/100.0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as choicePay but for an unpaid order: the order overload of payDataIsRight also
     * sends the order id as payid, and the amount passed on is getFee divided by 100.
     */
    @Override
    public void goOnChoicePay(int choicePayType, OrderListData.OrderBean mOrderBean) {
        try {
            if(!payDataIsRight(choicePayType,studentBean,mOrderBean)){
                ToastUtil.toastString("未获取到用户信息或未付款订单信息");
            }else{
                if (!OtherUtils.isConnectNet(this.mBaseActivity)) {
                    failurePay("网络连接出现问题请检查您的网络");
                    return;
                }else{
                    if(isSupportWeixin(choicePayType)){
                        mChoicePayView.hintNowPaying();
                        choiceModelImp.pay(jsonObject.toString(),choicePayType,mOrderBean.getName(),String.valueOf(mOrderBean.getFee()/100.0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从购买商品列表进
     * */
    private boolean payDataIsRight(int choicePayType,StudentBean mStudentBean,ShopData.ShopBean mShopBean){
        // A pay type of -1 means none was chosen; with it, or with a missing student or product,
        // no request is built and jsonObject keeps its previous value.
        if(!(choicePayType!=-1&&mStudentBean!=null&&mShopBean!=null)){
            return  false;
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("schoolid",mStudentBean.getSchoolid());
            jsonObject.put("classid",mStudentBean.getClassid());
            // parentid comes from the logged-in app user, not from the student bean.
            jsonObject.put("parentid",WjxApp.getWjxApp().getUserID());
            jsonObject.put("studentid",mStudentBean.getId());
            jsonObject.put("fee",mShopBean.getPrice());
            jsonObject.put("paytype",choicePayType);
            jsonObject.put("secret","");
            jsonObject.put("systype","");
            jsonObject.put("sysversion","");
            // products always holds exactly one entry with number 1, so fee is the single item's
            // price.
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("productid",mShopBean.getId());
            mjsonObject.put("number",1);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mjsonObject);
            jsonObject.put("products", jsonArray);
            // The display summary is stored globally on WjxApp rather than returned; each
            // successful check replaces it.
            PayOrderBean mPayOrderBean = new PayOrderBean();
            mPayOrderBean.setContent(mShopBean.getContent());
            mPayOrderBean.setName(mShopBean.getName());
            mPayOrderBean.setPayType(choicePayType);
            mPayOrderBean.setImageUrl(mShopBean.getThumb());
            // For a price of 1250 this label reads "¥12.5元/" followed by the unit name.
            mPayOrderBean.setPrice("¥"+ String.valueOf(mShopBean.getPrice() / 100.0) + "元/" + mShopBean.getUnitname());
            WjxApp.setPayOrderBean(mPayOrderBean);
        } catch (Exception e) {
            // Any JSON or bean error makes the check fail, so no request is sent.
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    /**
     * 从未结订单列表进
     * */
    private boolean payDataIsRight(int choicePayType,StudentBean mStudentBean,OrderListData.OrderBean mOrderBean){
        // Same guard as the product overload; unlike it, the order's own id is also sent as payid.
        if(!(choicePayType!=-1&&mOrderBean!=null&&mStudentBean!=null)){
            return  false;
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("schoolid",mStudentBean.getSchoolid());
            jsonObject.put("classid",mStudentBean.getClassid());
            jsonObject.put("parentid",WjxApp.getWjxApp().getUserID());
            jsonObject.put("studentid",mStudentBean.getId());
            jsonObject.put("payid",mOrderBean.getId());
            jsonObject.put("fee",mOrderBean.getFee());
            jsonObject.put("paytype",choicePayType);
            jsonObject.put("secret","");
            jsonObject.put("systype","");
            jsonObject.put("sysversion","");
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("productid",mOrderBean.getProductid());
            mjsonObject.put("number",1);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mjsonObject);
            jsonObject.put("products",jsonArray);
            LogUtil.printDataLog("devlog:"+jsonObject.toString());
            PayOrderBean mPayOrderBean = new PayOrderBean();
            mPayOrderBean.setContent(mOrderBean.getContent());
            mPayOrderBean.setName(mOrderBean.getName());
            mPayOrderBean.setPayType(choicePayType);
            mPayOrderBean.setImageUrl(mOrderBean.getThumb());
            // Unlike the product overload, this label has no 元 before the slash: a fee of 990
            // gives "￥9.9/" plus the unit name.
            mPayOrderBean.setPrice("￥"+ String.valueOf(mOrderBean.getFee() / 100.0) + "/" + mOrderBean.getUnitname());
            WjxApp.setPayOrderBean(mPayOrderBean);
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    /**
     * 获取微信支持的SDK
     * */
    public boolean isSupportWeixin(int choicePayType) {
        // Only pay type 1 is checked; every other type returns true.
        if(choicePayType==1){
            // The installed client's API level must reach this threshold. It is read before the
            // install check, but the install result is tested first, so a missing client gets its
            // own message.
            boolean isPaySupported=iwxapi.getWXAppSupportAPI()>= 570425345;//判断手机系统的版本，如果是支持该支付的版本返回true
            if(!iwxapi.isWXAppInstalled()){//判断是否安装微信
                failurePay("未安装微信,请安装微信进行支付或选择其他支付方式!");
                return  false;
            }else{
                if(!isPaySupported){
                    failurePay("您的手机系统版本暂不支持微信支付!");
                    return  false;
                }
            }
        }
        return true;
    }

    /**
     * Only state 0 is handled; any other state is ignored. The result status string picks the
     * message passed to PayResultActivity, and unknown codes fall to the default text.
     */
    @Override
    public void successPay(int state,String data) {
        switch (state) {
            case 0:// 支付宝支付
                // 支付返回同步结果
                PayResult payResult = new PayResult(data);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                LogUtil.printDataLog("devlog:"+"支付成功="+resultInfo);
                String resultStatus = payResult.getResultStatus();
                String payDesc;
                switch (resultStatus){
                    case "9000":
                        payDesc="订单支付成功";
                        break;
                    case "8000":
                        payDesc="正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                        break;
                    case "4000":
                        payDesc="订单支付失败";
                        break;
                    case "5000":
                        payDesc="重复请求";
                        break;
                    case "6001":
                        payDesc="用户中途取消";
                        break;
                    case "6002":
                        payDesc="网络连接出错";
                        break;
                    case "6004":
                        payDesc="支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                        break;
                    default:
                        payDesc="其它支付错误";
                        break;
                }
                try {
                    // The result screen is started and this activity finished together, so Back
                    // does not return to the payment page.
                    Intent mintent =new Intent(mBaseActivity,PayResultActivity.class);
                    mintent.putExtra("state",payDesc);
                    mBaseActivity.startActivity(mintent);
                    mBaseActivity.finish();
                    mChoicePayView.backButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the references to the activity, view, model and request. Later callbacks reach null
     * fields, which the surrounding try blocks catch.
     */
    @Override
    public void onDestroy() {
        this.mBaseActivity = null;
        this.mChoicePayView = null;
        this.choiceModelImp = null;
        this.jsonObject = null;
        this.studentBean = null;
    }

    /**
     * Shows the message and restores the view's button state; it is called both by the model and
     * by the local network and WeChat checks.
     */
    @Override
    public void failurePay(String hint) {
        try {
            ToastUtil.toastString(hint);
            mChoicePayView.backButtonState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
