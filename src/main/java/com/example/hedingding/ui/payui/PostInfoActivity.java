/*
 * Collects what must be submitted for a student's package: name, ID number, address, three ID card
 * photos and two agreement checkboxes, with links that open the two agreement pages. initData
 * reads the StudentBean and ShopBean from the intent, publishes this instance in the static
 * postInfoActivity, and creates a PostInfoPresenterImp. The presenter field is set only through
 * setPresenter. The view methods let the presenter read the form, put photos into their slots,
 * show or hide the loading dialog and move on through jumpActivity. jumpActivity opens
 * OrderInfoActivity with both beans.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.presenter.PostInfoPresenterImp;
import com.example.hedingding.ui.WebViewActivity;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.LoadingDialog;

public class PostInfoActivity extends ImageAndTextBaseActivity implements PostInfoContract.PostInfoView{

    private StudentBean studentBean;
    private LoadingDialog loadingDialog;
    private ShopData.ShopBean shopBean;

    private PostInfoContract.PostInfoPresenter presenter;

    private ScrollView mPostInfoLayout;

    private EditText mName;
    private EditText mId_number;
    private EditText mAddress;

    private ImageView mIdCard_z;

    private ImageView mIdCard_f;

    private ImageView mIdCard_person;

    private CheckBox mHadRead;

    private TextView mRuwangxiyi;

    private CheckBox mAgree;

    private TextView mTongxinxieyi;

    private ImageView mAgreePost;

    private Intent dataIntent;

    /**
     * This is set in initData so PayResultActivity can finish this screen. It is cleared in
     * onDestroy.
     */
    public static PostInfoActivity postInfoActivity = null;
    @Override
    public int getLayoutID() {
        return R.layout.activity_post_info;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        // The package arrives as a Parcelable and the student as a Serializable. Either may be
        // null, and jumpActivity checks both before leaving.
        shopBean = (ShopData.ShopBean) dataIntent.getParcelableExtra("shopBean");
        loadingDialog = new LoadingDialog(this,false);
        postInfoActivity = this;
        new PostInfoPresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("信息提交");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mPostInfoLayout = (ScrollView) findViewById(R.id.postInfoLayout);
        mName = (EditText) findViewById(R.id.name);
        mId_number = (EditText) findViewById(R.id.id_number);
        mAddress = (EditText) findViewById(R.id.address);
        mIdCard_z = (ImageView) findViewById(R.id.idCard_z);

        mIdCard_f = (ImageView) findViewById(R.id.idCard_f);

        mIdCard_person = (ImageView) findViewById(R.id.idCard_person);

        mHadRead = (CheckBox) findViewById(R.id.hadRead);
        mRuwangxiyi = (TextView) findViewById(R.id.ruwangxiyi);
        mAgree = (CheckBox) findViewById(R.id.agree);
        mTongxinxieyi = (TextView) findViewById(R.id.tongxinxieyi);
        mAgreePost = (ImageView) findViewById(R.id.agreePost);
    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    public void postImage(View view) {
        // handlerClick exists only on PostInfoPresenterImp and not in the contract, hence the
        // instanceof check before the cast. The tapped view's id tells the presenter which photo
        // slot is meant.
        if (presenter != null && presenter instanceof PostInfoPresenterImp) {
            ((PostInfoPresenterImp)presenter).handlerClick(view.getId());
        }
    }

    /**
     * Sends only the user id, the student id and the package name. The typed fields and checkboxes
     * are not passed here but stay readable through getName, getIDCardNum, getAddress, isReadAgree
     * and isAgree.
     */
    public void postInfo(View view) {
        if (presenter != null) {
            presenter.postData(WjxApp.getWjxApp().getUserID(),studentBean.getId(),shopBean.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter-specific handlerActivityResult, behind the
        // same instanceof guard as postImage.
        if (presenter != null && presenter instanceof PostInfoPresenterImp) {
            ((PostInfoPresenterImp)presenter).handlerActivityResult(requestCode,resultCode,data);
        }
    }
    @Override
    public void onLeftAction(View view) {
        finish();
    }

    /**
     * All three text getters trim, so a field holding only spaces comes back as an empty string.
     */
    @Override
    public String getName() {
        return mName.getText().toString().trim();
    }

    @Override
    public String getIDCardNum() {
        return mId_number.getText().toString().trim();
    }

    @Override
    public String getAddress() {
        return mAddress.getText().toString().trim();
    }

    @Override
    public boolean isReadAgree() {
        return mHadRead.isChecked();
    }

    @Override
    public boolean isAgree() {
        return mAgree.isChecked();
    }

    @Override
    public void setBitmap(int imageID, Bitmap bitmap) {
        // Maps a view id to one of the three photo slots. Any other id is ignored, and the bitmap
        // is not shown.
        switch (imageID) {
            case R.id.idCard_f:
                mIdCard_f.setImageBitmap(bitmap);
                break;
            case R.id.idCard_person:
                mIdCard_person.setImageBitmap(bitmap);
                break;
            case R.id.idCard_z:
                mIdCard_z.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void jumpActivity() {
        // OrderInfoActivity receives both beans as extras, so both are required. The activityclass
        // extra names this screen as the sender.
        if (shopBean != null && studentBean != null) {
            Intent intent = new Intent(this,OrderInfoActivity.class);
            intent.putExtra("studentBean",studentBean);
            intent.putExtra("shopBean",shopBean);
            intent.putExtra("activityclass","PostInfoActivity");
            startActivity(intent);
        } else {
            ToastUtil.toastString("未获取到套餐或学生信息");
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
    public void setPresenter(PostInfoContract.PostInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void xieYiClick(View view) {
        Intent intent = new Intent(this,WebViewActivity.class);
        Bundle bundle = new Bundle();
        // The tapped text picks the agreement URL passed to WebViewActivity. For any other view,
        // the bundle has no url entry.
        switch (view.getId()) {
            case R.id.ruwangxiyi:
                bundle.putString("url", UrlUtil.getNetworkAccessProtocol());
                break;
            case R.id.tongxinxieyi:
                bundle.putString("url",UrlUtil.getRealNameProtocol());
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work, then drops the reference so the guarded handlers
        // stop reaching it.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // Clears the static only while it still points at this instance. A newer PostInfoActivity
        // that has already replaced it keeps its reference.
        if (postInfoActivity == this) {
            postInfoActivity = null;
        }
        super.onDestroy();
    }
}
