/*
 * Binds a user id to the Umeng push agent as an alias, or removes it, with the alias type taken
 * from the user's role; both calls only log the outcome.
 */
package com.example.hedingding.push;

import com.example.hedingding.WjxApp;
import com.example.hedingding.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class PushUtils {

    public static void setAlias(String userId,boolean isParent) {
        // The alias type is "parent" when isParent is true and "teacher" otherwise; the callback
        // logs the success flag and message.
        PushAgent.getInstance(WjxApp.getWjxApp()).setAlias(userId, isParent?"parent":"teacher",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.logD("push setAlias:" + b + " msg : " + s);
                    }
                });
    }

    public static void deleteAlias(String userId,boolean isParent) {
        // Uses the same role-to-type mapping as setAlias, so it targets the alias registered with
        // the matching userId and role.
        PushAgent.getInstance(WjxApp.getWjxApp()).deleteAlias(userId, isParent?"parent":"teacher",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.logD("push deleteAlias:" + b + " msg : " + s);
                    }
                });
    }
}
