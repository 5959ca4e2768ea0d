/*
 * Lets a teacher attach score-sheet images and publish them for an exam, from either the camera or
 * local storage. The image grid is backed by picUrls, whose last entry is always the "default"
 * placeholder that draws the add button; adding, viewing, deleting and uploading all treat that
 * final slot specially. Publishing depends on the caller named in the "activityclass" extra:
 * SendStuMarkActivity first creates an exam record and gets its ID, while PublicChoiceActivity
 * passes an exam ID in. Either path then uploads each picture on a worker thread and closes the
 * screen on the UI thread.
 */
package com.example.hedingding.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.PhotoUtils;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.ChooseImageDialog;
import com.example.hedingding.util.base.PermissionUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;
import com.example.hedingding.viewhelper.WjxPopupWindow;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.WjxGridLayoutManager;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布成绩界面（包括拍照和选择本地图片两种方式）
 */
public class PostMarkActivity extends ImageAndTextBaseActivity {
    private LinearLayout mPostMarkLayout;
    private Intent dataIntent;
    private String classID;
    /**
     * Caller name read from the "activityclass" extra; it selects the read-only exam title in
     * initView and the publish path in onRightAction.
     */
    private String activityName;
    private WjxPopupWindow wjxPopupWindow;
    /**
     * Target file for the camera capture; it is set before the camera or permission request and
     * read back in onActivityResult or onRequestPermissionsResult, then cleared once the photo is
     * handled.
     */
    private File mFile = null;

    /**
     * Image paths shown in the grid, with the "default" placeholder kept as the last element so
     * real images occupy indexes 0 to size-2.
     */
    private ArrayList<String> picUrls;
    private WjxRecyclerAdapter addPicAdapter;

    private RecyclerView mAddPicListView;
    private EditText mExamEditText;
    private LinearLayout mStuCourseLayout;
    private TextView mStuCourse;

    private String courseName;
    /**
     * Course ID returned by the course picker, sent as the COURSEID header on each image upload.
     */
    private String courseID;
    /**
     * Either read from the intent in initData or filled from the server reply in submitExamPic
     * before submitPic runs.
     */
    private String examId;
    private String examName;
    /**
     * Message shown when the upload thread finishes; it keeps this default unless an image
     * response reports state 200 or 201.
     */
    private String result = "提交失败";

