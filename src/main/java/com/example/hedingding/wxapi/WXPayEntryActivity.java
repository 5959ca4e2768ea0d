/*
 * Receives the WeChat payment result and hands it to the result screen. The activity creates the
 * WeChat API object and passes its launching intent, and any later intent, to handleIntent, which
 * leads to onResp. onResp turns the error code into a status string, opens PayResultActivity with
 * it, and finishes. On each resume it also finishes the earlier payment screens held in static
 * fields.
 */
package com.example.hedingding.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.hedingding.ui.payui.ChoicePayActivity;
import com.example.hedingding.ui.payui.GoOnPayActivity;
import com.example.hedingding.ui.payui.OrderInfoActivity;
import com.example.hedingding.ui.payui.PayResultActivity;
import com.example.hedingding.ui.payui.PostInfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// IWXAPIEventHandler 与微信通信的核心接口

public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得IWXAPI接口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(),this);
    }

    /**
     * When the activity is reused, the new intent replaces the stored one, so getIntent matches
     * the response being handled.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, WXPayEntryActivity.this); //通过Intent取得消息
    }

    @Override
    public void onReq(BaseReq req) {
    }
    @Override
    public void onResp(BaseResp baseResp) {
        // Any code other than 0, -1 and -2 keeps this default failure text.
        String payState="失败";
        switch (baseResp.errCode){
            case 0:
                //支付成功
                payState="支付成功";
                break;
            case -2:
                //取消支付
                payState="取消支付";
                break;
            case -1:
                payState="支付异常";
                break;
        }
        Intent payResultIntent=new Intent(this,PayResultActivity.class);
        // PayResultActivity receives the status in the "state" extra.
        payResultIntent.putExtra("state",payState);
        startActivity(payResultIntent);
        finish();
    }

    @Override
    protected void onResume() {
        // Each earlier payment screen is finished only if its static field is non-null, so back
        // navigation does not return into the payment flow after the result.
        if (PostInfoActivity.postInfoActivity!=null)
        {
            PostInfoActivity.postInfoActivity.finish();
        }
        if (OrderInfoActivity.orderInfoActivity!=null)
        {
            OrderInfoActivity.orderInfoActivity.finish();
        }
        if (ChoicePayActivity.ChoicePayActivity!=null)
        {
            ChoicePayActivity.ChoicePayActivity.finish();
        }
        if (GoOnPayActivity.goOnPayActivity!=null)
        {
            GoOnPayActivity.goOnPayActivity.finish();
        }
        super.onResume();
    }
}
