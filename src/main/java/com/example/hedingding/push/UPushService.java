/*
 * Receives Umeng push messages and passes each context and intent to PushMessageUtils for
 * handling.
 */
package com.example.hedingding.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

public class UPushService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        PushMessageUtils.getInstance().handleUPushMessage(context, intent);
    }

}
