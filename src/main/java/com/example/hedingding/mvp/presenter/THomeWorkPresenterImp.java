/*
 * Runs the teacher's homework screen: it publishes a new homework with class, course, title,
 * content, finish time, recorded voice clips and pictures, and it lists the homework already sent.
 * The hosting BaseActivity must also implement the view contract. The constructor casts it,
 * registers this presenter and creates a THomeWorkModelImp, which reports back through
 * successGetData, failureGetData, successSendData and failureSendData. The activity has to forward
 * selection, camera and gallery results to handlerActivityResult and permission answers to
 * onRequestPermissionsResult. The attachment lists and their RecyclerViews are built on first use
 * and reused afterwards, and onDestroy drops the references.
 */
package com.example.hedingding.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.AddPicAdapter;
import com.example.hedingding.adapters.StuHome_Adapter;
import com.example.hedingding.adapters.VideoAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.mvp.contract.THomeWorkContract;
import com.example.hedingding.mvp.model.modelImp.THomeWorkModelImp;
import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.HomWorkDetails;
import com.example.hedingding.ui.PublicChoiceActivity;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.MediaPlayerUtils;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.PhotoUtils;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.ChooseImageDialog;
import com.example.hedingding.util.base.PermissionUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;
import com.example.hedingding.viewhelper.VideoPopupWindow;
import com.example.hedingding.viewhelper.WjxPopupWindow;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.TimePickerAlertDialog;
import com.example.hedingding.widgets.WjxGridLayoutManager;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the presenter for the view and as the listener for the model, so model callbacks reach
 * the same instance that holds the form state.
 */
public class THomeWorkPresenterImp implements THomeWorkContract.THomeWorkPresenter,THomeWorkContract.THomeWorkListener {
    private THomeWorkContract.THomeWorkView mTHomeWorkView;
    private BaseActivity mBaseActivity;
    private THomeWorkModelImp tHomeWorkModelImp;
    /**
     * Permission request code for audio recording. onRequestPermissionsResult compares against the
     * literal 93, so the two must change together.
     */
    private final int requestRecord=93;
    /**
     * Built by getAlreadySend and reused by refreshData. While it is still empty, a refresh fails
     * at once.
     */
    private String homeworkListUrlNew;
    private StuHome_Adapter stuHome_adapter;
    /**
     * Backing list of stuHome_adapter. After the first load it is cleared and refilled in place,
     * so the adapter and touch listener keep the same reference.
     */
    private List<StuHomeBean.DataBean> list;
    private RecyclerView alreadySendView;

    /**
     * Recorded clips to upload. It stays null until the first recording and is then shared with
     * videoAdapter and the voice touch listener.
     */
    private ArrayList<StuHomeBean.DataBean.OrgaudioBean> videoList;
    /**
     * Local paths of processed pictures. It stays null until the first picture and is then shared
     * with addPicAdapter, its touch listener and the photo viewer intent.
     */
    private ArrayList<String> imagePathList;
    private VideoPopupWindow videoPopupWindow;
    private WjxPopupWindow wjxPopupWindow;
    private RecyclerView addVoiceView;
    private RecyclerView addPicView;
    private AddPicAdapter addPicAdapter;
    private VideoAdapter videoAdapter;
    private String postTitle;
    private String postContent;
    private String classID;
    private String courseID;
    /**
     * Set only by the time picker's positive button, and required by validation before sending.
     */
    private String finishTime;
    private String className;
    private String gradeName;
    private String courseName;
    /**
     * Anchor for both popups. It is looked up once in the constructor, so the activity's layout
     * must already be set when the presenter is created.
     */
    private final View baseLayout;
    /**
     * Sent as the flag field. It holds the number of attached clips plus pictures and is computed
     * during validation.
     */
    private int count=0;
    /**
     * Tells the data callbacks whether to stop the refresh indicator or hide the loading view.
     * refreshData sets it, and whichever callback arrives resets it.
     */
    private boolean isRefresh = false;
    /**
     * Camera target file. It is created before the permission check so the granted branch of
     * onRequestPermissionsResult can reuse it, and it is cleared once the photo has been
     * processed.
     */
    private File mFile = null;
    /**
     * The cast requires the activity to implement THomeWorkView, otherwise a ClassCastException is
     * thrown. The model receives this instance as its listener.
     */
    public THomeWorkPresenterImp(BaseActivity baseActivity){
        mTHomeWorkView = (THomeWorkContract.THomeWorkView) baseActivity;
        mBaseActivity = baseActivity;
        mTHomeWorkView.setPresenter(this);
        tHomeWorkModelImp = new THomeWorkModelImp(this);
        baseLayout=baseActivity.findViewById(R.id.sendHomeWorkLayout);
    }
    @Override
    public void getAlreadySend() {
        String schoolID = WjxApp.getWjxApp().getSchoolID();
        String userID = WjxApp.getWjxApp().getUserID();
        // The URL is stored before the network check, so a later refreshData can reuse it even if
        // this first load failed while offline.
        homeworkListUrlNew= UrlUtil.getHomeworkListUrlNew(schoolID, userID, 1);
            boolean isConnNet = OtherUtils.isConnectNet(mBaseActivity);
            if (!isConnNet) {
                // Goes through the same failure path as a model failure, so the toast and the
                // loading or refresh state are handled in one place.
                failureGetData("网络连接出现问题，请检查网络");
            } else {
                // isRefresh is false here unless a refresh is still waiting for its callback.
                tHomeWorkModelImp.getAlreadyData(homeworkListUrlNew, isRefresh);
            }
    }