    private String subjectName;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_post_mark;
    }

    @Override
    public void initData() {
        // Runs before initView, which reads activityName and subjectName set here to decide
        // whether the exam title can be edited.
        dataIntent = getIntent();
        picUrls = new ArrayList<>();
        classID = dataIntent.getStringExtra("classID");
        activityName = dataIntent.getStringExtra("activityclass");
        // Only this caller supplies a subject name and an existing exam ID; for other callers the
        // exam is created later and examId stays null until then.
        if ("PublicChoiceActivity".equals(activityName)) {
            subjectName = dataIntent.getStringExtra("subjectName");
            examId = dataIntent.getStringExtra("examID");
        }

        // Created once and reused by both publish paths, and dismissed in onDestroy.
        loadingDialog = new LoadingDialog(this, "正在发布", true);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("成绩发布");
    }

    @Override
    public void initView() {
        mPostMarkLayout = (LinearLayout) findViewById(R.id.postMarkLayout);
        mAddPicListView = (RecyclerView) findViewById(R.id.addPicListView);

        mExamEditText = (EditText) findViewById(R.id.examEditText);
        mStuCourseLayout = (LinearLayout) findViewById(R.id.stuCourseLayout);
        mStuCourse = (TextView) findViewById(R.id.stuCourse);

        // When an existing exam is chosen, its subject is shown as the title and the field is made
        // non-editable, because that path never reads it back.
        if ("PublicChoiceActivity".equals(activityName)) {
            mExamEditText.setText(subjectName);
            mExamEditText.setFocusable(false);
            mExamEditText.setClickable(false);
        }
    }

    @Override
    public void bindDataToView() {
        try {
            //初始化RecyclerView
            //每行展示多少张图片
            int width = getResources().getDisplayMetrics().widthPixels;
            // Column count is how many 50dp cells with 10dp spacing fit across the screen; for a
            // 1080-pixel screen where these come to 150 and 30 pixels, 1080/180 gives 6 columns.
            int pic_width = OtherUtils.dp2px(50, this);
            int pic_margin = OtherUtils.dp2px(10, this);
            //一行一共展示多少个
            int pic_num_per_row = width / (pic_width + pic_margin);
            // Splits the leftover width evenly on both sides of every cell: (1080 - 6*150) / (6*2)
            // = 15 pixels per side in that example.
            int otherMargin = (width - pic_num_per_row * pic_width) / (pic_num_per_row * 2);
            //先在picUrls里面add一个，用来作为添加图片的按钮
            picUrls.add("default");
            mAddPicListView.setLayoutManager(new WjxGridLayoutManager(PostMarkActivity.this, pic_num_per_row, LinearLayoutManager.VERTICAL, false));
            mAddPicListView.addItemDecoration(new WjxGridViewItemDecoration(PostMarkActivity.this, otherMargin, false));

            addPicAdapter = new WjxRecyclerAdapter<String>(picUrls, PostMarkActivity.this, R.layout.addpic_itemlayout) {
                @Override
                public void bindData2View(WjxRecyclerViewHolder viewHolder, String url, int position) {
                    // The placeholder draws the add icon from resources; any other entry is
                    // treated as an image path.
                    if ("default".equals(url)) {
                        viewHolder.setImageView(R.id.addPic, R.mipmap.add_pic);
                    } else {
                        viewHolder.setImageView(R.id.addPic, url);
                    }
                }
            };
            mAddPicListView.setAdapter(addPicAdapter);
            // Tapping the last cell opens the picker popup; tapping any other cell opens the
            // viewer at that index.
            mAddPicListView.addOnItemTouchListener(new RecyclerViewItemListener<String>(PostMarkActivity.this, picUrls) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, String s) {
                    if (position == picUrls.size() - 1) {
                        // The popup is built lazily on the first tap and kept, so later taps only
                        // show it again.
                        if (wjxPopupWindow == null) {
                            wjxPopupWindow = new WjxPopupWindow(mContext, R.layout.img_select_popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) {
                                @Override
                                public void doSomething(PopupWindow popupWindow, View contentView) {
                                    View pick_localPic = contentView.findViewById(R.id.pick_localPic);
                                    pick_localPic.setOnClickListener(popupWindowListener);
                                    View take_photo = contentView.findViewById(R.id.take_photo);
                                    take_photo.setOnClickListener(popupWindowListener);
                                    View cancel = contentView.findViewById(R.id.cancel);
                                    cancel.setOnClickListener(popupWindowListener);
                                }
                            }
                                    .setWjxAnimationStyle(R.style.popupWindowAnimation)
                                    .setWjxBackgroundDrawable(new ColorDrawable(0x80000000))
                                    .setWjxFocusable(false);
                            wjxPopupWindow.showAtLocation((View) findViewById(R.id.postMarkLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        } else {
                            wjxPopupWindow.showAtLocation((View) findViewById(R.id.postMarkLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        //进入看图界面
                        //先把这个加号view去掉再传过去
                        ArrayList<String> seePicList = new ArrayList<>();
                        seePicList.addAll(picUrls);
                        // The copy drops the trailing placeholder, so the viewer list holds only
                        // real images and the tapped position still points at the same picture.
                        seePicList.remove(seePicList.size() - 1);
                        Intent intent = new Intent(mContext, SeePhotoMachine.class);
                        intent.putExtra("position", position);
                        intent.putExtra("listData", seePicList);
                        // Marks the paths as local files rather than remote URLs for the viewer.
                        intent.putExtra("isLocalFile", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onLongItemClick(RecyclerView.ViewHolder viewHolder, int position, String s) {
                    // Long-pressing the add button does nothing; only real images can be deleted.
                    if (position != picUrls.size() - 1) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("删除图片:")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes by index, so the placeholder stays last and the
                                        // remaining images shift left.
                                        picUrls.remove(position);
                                        addPicAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void changeRightContent(View view) {
        TextView publicText = (TextView) view;
        publicText.setText("发布");
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onRightAction(View view) {
        // Chooses the publish path by caller: SendStuMarkActivity creates an exam first, while
        // PublicChoiceActivity already has examId and uploads directly.
        switch (activityName) {
            case "SendStuMarkActivity":
                submitExamPic();
                break;
            // A list of size 1 holds only the placeholder, which counts as no images selected.
            case "PublicChoiceActivity":
                //最后一项是添加图片的按钮，不算在内
                if (null == picUrls || picUrls.size() <= 1) {
                    ToastUtil.toastString("请选择上传的图片");
                } else {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }

                    submitPic(examId);
                }
                break;
        }
    }

    //发送考试信息，返回考场ID，成功后再发送图片

    private void submitExamPic() {
        //这个地方进行判断，有没有填写创建考场需要的基本信息，例如考场名称，考试科目,地点等
        examName = mExamEditText.getText().toString().trim();
        // Checks run in order: exam title, then chosen course and class, then at least one image
        // besides the placeholder; only the first failing check is reported.
        if (TextUtils.isEmpty(examName)) {
            ToastUtil.toastString("请填写考试场次");
        } else if (TextUtils.isEmpty(courseName) || TextUtils.isEmpty(classID)) {
            ToastUtil.toastString("请选择班级");
        } else if (null == picUrls || picUrls.size() <= 1) {
            ToastUtil.toastString("请添加图片");
        } else {
            //封装创建考场的相关信息
            JSONObject jsonObject = new JSONObject();
            // Request body for creating the exam: title, class, the school ID from the app object,
            // and a fixed location value.
            try {
                jsonObject.put("name", examName);
                jsonObject.put("classid", classID);
                jsonObject.put("schoolid", WjxApp.getWjxApp().getSchoolID());
                jsonObject.put("local", "本校");
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.toastString("考场创建JSON错误");
                return;
            }

            // The dialog stays up across both requests; every failure branch below dismisses it,
            // while the success branch leaves that to submitPic.
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            //先创建考试场次，返回考试ID，成功之后再发送图片
            String postExamUrl = UrlUtil.postExam();
            // The callbacks run on the main thread, so they can show toasts and touch the dialog
            // directly.
            OKHttpUtils.getInstance().doPostJsonOnMain(postExamUrl, false, jsonObject.toString(), new BaseCallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.printDataLog(TAG + ":" + e.toString());
                    dismissLoadingDialog();
                    ToastUtil.toastString("提交失败");
                }

                @Override
                public void onSuccess(Call call, String result) {
                    LogUtil.printDataLog(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int state = jsonObject.getInt("state");
                        // State 200 means the exam was created; its returned examid is stored and
                        // passed straight to the image upload. Any other state shows the server's
                        // state_msg.
                        if (200 == state) {
                            examId = jsonObject.getString("examid");
                            //创建考试场次成功，开始上传成绩图片
                            submitPic(examId);
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.toastString(jsonObject.getString("state_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.toastString("数据解析错误");
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    LogUtil.printDataLog(TAG + ":" + response.code());
                    dismissLoadingDialog();
                    ToastUtil.toastString("提交失败");
                }
            });
        }
    }

    /**
     * Null- and showing-checked so it is harmless after onDestroy has cleared the dialog.
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //上传成绩图片
    private void submitPic(final String examId) {
        String url = UrlUtil.postScorePic();
        // Uploads run off the main thread because doPostFileOnThread returns the response body
        // directly instead of using a callback.
        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                // The same headers, carrying sender, exam and course IDs, go with every image.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("SENDUID", WjxApp.getWjxApp().getUserID());
                headers.put("EXAMID", examId);
                headers.put("COURSEID", courseID);
                LogUtil.printDataLog(headers.toString());
                ArrayList<String> postUrls = new ArrayList<String>();
                postUrls.addAll(picUrls);
                // picUrls and this copy have the same size, so this removes the copy's last
                // element, the placeholder, leaving only real images to send.
                postUrls.remove(picUrls.size() - 1);
                //一张一张的发送
                for (String picUrl : postUrls) {
                    // Images are sent one at a time in grid order, each waiting for the previous
                    // response.
                    String imageResult = OKHttpUtils.getInstance().doPostFileOnThread(url, "binary/octet-stream", picUrl, headers);
                    try {
                        JSONObject imgJsonObject = new JSONObject(imageResult);
                        int imgState = imgJsonObject.getInt("state");
                        // State 201 stores its message and stops the remaining uploads; state 200
                        // stores its message and continues, so the last 200 message wins. Other
                        // states and unparseable replies leave result unchanged.
                        if (201 == imgState) {
                            result = imgJsonObject.getString("state_msg");
                            break;
                        } else if (200 == imgState) {
                            //获得状态码为200的直接赋值
                            result = imgJsonObject.getString("state_msg");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //在UI线程处理结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen closes after showing the message whatever the outcome, and
                        // the dialog check covers the case where onDestroy already cleared it.
                        try {
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.toastString(result);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 选择科目
     */
    public void selectCourse(View view) {
        // The picker is told it was opened from here and answers through onActivityResult with
        // FORCOURSE and GETCOURSE.
        Intent intent = new Intent(this, PublicChoiceActivity.class);
        intent.putExtra("toolbarTitle", "选择课程");
        intent.putExtra("activityclass", "PostMarkActivity");
        startActivityForResult(intent, Globals.RequestCode.FORCOURSE);
    }

    /**
     * Shared by the three popup buttons and told apart by view ID; each branch dismisses the
     * popup.
     */
    private View.OnClickListener popupWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pick_localPic:
                    //选择本地照片
                    ChooseImageDialog.chooseImage(getActivity(), Globals.RequestCode.FORLOCALPIC);
                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;

                case R.id.take_photo:
                    // The capture file is named with the current time in milliseconds, so each
                    // photo gets a new file.
                    mFile = FileUtils.checkOrCreateHomeworkDetailImageFile(mContext, System.currentTimeMillis() + ".jpg");
                    // If the camera permission is not yet granted, the camera starts later from
                    // onRequestPermissionsResult with code 92, which reuses mFile from here.
                    boolean permission = PermissionUtil.requestPermission(getActivity(), 92, new String[]{Manifest.permission.CAMERA});
                    if (permission) {
                        ChooseImageDialog.startCamera(getActivity(), mFile, Globals.RequestCode.FORTAKEPIC);
                    }

                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;

                case R.id.cancel:
                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Each result is handled only for its own request code together with the expected
            // result code; cancelled or unmatched results are ignored.
            if (Globals.RequestCode.FORLOCALPIC == requestCode && Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    //得到照片后开始处理
                    Uri uri = data.getData();
                    if (uri == null) {
                        // When the picker returns no URI, the bitmap in the "data" extra is
                        // inserted into the media store so there is a URI to process.
                        Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                    }
                    // The path returned by PhotoUtils.handlePic, not the original URI, is the one
                    // added to the grid and later uploaded.
                    String handlePic = PhotoUtils.handlePic(uri, this, 480, 800);
                    upDateAddPicView(handlePic);
                } else {
                    ToastUtil.toastString("获取相片失败");
                }

            } else if (Globals.RequestCode.FORTAKEPIC == requestCode && Activity.RESULT_OK == resultCode) {
                //拍照
                if (mFile == null) {
                    // Taking a photo without a prepared file, including after mFile was cleared,
                    // is reported as a failed capture.
                    ToastUtil.toastString("获取相片失败");
                    return;
                }
                String handlePic = PhotoUtils.handlePic(mFile.getAbsolutePath(), this, 480, 800);
                upDateAddPicView(handlePic);
                // Cleared so the same file is not processed twice.
                mFile = null;
            } else if (Globals.RequestCode.FORCOURSE == requestCode && Globals.ResultCode.GETCOURSE == resultCode) {
                if (data == null) {
                    return;
                }

                // Stores both the course name shown in the form and the ID later sent as a header;
                // submitExamPic checks the name to confirm a course was chosen.
                courseName = data.getStringExtra("name");
                courseID = data.getStringExtra(Globals.IntentKey.ID);
                mStuCourse.setText(courseName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upDateAddPicView(String path) {
        try {
            // Inserts just before the last index so the placeholder stays at the end; with only
            // the placeholder present, the new path goes to index 0.
            picUrls.add(picUrls.size() - 1, path);
            addPicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            //相机权限
            if (92 == requestCode) {
                // Only an explicit denial in the first result shows the dialog that points to
                // system settings; a grant, or an empty result array, starts the camera with the
                // file prepared in the popup handler.
                if (grantResults != null && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请允许获取相机权限")
                            .setMessage("\n由于示例学堂无法获取相机权限，可能无法正常使用，请开启权限后再使用" +
                                    " \n\n设置路径：系统设置->示例学堂->权限\n")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PermissionUtil.goSetting(getActivity());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ChooseImageDialog.startCamera(getActivity(), mFile, Globals.RequestCode.FORTAKEPIC);
                }
            }
        } catch (Exception e) {
            ToastUtil.toastString("相机打开出错，请检查相机访问权限是否开启");
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed and cleared here so it does not outlive the activity; the later null checks
        // depend on this.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
