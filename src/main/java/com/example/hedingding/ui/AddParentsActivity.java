/*
 * Screen for binding a family member: it collects a mobile number, a password typed twice and a
 * name, and hands the work to an AddParentContract presenter. The presenter is created in initData
 * and hands itself back through setPresenter. After that, the toolbar's right button calls
 * addParent, which reads the form through the four getters. loadData fills the list below the form
 * through setAdapter. The presenter drives the loading dialog with showLoading and disLoading, and
 * empties the form with clearAddData.
 */
package com.example.hedingding.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.AddParentContract;
import com.example.hedingding.mvp.presenter.AddParentPresenterImp;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

public class AddParentsActivity extends ImageAndTextBaseActivity implements AddParentContract.AddParentView {
    private EditText mobile_number, password, ok_password, user_name;
    private LoadingDialog loadingDialog;

    private RecyclerView userList;
    private AddParentContract.AddParentPresenter mAddParentPresenterImp;
    /**
     * Kept so the next setAdapter call can remove it; null until the first adapter arrives.
     */
    private JustItemDecoration mJustItemDecoration = null;

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_parents;

    }

    @Override
    public void initData() {
        // the presenter registers itself through setPresenter
        new AddParentPresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);

    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.faimlyPeopleBind));
    }

    @Override
    public void initView() {
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        password = (EditText) findViewById(R.id.password);
        ok_password = (EditText) findViewById(R.id.ok_password);
        user_name = (EditText) findViewById(R.id.user_name);
        userList = (RecyclerView) findViewById(R.id.userList);
        // Requests that the soft keyboard stay hidden when the window takes focus, so the form
        // does not open with the keyboard up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userList.setLayoutManager(new WjxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        // The presenter field is filled only when the presenter's constructor calls setPresenter,
        // so both presenter calls are guarded against it being unset.
        if (mAddParentPresenterImp != null) {
            mAddParentPresenterImp.loadData();
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRightAction(View view) {
        if (mAddParentPresenterImp != null) {
            mAddParentPresenterImp.addParent();
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void changeRightContent(View view) {
        TextView textView = (TextView) view;
        // Labels the toolbar's right button; tapping it reaches onRightAction.
        textView.setText("添加");
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            // The isShowing checks make repeated show or dismiss calls harmless.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setPresenter(AddParentContract.AddParentPresenter presenter) {
        mAddParentPresenterImp = presenter;
    }

    @Override
    public String getAddAccount() {
        // Each getter trims the text, so input of only spaces reaches the presenter as an empty
        // string.
        return mobile_number.getText().toString().trim();
    }

    @Override
    public String getAddPassWord() {
        return password.getText().toString().trim();
    }

    @Override
    public String getAddPassWord2() {
        return ok_password.getText().toString().trim();
    }

    @Override
    public String getAddName() {
        return user_name.getText().toString().trim();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter,int Count) {
        // The old decoration is removed first; otherwise each call would stack another divider on
        // the list.
        if (userList != null && mJustItemDecoration != null) {
            userList.removeItemDecoration(mJustItemDecoration);
        }

        // Count is passed straight to the decoration together with a spacing dimension and a gray
        // color.
        mJustItemDecoration = new JustItemDecoration(this,
                1,
                Count,
                R.dimen.wjx_padding10, Color.GRAY);
        userList.addItemDecoration(mJustItemDecoration);
        userList.setAdapter(adapter);

    }

    @Override
    public void clearAddData() {
        mobile_number.setText("");
        password.setText("");
        ok_password.setText("");
        user_name.setText("");
        // Reapplied after clearing so the keyboard stays hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