    @Override
    public void refreshData() {
        // Set before the checks, so failureGetData takes its refresh branch and stops the
        // indicator even on the early failures below.
        isRefresh = true;
        // Empty until getAlreadySend has run at least once.
        if (TextUtils.isEmpty(homeworkListUrlNew)){
            failureGetData("刷新失败");
        }else {
            boolean isConnNet = OtherUtils.isConnectNet(mBaseActivity);
            if (!isConnNet) {
                failureGetData("网络连接出现问题，请检查网络");
            } else {
                tHomeWorkModelImp.getAlreadyData(homeworkListUrlNew, isRefresh);
            }
        }
    }

    @Override
    public void sendHomeWork() {
        // Validation fills postTitle, postContent and count, so it must run before the JSON below
        // is built.
        boolean postDataIsRight = checkPostDataIsRight();
        if (postDataIsRight) {
            boolean isConnNet = OtherUtils.isConnectNet(mBaseActivity);
            if (!isConnNet) {
                failureSendData("网络连接出现问题，请检查网络");
            } else {
                // Hidden again by failureSendData, by the catch below, or after a successful send
                // by the list reload that successSendData starts, whose callback calls disLoading.
                mTHomeWorkView.showLoading();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", postTitle);
                    jsonObject.put("content", postContent);
                    jsonObject.put("schoolid", WjxApp.getWjxApp().getSchoolID());
                    jsonObject.put("classid", classID);
                    jsonObject.put("courseid", courseID);
                    jsonObject.put("senduid", WjxApp.getWjxApp().getUserID());
                    jsonObject.put("finishtime", finishTime);
                    // flag carries count. For example, two clips and three pictures give 5.
                    jsonObject.put("flag", count);
                    // The fields are wrapped under a homework key. The model receives the JSON
                    // text plus both attachment lists, and either list may still be null.
                    JSONObject postJSONObject = new JSONObject();
                    postJSONObject.put("homework", jsonObject);
                    tHomeWorkModelImp.sendHomeWork(UrlUtil.getPostDataUrl(), postJSONObject.toString(), videoList, imagePathList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the JSON only hides the loading view and shows no
                    // toast.
                    mTHomeWorkView.disLoading();
                }
            }
        }
    }

