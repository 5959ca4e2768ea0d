/*
 * Displays push messages above the lock screen as a list and lets the user tap one to open its
 * target screen. onCreate sets window flags that show the activity over the keyguard and wake the
 * screen. It then loads the first message from the intent, builds the list and registers a
 * screen-state receiver. Later messages arrive through onNewIntent and are appended to the list
 * that the adapter and the touch listener share. The receiver closes the activity through the
 * handler once the screen is on and unlocked or the user unlocks, and onDestroy unregisters it.
 */
package com.example.hedingding.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hedingding.R;
import com.example.hedingding.adapters.LockMessageAdapter;
import com.example.hedingding.push.LockMessage;
import com.example.hedingding.util.DeviceUtils;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;

import java.util.ArrayList;
import java.util.List;

public class LockMessageActivity extends Activity {

    /**
     * Backing list shared by the adapter and the item touch listener. Appending here and notifying
     * the adapter is enough to show a new message.
     */
    private List<LockMessage> messages = new ArrayList<>();

    /**
     * Any message, whatever its what value, finishes the activity; the receiver uses this to close
     * the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };
    @BindView(R.id.lockMessageList)
    RecyclerView recyclerView;
    private LockMessageAdapter wjxRecyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED//在屏幕上加载Acticity
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON//解锁、开屏
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON//保持屏幕唤醒
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD//覆盖键盘锁定程序
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_lock_message);
        ButterKnife.bind(this);
        // Loads the first message before the adapter is attached, so it appears without a separate
        // notify.
        getData();
        setAdapter();
        registerReceiver();
    }

    private void registerReceiver() {
        lockReceiver = new LockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Unregistered in onDestroy. The two calls must stay paired, because unregistering a
        // receiver that was never registered throws.
        registerReceiver(lockReceiver, intentFilter);
    }

    private void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        wjxRecyclerAdapter = new LockMessageAdapter(messages, this);
        recyclerView.addOnItemTouchListener(new RecyclerViewItemListener<LockMessage>(this, messages) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position, LockMessage data) {
                // Each message carries the class of the screen to open. For isTeacher 0 the
                // student bean is added as the studentBean extra; otherwise no extra is added.
                Class<?> aClass = data.getaClass();
                Intent intent = new Intent(LockMessageActivity.this, aClass);
                if (data.getIsTeacher() == 0) {
                    intent.putExtra("studentBean", data.getStudentBean());
                }
                startActivity(intent);
                // After starting the target screen, the keyguard is opened only if the screen is
                // still locked.
                if (DeviceUtils.isScreenLocked(LockMessageActivity.this)) {
                    DeviceUtils.openLock(LockMessageActivity.this);
                }
            }

            @Override
            public void onLongItemClick(RecyclerView.ViewHolder vh, int position, LockMessage data) {

            }
        });
        recyclerView.setAdapter(wjxRecyclerAdapter);
    }


    private void getData() {
        // When the extra is missing, a null entry is added to the list as is.
        LockMessage message = (LockMessage) getIntent().getSerializableExtra("lockMessage");
        messages.add(message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent appends one message. For example, with one message shown, the second
        // lands at index 1, and scrolling to size minus one (1) keeps the newest visible.
        LockMessage message = (LockMessage) intent.getSerializableExtra("lockMessage");
        messages.add(message);
        if (wjxRecyclerAdapter != null) {
            //数据源变动通知adapter更新界面
            wjxRecyclerAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(lockReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task behind others instead of finishing, so the activity and its
        // messages stay alive.
        moveTaskToBack(true);
    }

    private LockReceiver lockReceiver;

    class LockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // If the screen turns on while still locked, the activity stays. If it turns on with
            // no keyguard, or the user unlocks (user present), the activity closes.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!DeviceUtils.isScreenLocked(LockMessageActivity.this)) {
                    handler.sendEmptyMessage(0);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
