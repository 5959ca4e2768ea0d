/*
 * Loads comment templates from the server as a list of section titles and template texts, and
 * returns the text the user taps to the calling screen. The toolbar title and an optional
 * right-hand label come from intent extras. bindDataToView requests the template URL and, on
 * success, flattens the returned JSON object into one CModel list that feeds both the adapter and
 * contentListener. The adapter reports a position in that same list, and contentListener sends
 * that row's content back with GETMODELCONTENT and finishes.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.CommentModelAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.JustItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评模板积累页
 */
public class CommentModelAct extends ImageAndTextBaseActivity implements CommentModelAdapter
        .ContentClickListener {

    private Intent dataIntent;
    /**
     * Null or empty hides the right toolbar area; otherwise its text becomes the label of
     * rightView.
     */
    private String rightActionName;
    private String toolBarTitle;
    /**
     * Assigned in changeRightContent. initToolBar writes to it only when rightActionName is
     * non-empty, and relies on the view having been supplied by then.
     */
    private TextView rightView;

    private RecyclerView modelRecyclerView;
    /**
     * Filled by the network callback and indexed by contentListener. It is created at declaration,
     * so contentListener never finds it null.
     */
    private List<CModel> list = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_comment_model;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        toolBarTitle = dataIntent.getStringExtra("toolbarTitle");
        rightActionName = dataIntent.getStringExtra("toolbarRightAction");
    }

    @Override
    public void initToolBar() {
        // A missing or empty "toolbarTitle" extra falls back to the app name.
        setToolBarTitle(TextUtils.isEmpty(toolBarTitle) ? getString(R.string.app_name) :
                toolBarTitle);
        if (TextUtils.isEmpty(rightActionName)) {
            setRightLayoutVisibility(View.GONE);
        } else {
            rightView.setText(rightActionName);
        }
    }

    @Override
    public void initView() {
        modelRecyclerView = (RecyclerView) findViewById(R.id.modelRecyclerView);
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        String modelUrl = UrlUtil.getModelUrl();
        OKHttpUtils.getInstance()
                .doGetOnMain(modelUrl, false, new BaseCallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Network failures and non-success responses both end with the same toast;
                        // nothing is shown in the list.
                        LogUtil.printErrorLog(CommentModelAct.this.TAG + ":" + e.toString());
                        ToastUtil.toastString("获取模板失败");
                    }

                    @Override
                    public void onSuccess(Call call, String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Each key is a section title and its value holds that section's
                            // template strings.
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                // For example, {"Praise":["Good","Neat"]} becomes [title "Praise",
                                // content "Good", content "Neat"]. getString returns the array's
                                // JSON text, so the value may be either a JSON array or a string
                                // containing one.
                                list.add(new CModel(0, next));
                                String string = jsonObject.getString(next);
                                JSONArray jsonArray = new JSONArray(string);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(new CModel(1, jsonArray.getString(i)));
                                }
                            }
                            commentModelAdapter = new CommentModelAdapter(list, mContext);
                            commentModelAdapter.setmContentClickListener(CommentModelAct.this);
                            // The decoration is given the item count at this moment, after the
                            // list has been fully built.
                            modelRecyclerView.addItemDecoration(new JustItemDecoration(mContext,
                                    1, list.size(), -1));
                            modelRecyclerView.setAdapter(commentModelAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {
                        LogUtil.printErrorLog(CommentModelAct.this.TAG + ":" + response.code());
                        ToastUtil.toastString("获取模板失败");
                    }

                    // The adapter is held by the anonymous callback, not by the activity.
                    private CommentModelAdapter commentModelAdapter;
                });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void changeRightContent(View view) {
        rightView = (TextView) view;
    }

    @Override
    public void contentListener(int position) {
        Intent intent;
        try {
            intent = new Intent();
            // The position indexes list directly, title rows included. An out-of-range position is
            // caught, shown as an unknown-error toast, and the activity still finishes without
            // setting a result.
            intent.putExtra("stringContent", list.get(position).getContent());
            setResult(Globals.ResultCode.GETMODELCONTENT, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG + ":" + e.toString());
            ToastUtil.toastString(R.string.unknowError);
        }
        finish();
    }


    /**
     * One row of the template list: a section title when type is 0, a template text when type is
     * 1.
     */
    public class CModel {
        private int type;
        private String content;

        public CModel(int type, String content) {
            this.type = type;
            this.content = content;
        }

        /**
         * 0：标题，1：具体内容
         *
         * @return 类型
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
