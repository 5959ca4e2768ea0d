// Stand-in for Umeng push's PushAgent (not served): the device token is a random id kept in preferences, aliases are kept in memory.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static final Map<String, String> aliases = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        handler.post(() -> callback.onSuccess(deviceToken));
    }

    public String getRegistrationId() {
        return prefs().getString("device_token", "");
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        // Success is always reported without contacting a server, whereas the SDK reports the
        // server's answer.
        handler.post(() -> callBack.onMessage(true, "alias set"));
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callBack) {
        synchronized (aliases) {
            if (alias != null && alias.equals(aliases.get(type))) {
                aliases.remove(type);
            }
        }
        handler.post(() -> callBack.onMessage(true, "alias deleted"));
    }

    public static String getAlias(String type) {
        synchronized (aliases) {
            return aliases.get(type);
        }
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> clazz) {
        pushIntentServiceClass = clazz;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    public void setPushCheck(boolean pushCheck) {
    }

    /**
     * Nothing happens here, whereas the SDK records the app's launch for push statistics.
     */
    public void onAppStart() {
    }
}
