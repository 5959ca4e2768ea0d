/*
 * Shows a customer-service question screen whose content comes from a presenter through the
 * RobertContract view methods. initData creates the presenter with this view, but later calls use
 * only the reference handed to setPresenter, so each delegating call checks it for null first.
 * bindDataToView asks for the question types. The presenter answers through this view: it supplies
 * a list adapter, the speech text and the answer text, and it switches between list and answer
 * with setListViewIsShow.
 */
package com.example.hedingding.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.RobertContract;
import com.example.hedingding.mvp.presenter.RobertPresenterImp;
import com.example.hedingding.widgets.LoadingDialog;

public class RobertActivity extends ImageAndTextBaseActivity implements RobertContract.RobertView{

    private LinearLayout mRobertLinear;
    private TextView mRobertSay;
    private ListView mRobertQList;
    private TextView mRobertQDetail;

    private RobertContract.RobertPresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_robert;
    }

    @Override
    public void initData() {
        // Created before the presenter, so showLoading works even if the presenter calls it at
        // once. Both loading methods check isShowing, so repeated calls neither stack dialogs nor
        // dismiss one that is not shown.
        loadingDialog=new LoadingDialog(this,false);
        new RobertPresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("智能客服");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mRobertLinear = (LinearLayout) findViewById(R.id.robertLinear);
        mRobertSay = (TextView) findViewById(R.id.robertSay);
        mRobertQList = (ListView) findViewById(R.id.robertQList);
        mRobertQDetail = (TextView) findViewById(R.id.robertQDetail);

        // The answer area starts with the main hint text until the presenter supplies an answer
        // through setQAnswer.
        mRobertQDetail.setText(getString(R.string.robertMainHint));
    }

    @Override
    public void bindDataToView() {
        if(presenter!=null){
            presenter.loadQType();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        if(presenter!=null){
            presenter.back();
        }
    }

    /**
     * Does not call super, so the back key closes the screen only if the presenter's back does so;
     * without a presenter it does nothing.
     */
    @Override
    public void onBackPressed() {
        if(presenter!=null){
            presenter.back();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(RobertContract.RobertPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        mRobertQList.setAdapter(adapter);
    }

    @Override
    public void setQDetails(String content) {
        mRobertSay.setText(content);
    }

    @Override
    public void setQAnswer(String answer) {
        mRobertQDetail.setText(answer);
    }

    /**
     * The list and the answer text are mutually exclusive: true shows the question list and hides
     * the answer, and false does the reverse.
     */
    @Override
    public void setListViewIsShow(boolean isShow) {
        if(isShow){
            mRobertQList.setVisibility(View.VISIBLE);
            mRobertQDetail.setVisibility(View.GONE);
        }else{
            mRobertQList.setVisibility(View.GONE);
            mRobertQDetail.setVisibility(View.VISIBLE);
        }
    }
}