    @Override
    public void selectHomeWorkData(int viewID) {
          try {
              Intent intent = new Intent();
              switch (viewID){
                  case R.id.addPic:
                      startAddPicTask();
                    break;
                  case R.id.addVoice:
                      // When this returns true, the recorder starts at once. Otherwise starting is
                      // left to onRequestPermissionsResult under code 93.
                      boolean b = PermissionUtil.requestPermission(mBaseActivity, requestRecord, new String[]{Manifest.permission.RECORD_AUDIO});
                      if (b)startAddVoiceTask();
                      //请求录音权限
                    break;
                  case R.id.selectFinishTime:
                      // A new picker is built on every click, so an earlier choice is not
                      // preselected.
                      TimePickerAlertDialog picker = new TimePickerAlertDialog(mBaseActivity);
                      picker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                          //回调此方法的时候 点击确定的时候 外面才拿到了
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // The cast works because the listener receives the picker itself as
                              // its dialog.
                              TimePickerAlertDialog timePickerAlertDialog = (TimePickerAlertDialog) dialog;
                              finishTime = timePickerAlertDialog.getOutTime();
                              // Shows the clock icon next to the chosen time, which stays visible
                              // for later changes.
                              mBaseActivity.findViewById(R.id.time_clock_icon_tv).setVisibility(View.VISIBLE);
                              mTHomeWorkView.setFinishTime("完成作业时间："+finishTime);
                              dialog.dismiss();
                          }
                      });
                      picker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                          }
                      });
                      picker.show();
                    break;
                  case R.id.selectClassCourse:
                      // One intent is shared by both selection cases, and only one case runs per
                      // click.
                      intent.setClass(mBaseActivity,PublicChoiceActivity.class);
                      intent.putExtra("toolbarTitle","选择课程");
                      intent.putExtra("activityclass","MakeHomeWorkActivity");
                      // The chosen course comes back under FORCOURSE with result code GETCOURSE,
                      // which handlerActivityResult checks.
                      mBaseActivity.startActivityForResult(intent,Globals.RequestCode.FORCOURSE);
                      break;
                  case R.id.selectClassLayout:
                      intent.setClass(mBaseActivity,ClassSelectActivity.class);
                      intent.putExtra("activityclass","MakeHomeWorkActivity");
                      // The chosen class comes back under FORCLASSDATA with result code
                      // GETCLASSDTA.
                      mBaseActivity.startActivityForResult(intent,Globals.RequestCode.FORCLASSDATA);
                      break;
                  default:
                      break;
              }
          }catch (Exception e){
                e.printStackTrace();
          }
    }
    //开始录音
    private void startAddVoiceTask() {
        if (videoPopupWindow==null&&mBaseActivity!=null){
            videoPopupWindow = new VideoPopupWindow(mBaseActivity,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {/**录制结束后回调**/
                    // A dismissal without success adds nothing. A successful recording that is too
                    // short only shows a toast.
                    if (videoPopupWindow.isSuccess()){
                        if (videoPopupWindow.isTimeEnough()){
                            String voicePath = videoPopupWindow.getVoicePath();
                            long voiceTime = videoPopupWindow.getVoiceTime();
                            LogUtil.printDataLog("path="+voicePath);
                            handlerVoiceData(voicePath,voiceTime);
                        }else {
                            ToastUtil.toastString("录入时间过短，未录入");
                        }
                    }
                }
            });
            videoPopupWindow.showAtLocation(baseLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else if (videoPopupWindow!=null&&!videoPopupWindow.isShowing()){
            // Runs only when an existing popup is reused, before each later showing.
            videoPopupWindow.initRecorderFile();
            videoPopupWindow.showAtLocation(baseLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
    * 处理录制完成后的声音
    * */
    private void handlerVoiceData(final String voicePath, long voiceTime) {
        if (!TextUtils.isEmpty(voicePath)){
            if (videoList!=null&&addVoiceView!=null){
                // successSendData hides this view after a publish, so it is shown again when a new
                // clip arrives.
                if (addVoiceView!=null&&addVoiceView.getVisibility()==View.GONE){
                    addVoiceView.setVisibility(View.VISIBLE);
                }
                videoList.add(new StuHomeBean.DataBean.OrgaudioBean(voicePath,String.valueOf(voiceTime)));
                videoAdapter.notifyDataSetChanged();
            }else {
                // First clip. The list must exist before the adapter and listener are created,
                // because both hold this same list.
                videoList=new ArrayList<>();
                addVoiceView = mTHomeWorkView.getAddVoiceView();
                addVoiceView.setVisibility(View.VISIBLE);
                addVoiceView.setLayoutManager(new WjxLinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
                videoList.add(new StuHomeBean.DataBean.OrgaudioBean(voicePath,String.valueOf(voiceTime)));
                videoAdapter = new VideoAdapter(videoList,mBaseActivity);
                addVoiceView.setAdapter(videoAdapter);
                addVoiceView.addOnItemTouchListener(new RecyclerViewItemListener<StuHomeBean.DataBean.OrgaudioBean>(mBaseActivity,videoList) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh, final int position, StuHomeBean.DataBean.OrgaudioBean data) {
                        final ImageView imageVoice =addVoiceView.getChildAt(position).findViewById(R.id.volumeImage);
                       // The animated drawable replaces the speaker icon while the clip plays. The
                       // completion callback stops it and restores the static icon.
                       final AnimationDrawable animationDrawable = (AnimationDrawable) mBaseActivity.getResources().getDrawable(R.drawable.trumpet);
                        imageVoice.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                        // Playback goes through the shared MediaPlayerUtils instance, using the
                        // clip's stored path as its audio URL.
                        MediaPlayerUtils.getInstance().play(data.getAudiourl(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                     mediaPlayer.stop();
                                     animationDrawable.stop();
                                     MediaPlayerUtils.getInstance().setComplete(true);
                                 imageVoice.setImageResource(R.mipmap.volume_on);

                            }
                        });
                    }

                    @Override
                    public void onLongItemClick(RecyclerView.ViewHolder vh, final int position, StuHomeBean.DataBean.OrgaudioBean data) {
                        new AlertDialog.Builder(mBaseActivity)
                                .setTitle("删除语音:")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // position was captured at the long press. Removing a clip
                                        // shifts the later ones down and lowers the count sent
                                        // with the homework.
                                        videoList.remove(position);
                                        videoAdapter.notifyDataSetChanged();
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                 }).setCancelable(false).create().show();
                    }
                });
            }
        }
    }

    //选择图片
    private void startAddPicTask() {
        if (wjxPopupWindow==null&&mBaseActivity!=null){
            wjxPopupWindow = new WjxPopupWindow(mBaseActivity,R.layout.img_select_popup, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT ) {
                @Override
                public void doSomething(PopupWindow popupWindow, View contentView) {
                    contentView.findViewById(R.id.pick_localPic).setOnClickListener(popupWindowListener);
                    contentView.findViewById(R.id.take_photo).setOnClickListener(popupWindowListener);
                    contentView.findViewById(R.id.cancel).setOnClickListener(popupWindowListener);
                }
            }.setWjxAnimationStyle(R.style.popupWindowAnimation)
                    .setWjxBackgroundDrawable(new ColorDrawable(0x80000000))
                    .setWjxFocusable(false);
            wjxPopupWindow.showAtLocation(baseLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else if (wjxPopupWindow!=null&&!wjxPopupWindow.isShowing()){
            wjxPopupWindow.showAtLocation(baseLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Handles the picture popup's buttons: gallery, camera and cancel. Each of these paths
     * dismisses the popup.
     */
    private View.OnClickListener popupWindowListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.pick_localPic:
                        // The chosen picture returns under FORLOCALPIC with RESULT_OK and is
                        // handled in handlerActivityResult.
                        ChooseImageDialog.chooseImage(mBaseActivity,Globals.RequestCode.FORLOCALPIC);
                        if (wjxPopupWindow!=null){
                            wjxPopupWindow.dismiss();
                        }
                        break;
                    case R.id.take_photo:
                        // Named by the current time in milliseconds, so each photo gets its own
                        // file. It is created before the permission request so the granted branch
                        // can use it.
                        mFile = FileUtils.checkOrCreateHomeworkDetailImageFile(mBaseActivity, System.currentTimeMillis()+".jpg");
                        //请求相机权限
                        boolean result = PermissionUtil.requestPermission(mBaseActivity, 92, new String[]{Manifest.permission.CAMERA});
                        if (result){
                              // The photo is written to mFile and reported under FORTAKEPIC.
                              ChooseImageDialog.startCamera(mBaseActivity,mFile,Globals.RequestCode.FORTAKEPIC);
                        }
                        if (wjxPopupWindow!=null){
                            wjxPopupWindow.dismiss();
                        }
                        break;
                    case R.id.cancel:
                        if (wjxPopupWindow!=null){
                            wjxPopupWindow.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    /**
    * 检验传过来的数据是否正确
    * */
    private boolean checkPostDataIsRight(){
        try {
            if (TextUtils.isEmpty(classID)){
                ToastUtil.toastString("请选择班级");
                return false;
            }else if (TextUtils.isEmpty(courseID)){
                ToastUtil.toastString("请选择科目");
                return false;
            }else {
                postTitle =  mTHomeWorkView.getPostTitle();
                if (TextUtils.isEmpty(postTitle)){
                    ToastUtil.toastString("填写作业标题");
                    return false;
                }else {
                    postContent = mTHomeWorkView.getPostContent();
                    if (TextUtils.isEmpty(postContent)){
                        ToastUtil.toastString("请填写作业内容");
                        return false;
                    }else {
                        if (TextUtils.isEmpty(finishTime)){
                            ToastUtil.toastString("请选择完成时间");
                            return false;
                        }else {
                            // The count is recomputed from whichever lists exist; a list that does
                            // not exist counts as 0.
                            count = (videoList!=null?videoList.size():0)+(imagePathList!=null?imagePathList.size():0);
                            if (TextUtils.isEmpty(finishTime)){
                                ToastUtil.toastString("请选择完成时间");
                                return false;
                            }
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void successGetData(BaseBean baseBean) {
        try {
            StuHomeBean stuHomeData_bean = (StuHomeBean) baseBean;
            // Both must exist to reuse the adapter. After onDestroy they are null, so a late
            // result would take the building branch.
            if (list!=null&&alreadySendView!=null){
                list.clear();
                list.addAll(((StuHomeBean) baseBean).getData());
                stuHome_adapter.notifyDataSetChanged();

            }else {
                // The bean's own list becomes the backing list, so later loads clear and refill
                // that same object.
                list = stuHomeData_bean.getData();
                alreadySendView = mTHomeWorkView.getAlreadySendView();
                alreadySendView.setLayoutManager(new WjxLinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
                // The decoration receives the item count of this first load only.
                alreadySendView.addItemDecoration(new JustItemDecoration(mBaseActivity, DividerItemDecoration.VERTICAL, list.size(), R.dimen.wjx_padding10));
                stuHome_adapter = new StuHome_Adapter(R.layout.homework_itemlayout, mBaseActivity, list);
                alreadySendView.setAdapter(stuHome_adapter);
                alreadySendView.addOnItemTouchListener(new RecyclerViewItemListener<StuHomeBean.DataBean>(mBaseActivity,list) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh, int position, StuHomeBean.DataBean data) {
                        if (mBaseActivity!=null){
                            Intent intent = new Intent(mBaseActivity, HomWorkDetails.class);
                            // Passes the whole tapped item to the detail screen under
                            // Globals.IntentKey.HOMEWORK.
                            intent.putExtra(Globals.IntentKey.HOMEWORK,data);
                            mBaseActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onLongItemClick(RecyclerView.ViewHolder vh, final int position, StuHomeBean.DataBean data) {
                        View inflate = LayoutInflater.from(mBaseActivity).inflate(R.layout.delete_homeitem, null);
                        TextView title = inflate.findViewById(R.id.title);
                        TextView content = inflate.findViewById(R.id.content);
                        title.setText(data.getTitle());
                        content.setText(data.getContent());
                        if (mBaseActivity!=null){
                            new AlertDialog.Builder(mBaseActivity)
                                    .setTitle("删除通知:")
                                    .setView(inflate)
                                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removal changes only the local list and adapter. No
                                            // model call is made.
                                            list.remove(position);
                                            stuHome_adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create().show();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.printDataLog("tester:"+e.toString());
        }finally {
            // Runs even if building the list threw, so the indicator or the loading view is
            // released in every case.
            if (isRefresh){
                isRefresh = false;
                if (mTHomeWorkView != null) {
                    mTHomeWorkView.stopRefresh();
                }
                ToastUtil.toastString("刷新成功");
            }else {
                if (mTHomeWorkView!=null){
                    mTHomeWorkView.disLoading();
                }
            }
        }
    }

    /**
     * Called by the model and also directly by getAlreadySend and refreshData when offline or when
     * no URL has been built yet.
     */
    @Override
    public void failureGetData(String failureString) {
        ToastUtil.toastString(failureString);
        // A refresh resets its state; a normal load hides the loading view.
        if (isRefresh) {
            isRefresh = false;
            if (mTHomeWorkView != null) {
                mTHomeWorkView.stopRefresh();
            }
        } else if (mTHomeWorkView != null) {
            mTHomeWorkView.disLoading();
        }
    }

    @Override
    public void successSendData() {
        try {
            ToastUtil.toastString("发布作业通知成功");
            mTHomeWorkView.clearViewData();
            // This reload is what eventually hides the loading view shown by sendHomeWork.
            getAlreadySend();
            if (imagePathList!=null&&imagePathList.size()>0&&addPicView!=null){
                ThreadUtils.getInstance().startTask(new Runnable() {
                    @Override
                    public void run() {
                        // Folder deletion runs on ThreadUtils' worker. The list is cleared right
                        // away without waiting for the deletion.
                        FileUtils.deleteFolderFiles("/weijiaxiao/post_imgs");
                    }
                });
                imagePathList.clear();
                addPicAdapter.notifyDataSetChanged();
                addPicView.setVisibility(View.GONE);
            }
            if (videoList!=null&&videoList.size()>0&&addVoiceView!=null){
                ThreadUtils.getInstance().startTask(new Runnable() {
                    @Override
                    public void run() {
                        // Deletes the recording folder in the same way as the picture folder
                        // above.
                        FileUtils.deleteFolderFiles("/weijiaxiao/post_radios");
                    }
                });
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                addVoiceView.setVisibility(View.GONE);
            }
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    @Override
    public void failureSendData(String failureString) {
        ToastUtil.toastString(failureString);
        if (mTHomeWorkView!=null){
            mTHomeWorkView.disLoading();
        }

    }
/**
 * 处理onActivityResult
 * */
    @Override
    public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == Globals.RequestCode.FORCLASSDATA && resultCode == Globals.ResultCode.GETCLASSDTA && mTHomeWorkView != null) {
                if (data != null) {
                    className = data.getStringExtra("className");
                    classID = data.getStringExtra("classID");
                    gradeName = data.getStringExtra("gradeName");
                    // Shown as the grade followed by a space and the class. For example, grade
                    // "G3" and class "C2" give "G3 C2".
                    mTHomeWorkView.setClassName(gradeName + " " + className);
                }
            } else if (requestCode == Globals.RequestCode.FORCOURSE && resultCode == Globals.ResultCode.GETCOURSE && mTHomeWorkView != null) {
                if (data != null) {
                    courseName = data.getStringExtra("name");
                    courseID = data.getStringExtra(Globals.IntentKey.ID);
                    mTHomeWorkView.setClassCourse(courseName);
                }
            }else if (requestCode == Globals.RequestCode.FORLOCALPIC && resultCode == Activity.RESULT_OK) {
               if (mBaseActivity!=null){
                    if (data==null){
                        ToastUtil.toastString("获取相片失败");
                    }else {
                        Uri uri = data.getData();
                        // When the result has no URI but carries a bitmap in its "data" extra, the
                        // bitmap is inserted into the media store to obtain a URI.
                        if (uri == null) {
                            Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(mBaseActivity.getContentResolver(), bm, null, null));
                        }
                        // The picture is processed with the bounds 480 and 800, and the returned
                        // path is the one that gets listed and uploaded.
                        String imagePath = PhotoUtils.handlePic(uri, mBaseActivity,480, 800);
                        upDateAddPicView(imagePath);
                    }
                }
            } else if (requestCode == Globals.RequestCode.FORTAKEPIC && resultCode == Activity.RESULT_OK) {
                if (mBaseActivity != null) {
                        if (mFile==null){
                            ToastUtil.toastString("获取相片失败");
                        }else {
                            String imagePath = PhotoUtils.handlePic(mFile.getAbsolutePath(), mBaseActivity,480, 800);
                            upDateAddPicView(imagePath);
                            // Cleared so that a later camera result without a new file shows the
                            // failure toast.
                            mFile=null;
                        }
                }
            }
        }catch (Exception e){
          e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults!=null&&grantResults.length!=0&&grantResults[0]!=PackageManager.PERMISSION_GRANTED){
            if (92 == requestCode){
                new AlertDialog.Builder(mBaseActivity).setTitle("请允许获取相机权限")
                        .setMessage("\n由于和丁丁教育无法获取相机权限，可能无法正常使用，请开启权限后再使用 \n\n设置路径：系统设置->和丁丁教育->权限\n")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PermissionUtil.goSetting(mBaseActivity);
                            }
                        }).setNegativeButton("取消", null).show();
            }else if (93== requestCode){
                new AlertDialog.Builder(mBaseActivity).setTitle("请允许获取录音权限")
                        .setMessage("\n由于和丁丁教育无法获取录音权限，可能无法正常使用，请开启权限后再使用 \n\n设置路径：系统设置->和丁丁教育->权限\n")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PermissionUtil.goSetting(mBaseActivity);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }else {
            if (92==requestCode){
                //这段代码就是有权限时需要执行的
                ChooseImageDialog.startCamera(mBaseActivity,mFile,Globals.RequestCode.FORTAKEPIC);
            }else if (93==requestCode){
                //这段代码就是有权限时需要执行的
                startAddVoiceTask();
            }
        }
    }
    /**
     * 跟新添加图片view显示
     * */
    private void upDateAddPicView(String imagePath){
            // && binds tighter than ||, so this branch runs when both the list and the view exist,
            // or whenever the activity is null. In the second case the inner check adds nothing.
            if (imagePathList!=null&&addPicView!=null||mBaseActivity==null){
                if (addPicView!=null&&mBaseActivity!=null){
                    addPicView.setVisibility(View.VISIBLE);
                    imagePathList.add(imagePath);
                    addPicAdapter.notifyDataSetChanged();
                }
            }else {
                imagePathList = new ArrayList<>();
                imagePathList.add(imagePath);
                addPicView = mTHomeWorkView.getAddPicView();
                addPicView.setVisibility(View.VISIBLE);
                // Converts 50 dp and 10 dp to pixels, rounding to the nearest pixel.
                int ww = (int) (50 * mBaseActivity.getResources().getDisplayMetrics().density + 0.5f);
                int pad = (int) (10 * mBaseActivity.getResources().getDisplayMetrics().density + 0.5f);
                int widthPixels = mBaseActivity.getResources().getDisplayMetrics().widthPixels;
                // Column count. At density 2 and a width of 1080, ww is 100 and pad is 20, so
                // (1080 - 60) / 120 gives 8 columns.
                int space = (widthPixels - pad * 3) / (ww + pad);
                // The leftover width is split over two sides per column. In the same example,
                // (1080 - 40 - 800) / 16 gives 15, which is passed to AddPicAdapter.
                int i = (widthPixels - pad * 2 - space * ww) / (space * 2);
                addPicView.setLayoutManager(new WjxGridLayoutManager(mBaseActivity, space, GridLayoutManager.VERTICAL, false));
                addPicAdapter = new AddPicAdapter(imagePathList, mBaseActivity, i);
                addPicView.setAdapter(addPicAdapter);
                addPicView.addOnItemTouchListener(new RecyclerViewItemListener<String>(mBaseActivity, imagePathList) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh, int position, String data) {
                        Intent intent = new Intent(mBaseActivity, SeePhotoMachine.class);
                        // Sends the full path list and the tapped index to the viewer, flagged as
                        // local files.
                        intent.putExtra("listData", imagePathList);
                        intent.putExtra("position", position);
                        intent.putExtra("isLocalFile",true);
                        mBaseActivity.startActivity(intent);
                    }
                    @Override
                    public void onLongItemClick(RecyclerView.ViewHolder vh, final int position, String data) {
                        new AlertDialog.Builder(mBaseActivity)
                                .setTitle("删除图片:")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // position was captured at the long press. Removing a
                                        // picture shifts the later ones and lowers the count sent
                                        // with the homework.
                                        imagePathList.remove(position);
                                        addPicAdapter.notifyDataSetChanged();
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                 }).setCancelable(false).create().show();
                    }
                });
            }
    }

    @Override
    public void onDestroy() {
        if (wjxPopupWindow!=null){
            wjxPopupWindow.dismiss();
            wjxPopupWindow=null;
        }
        if (videoPopupWindow!=null){
            // Its cancel button releases the recorder before dismissing.
            videoPopupWindow.getContentView().findViewById(R.id.cancelVoice).performClick();
        }
        // Releases the activity and the view so callbacks arriving later do not hold on to them.
        mTHomeWorkView = null;
        mBaseActivity = null;
        tHomeWorkModelImp = null;
        stuHome_adapter = null;
        list = null;
        alreadySendView = null;
        videoList = null;
        imagePathList = null;
        addVoiceView = null;
        addPicView = null;
        addPicAdapter = null;
        videoPopupWindow = null;
        videoAdapter = null;
    }

}
