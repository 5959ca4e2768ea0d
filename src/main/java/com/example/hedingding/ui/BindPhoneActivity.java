/*
 * Edits the family and SOS phone numbers of a student's device. initData builds a load URL from
 * the StudentBean extra, picking an endpoint by device type: 8, 9 and 10 have their own, and other
 * types use JiMiApi. bindDataToView passes that URL to the presenter, which fills the fields back
 * through setDataToView. The save action builds a matching set URL from the trimmed fields and
 * calls presenter.BindData with 2 for types 8, 9 and 10 and with 1 otherwise. The presenter
 * arrives through setPresenter, and loading feedback runs through showLoading and disLoading.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.BindPhoneContract;
import com.example.hedingding.mvp.presenter.BindPhonePresenterImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.JiMiApi;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.LoadingDialog;

import java.net.URLEncoder;

public class BindPhoneActivity extends ImageAndTextBaseActivity implements BindPhoneContract.BindPhoneView {
    private EditText mName1,mPhoneNum1,mName2,mPhoneNum2,mName3,mPhoneNum3,
            mName4,mPhoneNum4;
    private LinearLayout mLlName1,mLlName2,mLlName3,mLlName4,mLl4;

    private String familyNumberNew,setFamilySos;
    private Intent intent;
    private StudentBean studentBean;
    /**
     * Stays 0 when no usable StudentBean arrives, which selects the generic JiMiApi paths and the
     * name-and-number layout.
     */
    private int mDeviceType;
    private BindPhoneContract.BindPhonePresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_bindph_phone;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("亲情号设置");
    }

    @Override
    public void initData() {
        intent = getIntent();
        studentBean = (StudentBean) intent.getSerializableExtra("studentBean");
        LogUtil.logD("bindPhone "+studentBean);
        // Without a bean or an IMEI, the URL stays empty and bindDataToView only shows a failure
        // toast.
        if(studentBean==null||TextUtils.isEmpty(studentBean.getImei())){
            familyNumberNew = "";
        }else {
            familyNumberNew = JiMiApi.getFamilyNumberNew(studentBean.getImei());
            mDeviceType = studentBean.getMyDeviceType();
            if (mDeviceType==8) {
                familyNumberNew = Globals.DOMAIN + "index.php?r=webInterface/Getdevice4G&imei=" + studentBean.getImei();
            }  else if(mDeviceType==10){
                // Type 10 is addressed by the device phone number from getDevicetel instead of the
                // IMEI.
                familyNumberNew = Globals.DOMAIN + "index.php?r=webInterface/Getfaxdevice&number=" + studentBean.getDevicetel();
            } else if(mDeviceType==9){
                familyNumberNew = Globals.DOMAIN + "index.php?r=webInterface/Getzzxdevice&imei="+ studentBean.getImei();
            }
        }
        // The created object is not kept here; the presenter field is only filled through
        // setPresenter.
        new BindPhonePresenterImp(this);
        loadingDialog = new LoadingDialog(this,"正在加载中",true);
    }

    @Override
    public void initView() {
        mName1 = (EditText) findViewById(R.id.name1);
        mPhoneNum1 = (EditText) findViewById(R.id.phoneNum1);

        mName2 = (EditText) findViewById(R.id.name2);
        mPhoneNum2 = (EditText) findViewById(R.id.phoneNum2);

        mName3 = (EditText) findViewById(R.id.name3);
        mPhoneNum3 = (EditText) findViewById(R.id.phoneNum3);

        mLl4 = (LinearLayout) findViewById(R.id.ll4);
        mName4 = (EditText) findViewById(R.id.name4);
        mPhoneNum4 = (EditText) findViewById(R.id.phoneNum4);

        mLlName1 = (LinearLayout) findViewById(R.id.llName1);
        mLlName2 = (LinearLayout) findViewById(R.id.llName2);
        mLlName3 = (LinearLayout) findViewById(R.id.llName3);
        mLlName4 = (LinearLayout) findViewById(R.id.llName4);

        // Type 10 hides the four name rows and shows the ll4 row, and every other type does the
        // reverse; this relies on initData having set mDeviceType first.
        if(mDeviceType==10){
            mLlName1.setVisibility(View.GONE);
            mLlName2.setVisibility(View.GONE);
            mLlName3.setVisibility(View.GONE);
            mLlName4.setVisibility(View.GONE);
            mLl4.setVisibility(View.VISIBLE);
        }else{
            mLlName1.setVisibility(View.VISIBLE);
            mLlName2.setVisibility(View.VISIBLE);
            mLlName3.setVisibility(View.VISIBLE);
            mLlName4.setVisibility(View.VISIBLE);
            mLl4.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDataToView() {
        LogUtil.logD(familyNumberNew+"presenterpresenter"+presenter);
        // Loads only when both a presenter and a URL exist; for example, a bean without an IMEI
        // leaves the URL empty and shows the error toast.
        if(presenter!=null&&!TextUtils.isEmpty(familyNumberNew)){
            presenter.loadData(familyNumberNew);
        }else{
            ToastUtil.toastString("获取设备信息失败！");
        }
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
        ((TextView)view).setText("保存");
    }

    @Override
    public void onRightAction(View view) {
        try {
            if(presenter!=null){
                String name1 = mName1.getText().toString().trim();
                String phoneNum1 = mPhoneNum1.getText().toString().trim();

                String name2 = mName2.getText().toString().trim();
                String phoneNum2 = mPhoneNum2.getText().toString().trim();

                String name3 = mName3.getText().toString().trim();
                String phoneNum3 = mPhoneNum3.getText().toString().trim();

                mName4.getText().toString().trim();
                String phoneNum4 = mPhoneNum4.getText().toString().trim();

                // The generic JiMiApi URL is built first and kept for types other than 8, 9 and
                // 10; names are URL-encoded as UTF-8, while numbers are sent as typed.
                if(studentBean!=null) {
                    setFamilySos = JiMiApi.setFamilyandSOS(studentBean.getImei(),
                            URLEncoder.encode(name1,"UTF-8"),phoneNum1,URLEncoder.encode(name2,"UTF-8"),phoneNum2,URLEncoder.encode(name3,"UTF-8"),phoneNum3);
                }else{
                    setFamilySos = "";
                }

                // With no bean, mDeviceType is still 0, so control goes to BindData(1, "") with
                // the empty URL; the studentBean reads below are reached only for types 8, 9 and
                // 10, which are set from a bean.
                if(mDeviceType==8||mDeviceType==10||mDeviceType==9){
                    if(mDeviceType==8){
                        setFamilySos = Globals.DOMAIN +"index.php?r=webInterface/Setdevice4Gand"+
                                "&imei="+studentBean.getImei()+"&name1="+URLEncoder.encode(name1,"UTF-8")+
                                "&number1="+phoneNum1+"&name2="+URLEncoder.encode(name2,"UTF-8")+"&number2="+phoneNum2
                                +"&name3="+URLEncoder.encode(name3,"UTF-8")+"&number3="+phoneNum3;
                    }else if(mDeviceType==10){
                        // Type 10 sends no names, only numbers 1 to 4 against the device phone
                        // number; phoneNum4 is used only in this branch.
                        setFamilySos = Globals.DOMAIN+"index.php?r=webInterface/Setfaxdeviceand&"+
                                "tnumber="+studentBean.getDevicetel()+"&number1="+phoneNum1
                                +"&number2="+phoneNum2+
                                "&number3="+
                                phoneNum3+"&number4="+phoneNum4;
                    }else if(mDeviceType==9){
                        setFamilySos = Globals.DOMAIN +"index.php?r=webInterface/Setzzxdeviceand"+
                                "&imei="+studentBean.getImei()+"&name1="+URLEncoder.encode(name1,"UTF-8")+
                                "&number1="+phoneNum1+"&name2="+URLEncoder.encode(name2,"UTF-8")+"&number2="+phoneNum2
                                +"&name3="+URLEncoder.encode(name3,"UTF-8")+"&number3="+phoneNum3;
                    }
                    // Mode 2 goes with the type-specific URLs built above, mode 1 with the JiMiApi
                    // URL.
                    presenter.BindData(2,setFamilySos);
                }else{
                    presenter.BindData(1,setFamilySos);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null&&!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void disLoading() {
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDataToView(String name1, String number1, String name2, String number2, String name3, String number3, String name4, String number4) {
        // Called by the presenter after loading; all eight fields are filled even when the type 10
        // layout hides the name rows.
        mName1.setText(name1);
        mPhoneNum1.setText(number1);
        mName2.setText(name2);
        mPhoneNum2.setText(number2);
        mName3.setText(name3);
        mPhoneNum3.setText(number3);
        mName4.setText(name4);
        mPhoneNum4.setText(number4);
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work and drops the reference, so nothing later reaches it
        // through this view.
        if(presenter!=null){
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
