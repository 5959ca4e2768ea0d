/*
 * Binds a device to a student and pushes the device's phone-number settings, then caches what the
 * server accepted. initData reads the intent extras, initView finds the views, and bindDataToView
 * hides or relabels sections by device type. On save, the added whitelist rows are collected and a
 * new round starts: postNumber is bumped and the counters are reset. The round always sends one
 * POST for the binding and, when appUrl_ios is empty and deviceType is 4, GETs for family and
 * whitelist numbers. Callbacks count successes against taskNumber, successFlag limits each round
 * to one failure toast, and the final success writes the field values to SharedPreferences.
 */
package com.example.hedingding.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.JiMiApi;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ReadXML;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.WanQinApi;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSetActivity extends ImageAndTextBaseActivity {

    /**
     * Filled from the intent; shown in imei_ed and joined with id to form the cache key, while the
     * bind request sends the edit text instead.
     */
    private String IMEI;
    private int deviceType;//设备类型
    private EditText hc_sos1,hc_sos2,hc_sos3,hc_qin_name1,hc_qin_name2,hc_qin_name3,hc_qin_phone1,hc_qin_phone2,hc_qin_phone3,imei_ed,device_num;
    private EditText qin_name4,qin_phone4;

    private Button hc_white_name_add;
    private StudentBean studentBean;
    private View A1_A3_layout;
    private String id;
    private String appUrl_ios,appPackage;
    private Intent dataIntent;
    private SeekBar seekBar;
    private TextView seekBar_num;
    /**
     * Set only by the seek bar listener, to one of 0, 3, 5, 10, 15, 30, 60 or 120; 0 is shown as
     * closed.
     */
    private int num = 0;//定位跟踪间隔(分钟)
    /**
     * Caps the number of whitelist rows; it never exceeds the 15 slots of whiteName and
     * whiteNumber, so packageSubmitData stays in bounds. Device type 2 lowers it to 5.
     */
    private int maxWhiteCount = 15;//允许添加好友号码个数
    /**
     * Each success callback of the current round adds one; when it equals taskNumber the round is
     * complete.
     */
    private int finishFlag = 0;//已完成任务个数
    /**
     * Round id, incremented on every save tap; requests capture it so that answers from an earlier
     * tap can be told apart.
     */
    private int postNumber = 0;//post请求次数 已完成任务相对应
    /**
     * Count of requests started in the current round; every submit method adds one before sending,
     * and only when it actually sends.
     */
    private int taskNumber = 0;
    /**
     * Number of whitelist rows inserted by onAddFriendTelClick; it only grows, and
     * packageSubmitData reads exactly this many rows.
     */
    private int current_wn_count = 0;
    /**
     * Slot i holds the name from row i; slots beyond the rows read stay null, which is why the URL
     * and cache builders strip the text "null".
     */
    private String[] whiteName = new String[15];//好友号码名称 最多15个
    private String[] whiteNumber = new String[15];
    /**
     * True at the start of each round; the first failure clears it, so only one failure toast
     * shows and later callbacks of that round skip all handling, including success counting.
     */
    private boolean successFlag = true;
    private String newSOSUrl = "";
    private String newWhiteUrl = "";
    private String newFamilyUrl = "";
    private String newRingModeUrl = "";
    private String newTimeLocationUrl = "";
    public static String showSOS = "";
    public static String showWhite = "";
    public static String showFamily = "";
    /**
     * Static, so these outlive the activity and are shared by every instance in the process; each
     * holds the last URL accepted for its setting, and a setting is re-sent only when the newly
     * built URL differs.
     */
    public static String oldSOSUrl = "";
    public static String oldWhiteUrl = "";
    public static String oldFamilyUrl = "";
    public static String oldRingModeUrl = "";
    public static String oldTimeLocationUrl = "";
    /**
     * Passed as the device account to the WanQinApi builders for device type 4; starts empty.
     */
    private String deviceID = "";//设备账号
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPreferencesDeviceID;
    private String localPackageString="";
    /**
     * Key of the cached settings JSON in the "loacalimei" preferences; for example id "12" and
     * IMEI "8600" give "128600".
     */
    private String loacalIdToken="";
    /**
     * Index into the three choices of onSetVoiceClick, 0 to 2; also the item preselected when the
     * dialog opens.
     */
    private int alarm = 0;//闹铃模式

    @Override
    public int getLayoutID() {
        return R.layout.activity_device_setting_acitvity;
    }


    @Override
    public void initData() {
        // Must run before bindDataToView, which reads the fields set here; a missing "devicetype"
        // extra gives 0, which matches none of the type-specific branches and uses the JiMi paths.
        dataIntent = getIntent();
        id  = dataIntent.getStringExtra(Globals.IntentKey.ID);
        deviceType  = dataIntent.getIntExtra("devicetype",0);
        appUrl_ios = dataIntent.getStringExtra("appurl_ios");
        appPackage = dataIntent.getStringExtra("apppackage");
        IMEI = dataIntent.getStringExtra("imei");
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");//传过来的学生信息
        sharedPreferences = getSharedPreferences("loacalimei",MODE_PRIVATE);
        sharedPreferencesDeviceID = getSharedPreferences("deviceID",MODE_PRIVATE);
        // A missing extra joins as the text "null", for example "null8600".
        loacalIdToken = id + IMEI;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initView() {
        imei_ed = (EditText) findViewById(R.id.imei_ed);
        device_num = (EditText) findViewById(R.id.device_num);
        hc_sos1 = (EditText) findViewById(R.id.hc_sos1);
        hc_sos2 = (EditText) findViewById(R.id.hc_sos2);
        hc_sos3 = (EditText) findViewById(R.id.hc_sos3);
        hc_qin_name1 = (EditText) findViewById(R.id.hc_qin_name1);
        hc_qin_name2 = (EditText) findViewById(R.id.hc_qin_name2);
        hc_qin_name3 = (EditText) findViewById(R.id.hc_qin_name3);
        hc_qin_phone1 = (EditText) findViewById(R.id.hc_qin_phone1);
        hc_qin_phone2 = (EditText) findViewById(R.id.hc_qin_phone2);
        hc_qin_phone3 = (EditText) findViewById(R.id.hc_qin_phone3);
        hc_white_name_add = (Button) findViewById(R.id.hc_white_name_add);
        A1_A3_layout = findViewById(R.id.device_setting_A1_A3_Linear);
        seekBar = (SeekBar) findViewById(R.id.hc_switch);
        // Progress runs 0 to 160; the listener snaps it to steps of 20, and the last step, 140,
        // covers 140 to 160.
        seekBar.setMax(160);//拖动条的长度
        seekBar_num = (TextView) findViewById(R.id.hc_switch_num);
    }

    @Override
    public void bindDataToView() {
        // Any exception, such as a null studentBean, skips every later step and is only printed,
        // which leaves the type-specific sections unchanged.
        try {
            imei_ed.setText(IMEI);
            device_num.setText(studentBean.getDevicetel());

            if (!TextUtils.isEmpty(appUrl_ios)) {
                //是否需要隐藏是A1、A3
                A1_A3_layout.setVisibility(View.GONE);
            }
            // Type 1 hides the same section as a non-empty appUrl_ios.
            if (1 == deviceType){
                A1_A3_layout.setVisibility(View.GONE);
            }
            // Type 2 relabels two titles, hides two rows and allows only 5 whitelist rows.
            if (2 == deviceType){
                ((TextView) findViewById(R.id.textView5)).setText("监听号");
                findViewById(R.id.TableRow07).setVisibility(View.GONE);
                findViewById(R.id.TableRow08).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textView2)).setText("设备S/N");
                maxWhiteCount = 5;
            }

            // Type 4 hides the SOS and location sections and shows a fourth family row; qin_name4
            // and qin_phone4 are bound only here, and the type-4 branches of submitFamilyNumber
            // and setWanQinLocalJson read them.
            if(4 == deviceType){
                findViewById(R.id.soslinear).setVisibility(View.GONE);
                findViewById(R.id.addtion_qin).setVisibility(View.VISIBLE);
                findViewById(R.id.locationlinear).setVisibility(View.GONE);
                qin_phone4 =  (EditText) findViewById(R.id.hc_qin_phone4);
                qin_name4 =  (EditText) findViewById(R.id.hc_qin_name4);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initListener() {
        seekBar.setOnSeekBarChangeListener(seekbarlistener);
    }



    //自己定义个seekbar监听器
    private SeekBar.OnSeekBarChangeListener seekbarlistener
            = new SeekBar.OnSeekBarChangeListener() {


        // Acts only when the finger lifts: the progress is snapped down to the start of its
        // 20-wide band and the band is mapped to minutes. For example, a release at 57 falls in
        // 40–59, giving progress 40, num 5 and the label "5分钟"; a release at 10 gives 0 and "已关闭".
        @Override
        public void onStopTrackingTouch(SeekBar mSeekBar) {
            //获取到当前seekBar的值
            int seekProgress = mSeekBar.getProgress();
            //判断是手指离开拖动条时seekBar的值
            if (seekProgress < 20) {
                mSeekBar.setProgress(0);
                num = 0;
            } else if (seekProgress >= 20 && seekProgress < 40) {
                mSeekBar.setProgress(20);
                num = 3;
            } else if (seekProgress >= 40 && seekProgress < 60) {
                mSeekBar.setProgress(40);
                num = 5;
            } else if (seekProgress >= 60 && seekProgress < 80) {
                mSeekBar.setProgress(60);
                num = 10;
            } else if (seekProgress >= 80 && seekProgress < 100) {
                mSeekBar.setProgress(80);
                num = 15;
            } else if (seekProgress >= 100 && seekProgress < 120) {
                mSeekBar.setProgress(100);
                num = 30;
            } else if (seekProgress >= 120 && seekProgress < 140) {
                mSeekBar.setProgress(120);
                num = 60;
            } else if (seekProgress >= 140) {
                mSeekBar.setProgress(140);
                num = 120;
            }

            if (num == 0) {
                seekBar_num.setText("已关闭");
            } else {
                seekBar_num.setText(num + "分钟");
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //开始拖动滚动条，但不执行
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //拖动条进度改变的时候调用的方法,正在滑动时执行
        }
    };


    @Override
    public void onLeftAction(View view) {
        this.finish();
    }

    @Override
    public void onRightAction(View view) {
        try {
            // Must run before the submits so that whiteName and whiteNumber hold the current row
            // text when submitWhiteNumber builds its URL.
            packageSubmitData();//传值到成员变量
            // Counters are reset before any request starts. Bumping postNumber makes callbacks
            // from a previous tap stop matching the current round where they compare against it.
            taskNumber = 0;
            postNumber++;
            finishFlag = 0;
            successFlag = true;
            // The binding is always sent and counted as one task. Other settings add a task only
            // if their URL changed, so when nothing changed the binding's success alone completes
            // the round.
            submitDataBind();//绑定设备与学生关系

            //appUrl_ios为空时才提交以下的设置
            if (TextUtils.isEmpty(appUrl_ios)){
                if (4 == deviceType){//设置白名单跟亲情号码
                    submitFamilyNumber();
                    submitWhiteNumber();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the URL from the trimmed IMEI text and alarm; it is counted and sent only when it
     * differs from oldRingModeUrl, which is updated on success under "RINGMODE".
     */
    private void submitRingMode() {//提交铃声
        newRingModeUrl = JiMiApi.setRingMode(imei_ed.getText().toString().trim(), alarm);
        if (!newRingModeUrl.equals(oldRingModeUrl)){
            taskNumber ++;
            postJiMiDeviceSettingTask("RINGMODE",newRingModeUrl,postNumber);
        }
    }

    /**
     * Same pattern with num minutes; a success stores the URL in oldTimeLocationUrl.
     */
    private void submitTimeLocation() {//跟踪上传
        newTimeLocationUrl = JiMiApi.setTimeLocation(imei_ed.getText().toString().trim(), num);
        if (!newTimeLocationUrl.equals(oldTimeLocationUrl)){
            taskNumber ++;
            postJiMiDeviceSettingTask("TIMELOCATION",newTimeLocationUrl,postNumber);
        }
    }

    /**
     * The three SOS numbers are passed untrimmed; the URL is re-sent only when it differs from
     * oldSOSUrl.
     */
    private void submitSOS() {//上传SOS号码

        newSOSUrl = JiMiApi.setJiMiSOS(imei_ed.getText().toString().trim(), hc_sos1.getText().toString(), hc_sos2.getText().toString(), hc_sos3.getText().toString());
        if (!newSOSUrl.equals(oldSOSUrl)){
            taskNumber ++;
            postJiMiDeviceSettingTask("SOS",newSOSUrl,postNumber);
        }
    }

    /**
     * Type 4 builds a WanQin URL from deviceID, and other types build a JiMi URL from the IMEI
     * text; both receive slots 0 to 14 as name and number pairs.
     */
    private void submitWhiteNumber() {

        if (4 == deviceType){
            newWhiteUrl = WanQinApi.setWanQinWhite(deviceID, whiteName[0],whiteNumber[0],whiteName[1],whiteNumber[1],
                    whiteName[2],whiteNumber[2],whiteName[3],whiteNumber[3],whiteName[4],whiteNumber[4],
                    whiteName[5],whiteNumber[5],whiteName[6],whiteNumber[6],whiteName[7],whiteNumber[7],
                    whiteName[8],whiteNumber[8],whiteName[9],whiteNumber[9],whiteName[10],whiteNumber[10],
                    whiteName[11],whiteNumber[11],whiteName[12],whiteNumber[12],whiteName[13],whiteNumber[13],
                    whiteName[14],whiteNumber[14]);
            // Removes the text "null" and then all spaces; this stripped form is the one compared,
            // sent and, on success, stored in oldWhiteUrl.
            newWhiteUrl = newWhiteUrl.replace("null","");
            newWhiteUrl = newWhiteUrl.replace(" ","");
            if (!newWhiteUrl.equals(oldWhiteUrl)){
                taskNumber ++;
                postWanQinDeviceSettingTask("WHITE",newWhiteUrl,postNumber);
            }
        }else {
            newWhiteUrl = JiMiApi.setWhiteNumber(imei_ed.getText().toString().trim(),whiteName[0],whiteNumber[0],whiteName[1],whiteNumber[1],
                    whiteName[2],whiteNumber[2],whiteName[3],whiteNumber[3],whiteName[4],whiteNumber[4],
                    whiteName[5],whiteNumber[5],whiteName[6],whiteNumber[6],whiteName[7],whiteNumber[7],
                    whiteName[8],whiteNumber[8],whiteName[9],whiteNumber[9],whiteName[10],whiteNumber[10],
                    whiteName[11],whiteNumber[11],whiteName[12],whiteNumber[12],whiteName[13],whiteNumber[13],
                    whiteName[14],whiteNumber[14]);
            // This branch removes only "null", so spaces are kept.
            newWhiteUrl = newWhiteUrl.replace("null","");
            if (!newWhiteUrl.equals(oldWhiteUrl)){
                taskNumber ++;
                postJiMiDeviceSettingTask("WHITE",newWhiteUrl,postNumber);
            }
        }

    }

    private void submitFamilyNumber() {
        if (4 == deviceType){
            // Phones are trimmed and names are not; the fourth entry comes from the fields bound
            // for type 4 only.
            newFamilyUrl = WanQinApi.setWanQinSEEFNQuery(deviceID, hc_qin_name1.getText().toString(), hc_qin_phone1.getText().toString().trim(),
                    hc_qin_name2.getText().toString(), hc_qin_phone2.getText().toString().trim(),
                    hc_qin_name3.getText().toString(), hc_qin_phone3.getText().toString().trim(),qin_name4.getText().toString(),qin_phone4.getText().toString().trim());
            // Only spaces are removed here, as no array slots feed this URL.
            newFamilyUrl = newFamilyUrl.replace(" ","");
            if (!newFamilyUrl.equals(oldFamilyUrl)){
                taskNumber ++;
                postWanQinDeviceSettingTask("FAMILY",newFamilyUrl,postNumber);
            }
        }else {

            newFamilyUrl = JiMiApi.setJiMiFamilyNumber(imei_ed.getText().toString().trim()
                    , hc_qin_name1.getText().toString(), hc_qin_phone1.getText().toString().trim()
                    , hc_qin_name2.getText().toString(), hc_qin_phone2.getText().toString().trim()
                    , hc_qin_name3.getText().toString(), hc_qin_phone3.getText().toString().trim());
            if (!newFamilyUrl.equals(oldFamilyUrl)){
                taskNumber ++;
                // The empty switch type matches no case in postJiMiDeviceSettingTask, so a success
                // on this path leaves oldFamilyUrl unchanged and the same URL is sent again on the
                // next tap.
                postJiMiDeviceSettingTask("",newFamilyUrl,postNumber);
            }
        }
    }

    /**
     * Sends a GET; the postNumber parameter is the round at send time and shadows the field inside
     * the callback.
     */
    private void postJiMiDeviceSettingTask(final String switchType, final String url, final int postNumber) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only the first failure of the current round shows a toast; a failure carrying an
                // older round is dropped.
                if (successFlag && postNumber == DeviceSetActivity.this.postNumber){
                    successFlag = false;
                    Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Call call, String s) {
                String successflag = "";
                int state_flag = 0;
                try {
                    // The body passes through ReadXML.getXMLResult and is parsed as JSON. A
                    // "state" of 100 means success and 1001 means the device is offline; any other
                    // value, or a JSON error, leaves the flag empty.
                    String xmlString = ReadXML.getXMLResult(s);
                    JSONObject timelocationjsontwo = new JSONObject(xmlString);
                    state_flag = timelocationjsontwo.getInt("state");
                    if (100 == state_flag) {
                        successflag = Globals.SUBMIT_IMEIDATA_SUCCESS;

                        // Records the accepted URL so that the next tap skips this setting if it
                        // is unchanged.
                        switch (switchType){
                            case "SOS":
                                oldSOSUrl = url;
                                break;
                            case "WHITE":
                                oldWhiteUrl = url;
                                break;
                            case "FAMILY":
                                oldFamilyUrl = url;
                                break;
                            case "TIMELOCATION":
                                oldTimeLocationUrl = url;
                                break;
                            case "RINGMODE":
                                oldRingModeUrl = url;
                                break;
                        }
                    } else if (1001 == state_flag) {
                        successflag = Globals.SUBMIT_IMEIDATA_NOLINE;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both sides of these comparisons append this request's own round, so the
                    // branch is chosen by the flag alone.
                    String result = successflag + postNumber;
                    if (successFlag){//防止多次提示
                        if (result.equals(Globals.SUBMIT_IMEIDATA_FAIL + postNumber)) {
                            successFlag = false;
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_SUCCESS + postNumber)) {
                            // When finishFlag reaches taskNumber, every request counted this round
                            // has succeeded, so the success toast shows and the cache is written
                            // from the field text as it is at that moment.
                            finishFlag++;
                            if (finishFlag == taskNumber) {
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                //设置成功后 存入本地
                                if (4 == deviceType){
                                    setWanQinLocalJson();
                                }else {
                                    setLocalJson();//根据界面提交的数据直接更新到本地
                                }
                            }

                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_NOLINE + postNumber)) {
                            // Clearing successFlag makes the remaining callbacks of this round
                            // skip their handling.
                            successFlag = false;
                            ToastUtil.toastString("设置失败,设备不在线");
                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_NORESPONSE + postNumber)) {//服务器执行失败 不提示 只在服务器本身提示
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response) {

            }
        });
    }

    /**
     * Same flow as the JiMi task, but the extracted response text is read as a bare integer code.
     */
    private void postWanQinDeviceSettingTask(final String switchType, final String url, final int postNumber) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (successFlag && postNumber == DeviceSetActivity.this.postNumber){
                    successFlag = false;
                    Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Call call, String s) {
                String xmlStrilg = ReadXML.getXMLResult(s);
                String result = null;
                try {
                    // Non-numeric text throws NumberFormatException; it is caught and logged, and
                    // result stays null.
                    int Xmlresult = Integer.valueOf(xmlStrilg);
                    // Any integer other than these four codes counts as success, for example 0 or
                    // 1; the four codes leave result null.
                    if (1001 != Xmlresult && 1002 != Xmlresult && 2001 != Xmlresult && 2002 != Xmlresult){
                        result = Globals.SUBMIT_IMEIDATA_SUCCESS;

                        switch (switchType){
                            case "WHITE":
                                oldWhiteUrl = url;
                                break;
                            case "FAMILY":
                                oldFamilyUrl = url;
                                break;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG+":"+e.toString());
                }finally {
                    // The suffix here is the activity's current round, while the compared strings
                    // use the request's round. A response from round 2 arriving after postNumber
                    // became 3 therefore matches no branch and is ignored.
                    String resultString = result + DeviceSetActivity.this.postNumber;
                    if (successFlag){
                        if (resultString.equals(Globals.SUBMIT_IMEIDATA_FAIL + postNumber)) {
                            successFlag = false;
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if (resultString.equals(Globals.SUBMIT_IMEIDATA_SUCCESS + postNumber)) {
                            finishFlag++;
                            if (finishFlag == taskNumber) {
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                //设置成功后 存入本地
                                if (4 == deviceType){
                                    setWanQinLocalJson();
                                }else {
                                    setLocalJson();//根据界面提交的数据直接更新到本地
                                }
                            }

                        } else if (resultString.equals(Globals.SUBMIT_IMEIDATA_NOLINE + postNumber)) {
                            successFlag = false;
                            Toast.makeText(mContext, "设置失败,设备不在线", Toast.LENGTH_LONG).show();
                        } else if (resultString.equals(Globals.SUBMIT_IMEIDATA_NORESPONSE + postNumber)) {//服务器执行失败 不提示 只在服务器本身提示
                        }
                    }
                }


            }

            @Override
            public void onError(Call call, Response response) {

            }
        });
    }

    /**
     * Builds "white" and "family" as JSON text with capitalised keys Number1–15/Name1–15 and
     * Number1–4/Name1–4, then stores them as string values, not nested objects, of one object
     * under loacalIdToken.
     */
    private void setWanQinLocalJson() {
        //更新本地缓存
        String whiteStr = "{\"Number1\":\""+whiteNumber[0]+"\",\"Number2\":\""+whiteNumber[1]+"\",\"Number3\":\""+whiteNumber[2]+"\"," +
                "\"Number4\":\""+whiteNumber[3]+"\",\"Number5\":\""+whiteNumber[4]+"\",\"Number6\":\""+whiteNumber[5]+"\"," +
                "\"Number7\":\""+whiteNumber[6]+"\",\"Number8\":\""+whiteNumber[7]+"\",\"Number9\":\""+whiteNumber[8]+"\"," +
                "\"Number10\":\""+whiteNumber[9]+"\",\"Number11\":\"" + whiteNumber[10]+"\",\"Number12\":\"" + whiteNumber[11]+"\"," +
                "\"Number13\":\""+whiteNumber[12]+"\",\"Number14\":\""+whiteNumber[13]+"\",\"Number15\":\""+whiteNumber[14]+"\"," +
                "\"Name1\":\""+whiteName[0]+"\",\"Name2\":\""+whiteName[1]+"\",\"Name3\":\""+whiteName[2]+"\"," +
                "\"Name4\":\""+whiteName[3]+"\",\"Name5\":\""+whiteName[4]+"\",\"Name6\":\""+whiteName[5]+"\"," +
                "\"Name7\":\""+whiteName[6]+"\",\"Name8\":\""+whiteName[7]+"\",\"Name9\":\""+whiteName[8]+"\"," +
                "\"Name10\":\""+whiteName[9]+"\",\"Name11\":\"" + whiteName[10]+"\",\"Name12\":\"" + whiteName[11]+"\"," +
                "\"Name13\":\""+whiteName[12]+"\",\"Name14\":\""+whiteName[13]+"\",\"Name15\":\""+whiteName[14]+"\"}";
        // Unfilled slots print as "null"; the replace empties them, so "Number4":"null" becomes
        // "Number4":"".
        whiteStr = whiteStr.replace("null","");
        String familyStr = "{\"Number1\":\""+hc_qin_phone1.getText().toString().trim()+"\",\"Number2\":\""+hc_qin_phone2.getText().toString().trim()
                +"\",\"Number3\":\""+hc_qin_phone3.getText().toString().trim()+"\",\"Number4\":\""+qin_phone4.getText().toString().trim()+
                "\",\"Name1\":\""+hc_qin_name1.getText().toString()+"\",\"Name2\":\""+hc_qin_name2.getText().toString()
                +"\",\"Name3\":\""+hc_qin_name3.getText().toString()+"\",\"Name4\":\""+qin_name4.getText().toString()+"\"}";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("white",whiteStr);
            jsonObject.put("family",familyStr);
            localPackageString = jsonObject.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(loacalIdToken,localPackageString);
            // commit writes synchronously; its boolean result is not checked.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses lowercase keys, three family entries and an added "sos" object from the untrimmed SOS
     * fields. It writes under the same key, so it replaces whatever setWanQinLocalJson stored for
     * that id and IMEI.
     */
    private void setLocalJson() {
        //更新本地缓存
        String whiteStr = "{\"number1\":\""+whiteNumber[0]+"\",\"number2\":\""+whiteNumber[1]+"\",\"number3\":\""+whiteNumber[2]+"\"," +
                "\"number4\":\""+whiteNumber[3]+"\",\"number5\":\""+whiteNumber[4]+"\",\"number6\":\""+whiteNumber[5]+"\"," +
                "\"number7\":\""+whiteNumber[6]+"\",\"number8\":\""+whiteNumber[7]+"\",\"number9\":\""+whiteNumber[8]+"\"," +
                "\"number10\":\""+whiteNumber[9]+"\",\"number11\":\"" + whiteNumber[10]+"\",\"number12\":\"" + whiteNumber[11]+"\"," +
                "\"number13\":\""+whiteNumber[12]+"\",\"number14\":\""+whiteNumber[13]+"\",\"number15\":\""+whiteNumber[14]+"\"," +
                "\"name1\":\""+whiteName[0]+"\",\"name2\":\""+whiteName[1]+"\",\"name3\":\""+whiteName[2]+"\"," +
                "\"name4\":\""+whiteName[3]+"\",\"name5\":\""+whiteName[4]+"\",\"name6\":\""+whiteName[5]+"\"," +
                "\"name7\":\""+whiteName[6]+"\",\"name8\":\""+whiteName[7]+"\",\"name9\":\""+whiteName[8]+"\"," +
                "\"name10\":\""+whiteName[9]+"\",\"name11\":\"" + whiteName[10]+"\",\"name12\":\"" + whiteName[11]+"\"," +
                "\"name13\":\""+whiteName[12]+"\",\"name14\":\""+whiteName[13]+"\",\"name15\":\""+whiteName[14]+"\"}";
        whiteStr = whiteStr.replace("null","");
        String familyStr = "{\"number1\":\""+hc_qin_phone1.getText().toString().trim()+"\",\"number2\":\""+hc_qin_phone2.getText().toString().trim()
                +"\",\"number3\":\""+hc_qin_phone3.getText().toString().trim()+"\",\"name1\":\""+hc_qin_name1.getText().toString()
                +"\",\"name2\":\""+hc_qin_name2.getText().toString()
                +"\",\"name3\":\""+hc_qin_name3.getText().toString()+"\"}";
        String sosStr = "{\"number1\":\""+hc_sos1.getText().toString()+"\",\"number2\":\""+hc_sos2.getText().toString()
                +"\",\"number3\":\""+hc_sos3.getText().toString()+"\"}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sos",sosStr);
            jsonObject.put("white",whiteStr);
            jsonObject.put("family",familyStr);
            localPackageString = jsonObject.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(loacalIdToken,localPackageString);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whitelist rows that onAddFriendTelClick inserted after the title inside the
     * title's parent LinearLayout, copying each name and phone into the slot matching its row.
     */
    private void packageSubmitData() {

        try {
            TextView tView = (TextView) findViewById(R.id.white_name_title);
            LinearLayout layout = (LinearLayout) tView.getParent();
            int index = layout.indexOfChild(tView);
            JSONArray jsonArray__white_name = new JSONArray();
            int j = 0;
            for (int i = 0; i < current_wn_count; i++) {
                // Row i is the child at index+1+i. Each row is a TableLayout whose first TableRow
                // holds the name EditText at child 1 and whose second holds the phone at child 1.
                TableLayout tLayout = (TableLayout) layout.getChildAt(index + 1 + i);
                TableRow tableRow = (TableRow) tLayout.getChildAt(0);
                TableRow tableRow1 = (TableRow) tLayout.getChildAt(1);
                String name = ((EditText) (tableRow.getChildAt(1))).getText().toString();
                String phone = ((EditText) (tableRow1.getChildAt(1))).getText().toString();

                JSONObject json_white_name = new JSONObject();
                json_white_name.put("name", name);
                json_white_name.put("number", phone);
                // j always equals i; because current_wn_count never exceeds 15, the index stays
                // within both arrays.
                whiteName[j] = name;
                whiteNumber[j] = phone;
                jsonArray__white_name.put(json_white_name);
                j++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the device–student binding and, on state 200, updates the student cached in WjxApp.
     */
    private void submitDataBind() {
        //每次post信息 更新第一步
        taskNumber++;
        // Captured so that the callbacks can compare it with the field, which the next tap will
        // have changed.
        final int round = postNumber;
        String url = Globals.DOMAIN + "index.php?r=webInterface/devicenew";

        //post 设备与学生的绑定信息
        OKHttpUtils.getInstance().doPostJsonOnMain(url, false, packageSubmitDataNew().toString(), new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog(TAG + ":" + e.toString());
                if (successFlag && round == postNumber){
                    successFlag = false;
                    Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Call call, String s) {
                String successflag = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    // Only state 200 counts as success; the cached StudentBean is updated right
                    // away, before the rest of the round finishes.
                    if (200 == state) {
                        successflag = Globals.SUBMIT_IMEIDATA_SUCCESS;//设置成功
                        //存成功后 更新本地数据
                        ArrayList<StudentBean> studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
                        // With a null list, the new empty list makes the loop a no-op and the
                        // app's list stays null.
                        if (studentBeanArrayList == null) {//考虑到 异常情况下 studentBeanArrayList为空
                            studentBeanArrayList = new ArrayList<StudentBean>();
                        }
                        int len = studentBeanArrayList.size();

                        for (int i = 0; i < len; i++) {
                            // Only the first entry with the same id is changed; it gets the IMEI
                            // from the intent and the untrimmed phone text.
                            if (studentBeanArrayList.get(i).getId().equals(studentBean.getId())) {
                                studentBeanArrayList.get(i).setImei(IMEI);
                                studentBeanArrayList.get(i).setDevicetel(device_num.getText().toString());
                                break;
                            }
                        }//判断结束

                    } else {
                        // The server's message is shown, and the NORESPONSE flag has an empty
                        // branch below, so the round neither counts a success nor clears
                        // successFlag.
                        String state_msg = jsonObject.getString("state_msg");
                        successflag = Globals.SUBMIT_IMEIDATA_NORESPONSE;
                        ToastUtil.toastString(state_msg);
                    }

                } catch (JSONException e) {
                    // A JSON error, including a missing "state_msg", leaves the flag null.
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                } finally {
                    // The round suffix is compared with the current field, so an answer from round
                    // 1 arriving after a second tap compares suffix 1 with 2 and is ignored.
                    String result = successflag + round;
                    if (successFlag) {//防止多次提示
                        if (result.equals(Globals.SUBMIT_IMEIDATA_FAIL + postNumber)) {
                            successFlag = false;
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_SUCCESS + postNumber)) {
                            finishFlag++;
                            if (finishFlag == taskNumber) {
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                //设置成功后 存入本地
                                if (4 == deviceType) {
                                    setWanQinLocalJson();
                                } else {
                                    setLocalJson();//根据界面提交的数据直接更新到本地
                                }
                            }

                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_NOLINE + postNumber)) {
                            successFlag = false;
                            Toast.makeText(mContext, "设置失败,设备不在线", Toast.LENGTH_LONG).show();
                        } else if (result.equals(Globals.SUBMIT_IMEIDATA_NORESPONSE + postNumber)) {//服务器执行失败 不提示 只在服务器本身提示
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // HTTP errors are only logged; they neither count nor clear successFlag.
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });
    }

    /**
     * Builds the binding body from the trimmed IMEI and phone text and the student id; on
     * JSONException the object is returned with whatever keys were already set.
     */
    private JSONObject packageSubmitDataNew() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imei_ed.getText().toString().trim());
            jsonObject.put("devicetel", device_num.getText().toString().trim());
            jsonObject.put("studentid", studentBean.getId());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Inserts a new whitelist row at the button's own index, that is, just before it in the same
     * parent, until maxWhiteCount is reached. For type 2, the sixth tap shows "最多可以添加5个好友号码".
     * Inflating with a null root means the item's own layout_ attributes are not applied.
     */
    public void onAddFriendTelClick(View v) {
        try {
            LinearLayout layout = (LinearLayout) v.getParent();
            int index = layout.indexOfChild(v);
            if (current_wn_count < maxWhiteCount) {
                layout.addView(LayoutInflater.from(DeviceSetActivity.this).inflate(R.layout.hc_white_name_item, null), index);
                current_wn_count++;
            } else {
                ToastUtil.toastString("最多可以添加" + maxWhiteCount + "个好友号码");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a single-choice list with the current alarm preselected; picking an item stores its
     * index, updates the label and closes the dialog.
     */
    public void onSetVoiceClick(View view) {//设置闹铃模式
        final String[] list = new String[]{"铃声","震动","铃声+震动"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(list, alarm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0, 1 or 2, matching the list order; submitRingMode sends this index.
                alarm = which;
                ((TextView) findViewById(R.id.voice_set_tv)).setText(list[alarm]);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
