/*
 * Hosts a chat conversation whose title, target and type all come from the launching intent's data
 * URI. The toolbar title is the URI's "title" query parameter. The right toolbar button builds a
 * conversationSetting URI for the same target and type and opens it with a view intent. A static
 * reference to the running instance lets other screens close it.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class RCConversationActivity extends ImageAndImageBaseActivity {
    private String targetId;
    private Conversation.ConversationType mConversationType;
    private String title;
    /**
     * Set in initData and read by RCDiscussMemberSelectActivity, which finishes this screen after
     * adding discussion members.
     */
    public static RCConversationActivity rcConversationActivity_instace = null;

    @Override
    public int getLayoutID() {
        return R.layout.rc_conversation;
    }

    @Override
    public void initToolBar() {
        // Also kept for onRightAction, which passes it on to the settings screen.
        title = getIntent().getData().getQueryParameter("title");
        setToolBarTitle(title);
    }

    @Override
    public void initData() {
        rcConversationActivity_instace = this;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindDataToView() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRightAction(View view) {
        try{
            Intent intent = getIntent();
            Uri uri = null;
            targetId = intent.getData().getQueryParameter("targetId");
            // A URI without "targetId" only shows a toast.
            if (targetId == null) {
                Toast.makeText(this, "未找到此用户", Toast.LENGTH_LONG).show();
            } else {
                // The type comes from the URI's last path segment upper-cased with Locale.US, so
                // case mapping does not depend on the device language; an unknown name makes
                // valueOf throw IllegalArgumentException, which the catch below absorbs.
                mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().
                        toUpperCase(Locale.US));
                uri = Uri.parse("demo://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationSetting").
                        appendPath(mConversationType.getName()).appendQueryParameter("targetId", targetId).build();
                Intent chatIntent = new Intent(Intent.ACTION_VIEW);
                chatIntent.putExtra("title", title);
                chatIntent.putExtra("mConversationType", mConversationType);
                chatIntent.setData(uri);
                startActivity(chatIntent);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public void changeRightContent(View view) {
        ImageView rightIV = (ImageView) view;
        rightIV.setImageResource(R.mipmap.de_conversation_info);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
