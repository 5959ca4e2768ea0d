/*
 * Lets the user tick friends passed in the "friends" extra, then either creates a new discussion
 * group or adds them to an existing one. Row taps flip the flag for that position in hs, a map
 * shared with the adapter. The right toolbar action turns the ticked positions into member IDs and
 * calls the chat client. With "isAdd" set, members go to the discussion named by "targetId" and,
 * on success, the discussion chat reopens while the conversation and settings screens close;
 * otherwise a new discussion is created and opened.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.RCDiscussSelectAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.widgets.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RCDiscussMemberSelectActivity extends ImageAndTextBaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv;
    private ArrayList<FriendsBean> list;
    private ArrayList<FriendsBean> selectedList;
    /**
     * Row position to ticked state; the same map is given to the adapter so it can draw the check
     * boxes.
     */
    private HashMap<Integer, Boolean> hs;
    private RCDiscussSelectAdapter adapter;
    private LoadingDialog mLoadingDialog = null;
    /**
     * Stays false unless the caller passes "isAdd", so a plain launch creates a new discussion.
     */
    private boolean isAdd = false;
    private String mTargetId;
    private String title;

    @Override
    public int getLayoutID() {
        return R.layout.rc_disucss_member_select;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("选择讨论成员");
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        list = it.getParcelableArrayListExtra("friends");
        isAdd = it.getBooleanExtra("isAdd", false);
        mTargetId = it.getStringExtra("targetId");
        title = it.getStringExtra("title");
        selectedList = new ArrayList<>();
        hs = new HashMap<>();
        adapter = new RCDiscussSelectAdapter(this, R.layout.rc_list_item_discuss_select_list, list, hs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CheckBox cb = (CheckBox) parent.findViewById(R.id.select_list_checkbox);
            // Expects hs to hold a value for the clicked position; if it does not, unboxing throws
            // and the catch leaves the selection unchanged.
            boolean status = hs.get(position);
            cb.setChecked(!status);
            // The map, not the check box, is the record of selection that onRightAction reads.
            hs.put(position, !status);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.member_select_list_lv);
    }

    @Override
    public void bindDataToView() {
        lv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        lv.setOnItemClickListener(this);
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("完成");
    }

    @Override
    public void onRightAction(View view) {
        try {
            selectedList.clear();
            // Walks the map in HashMap order, so selected members may not follow list order;
            // positions mapped to false are skipped.
            Iterator<Map.Entry<Integer, Boolean>> it = hs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Boolean> entry = it.next();
                int key = entry.getKey();
                boolean val = entry.getValue();
                if (val) {
                    selectedList.add(list.get(key));
                }
            }
            // With nothing ticked the action does nothing and the screen stays open.
            if (selectedList.size() > 0) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    // Each friend's mobile number serves as their chat user ID.
                    ids.add(selectedList.get(i).getMobile());
                }
                if (isAdd) {
                    // Adding needs a target discussion; without one nothing happens.
                    if (!TextUtils.isEmpty(mTargetId)) {
                        RongIM.getInstance().getRongIMClient().addMemberToDiscussion(mTargetId, ids, new
                                RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        RongIM.getInstance().startDiscussionChat(RCDiscussMemberSelectActivity.this, mTargetId, title);
                                        // After members are added, the old conversation and
                                        // settings screens are closed through their static
                                        // instances so the reopened chat is not stacked on top of
                                        // them.
                                        if (RCConversationActivity.rcConversationActivity_instace != null) {
                                            RCConversationActivity.rcConversationActivity_instace.finish();
                                        }
                                        if (ConversationSettingActivity.conversationSettingActivity_Instace != null) {
                                            ConversationSettingActivity.conversationSettingActivity_Instace.finish();
                                        }
                                        RCDiscussMemberSelectActivity.this.finish();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                    }
                } else {
                    // A new discussion always gets the fixed name "讨论组" and opens with that title,
                    // using the ID handed to the callback.
                    RongIMClient.getInstance().createDiscussion("讨论组", ids, new RongIMClient.CreateDiscussionCallback() {
                        @Override
                        public void onSuccess(String s) {
                            RongIM.getInstance().startDiscussionChat(
                                    RCDiscussMemberSelectActivity.this, s, "讨论组");
                            RCDiscussMemberSelectActivity.this.finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
