/*
 * Collects a real-name registration form and three identity photos, then hands them to the model
 * for upload. The view is the activity passed to the constructor, and the model reports back
 * through successPostInfo or failurePostInfo. A photo arrives in three steps: handlerClick records
 * which of the three slots was tapped and shows a picker popup, the popup buttons start the
 * gallery or camera for a result, and the activity must pass that result to handlerActivityResult,
 * which fills the slot recorded earlier. postData checks the fields, the three photo paths and
 * both agreements before sending the JSON built from them.
 */
package com.example.hedingding.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.hedingding.R;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.model.modelImp.PostInfoModelImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.PhotoUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.viewhelper.WjxPopupWindow;

import java.io.File;

import org.json.JSONObject;

/**
 * Describe:上传个人信息的presenterImp层
 */

public class PostInfoPresenterImp implements PostInfoContract.PostInfoPresenter, PostInfoContract.PostInfoListener {
    private PostInfoContract.PostInfoView mPostInfoView;
    private BaseActivity mBaseActivity;
    private PostInfoModelImp postInfoModelImp;
    /**
     * Rebuilt by each successful postDataIsRight and serialized by postData straight after, so an
     * upload always carries the values that were just checked.
     */
    private JSONObject jsonObject;
    private String postName, postIdNumber, postAddress;//上传的姓名，身份证号，地址

    /*  标志三个点击的图像是正面、反面还是手持哪个，取值为0,1,2    */
    private int nowImagePosition = -1;
    /**
     * Read in parallel with imagePaths: index 0 is idCard_z, 1 is idCard_f and 2 is idCard_person,
     * so one index picks both the view that shows the bitmap and the path that is stored.
     */
    private int[] imageIDs = {
            R.id.idCard_z,
            R.id.idCard_f,
            R.id.idCard_person
    };
    /**
     * An empty string marks a slot with no photo yet; postDataIsRight blocks the upload while any
     * slot is empty, and handlerClick opens the viewer instead of the picker once a slot is
     * filled.
     */
    private String[] imagePaths = {"", "", ""};//记录3个图片的地址

    /**
     * The activity must implement PostInfoView because it is cast to it; the presenter registers
     * itself with the view and passes itself to the model as the listener, so results come back to
     * this object.
     */
    public PostInfoPresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        this.mPostInfoView = (PostInfoContract.PostInfoView) mBaseActivity;
        this.mPostInfoView.setPresenter(this);
        this.postInfoModelImp = new PostInfoModelImp(this);
    }

    @Override
    public void postData(String userID, String stuId, String taoCan) {
        try {
            // Validation shows its own toast when it fails, so nothing more is done here when it
            // returns false.
            if (postDataIsRight(userID, stuId, taoCan)) {
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    ToastUtil.toastString("网络连接出现问题，请检查网络");
                } else {
                    // The loading indicator stays up until the model calls successPostInfo or
                    // failurePostInfo, and both of them hide it; the ID number and all three photo
                    // paths are sent beside the JSON text.
                    mPostInfoView.showLoading();
                    postInfoModelImp.postInfo(jsonObject.toString(), postIdNumber, imagePaths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in a fixed order and stops at the first problem with a single toast: name, ID number,
     * address, the three photo slots, the two agreement checkboxes, then the caller's user,
     * student and package values. Only when every check passes does it build jsonObject; a
     * JSONException from put is caught, and the method then returns false.
     */
    private boolean postDataIsRight(String userID, String stuId, String taoCan) {
        try {
            postName = mPostInfoView.getName();
            if (TextUtils.isEmpty(postName)) {
                ToastUtil.toastString("请填写真实姓名");
                return false;
            }
            postIdNumber = mPostInfoView.getIDCardNum();
            if (TextUtils.isEmpty(postIdNumber)) {
                ToastUtil.toastString("请填写身份证号");
                return false;
            }
            postAddress = mPostInfoView.getAddress();
            if (TextUtils.isEmpty(postAddress)) {
                ToastUtil.toastString("请填写身份证地址");
                return false;
            }
            //照片判断
            for (String str : imagePaths) {
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.toastString("请上传相应身份照");
                    return false;
                }
            }
            if (!mPostInfoView.isReadAgree()) {
                ToastUtil.toastString("请阅读《中国联通移动业务用户入网协议》");
                return false;
            }
            if (!mPostInfoView.isAgree()) {
                ToastUtil.toastString("请阅读《通信业实名制信息要求》");
                return false;
            }
            //存在为空判断
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(stuId) || TextUtils.isEmpty(taoCan)) {
                ToastUtil.toastString("获取用户或学生或套餐信息失败");
                return false;
            }
            //构建json数据
            jsonObject = new JSONObject();
            jsonObject.put("parentid", userID);
            jsonObject.put("studentid", stuId);
            jsonObject.put("productname", taoCan);
            jsonObject.put("truename", postName);
            jsonObject.put("idcardnum", postIdNumber);
            jsonObject.put("idcardaddr", postAddress);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     *    获取当前点击的图片并保存这个图片
     */
    public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera can return no Intent, and the slot then stays as it was.
        if (data == null) {
            return;
        }
        //返回码
        if ((requestCode == Globals.RequestCode.FORTAKEPIC || requestCode == Globals.RequestCode.FORLOCALPIC) && resultCode == Activity.RESULT_OK) {
            //得到图片的地址,先从图库
            Uri data1 = data.getData();
            // A gallery pick returns a content Uri. A camera capture started without an output
            // target returns only a small thumbnail Bitmap under the "data" extra, so that
            // thumbnail is saved to the media store to obtain a Uri like a gallery pick.
            if (data1 == null) {//通过相机
                Bitmap extras = (Bitmap) data.getExtras().getParcelable("data");
                data1 = Uri.parse(MediaStore.Images.Media.insertImage(mBaseActivity.getContentResolver(), extras, null, null));
            }
            // This file path is the value later uploaded and reopened by handlerClick.
            String picAddress = PhotoUtils.getPicAddress(data1, mBaseActivity);
            LogUtil.printDataLog("tester:"+picAddress);
            if (TextUtils.isEmpty(picAddress)) {
                ToastUtil.toastString("获取照片失败");
            } else {
                //显示图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image size into outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picAddress, options);
                int reqWidth = mBaseActivity.getResources().getDisplayMetrics().widthPixels;
                int reqHeight = mBaseActivity.getResources().getDisplayMetrics().heightPixels;
                options.inSampleSize = 1;
                // Doubles the sample size while one more halving still leaves both sides at least
                // screen size. Example: a 4320x7680 image on a 1080x1920 screen goes 1 to 2
                // (2160x3840), then 2 to 4 (1080x1920), and stops because 540 is below 1080, so it
                // decodes at 1080x1920.
                while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                        && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(picAddress, options);
                // The slot set by the last handlerClick decides both which ImageView shows the
                // photo and which path is replaced.
                mPostInfoView.setBitmap(imageIDs[nowImagePosition], bitmap);
                imagePaths[nowImagePosition] = picAddress;
            }
        }
    }

    @Override
    public void successPostInfo(String successString) {
        ToastUtil.toastString(successString);
        mPostInfoView.disLoading();
        // Hides the loading indicator and leaves the form through the view's jumpActivity.
        mPostInfoView.jumpActivity();
    }

    @Override
    public void failurePostInfo(String failureString) {
        try {
            ToastUtil.toastString(failureString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block hides the loading indicator even if showing the toast throws.
            mPostInfoView.disLoading();
        }

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Created by the first handlerClick that needs a picker and reused afterwards; all three of
     * its buttons share popupWindowListener.
     */
    private WjxPopupWindow wjxPopupWindow;

    /**
     * The tapped card view id picks the slot that the next handlerActivityResult fills.
     */
    public void handlerClick(int id) {
        switch (id) {
            case R.id.idCard_z:
                nowImagePosition = 0;
                break;
            case R.id.idCard_f:
                nowImagePosition = 1;
                break;
            case R.id.idCard_person:
                nowImagePosition = 2;
                break;
        }
        if (!TextUtils.isEmpty(imagePaths[nowImagePosition])) {
            try {
                File file = new File(imagePaths[nowImagePosition]);
                Intent startIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("file://" + file.getPath());
                startIntent.setDataAndType(uri, "image/*");
                mBaseActivity.startActivity(startIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (wjxPopupWindow == null) {
            // The popup fills the screen over a translucent black background and is anchored at
            // the bottom centre of postInfoLayout.
            wjxPopupWindow = new WjxPopupWindow(mBaseActivity, R.layout.img_select_popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) {
                @Override
                public void doSomething(PopupWindow popupWindow, View contentView) {
                    //设置监听事件
                    contentView.findViewById(R.id.pick_localPic).setOnClickListener(popupWindowListener);
                    contentView.findViewById(R.id.take_photo).setOnClickListener(popupWindowListener);
                    contentView.findViewById(R.id.cancel).setOnClickListener(popupWindowListener);
                }
            }
                    .setWjxAnimationStyle(R.style.popupWindowAnimation)
                    .setWjxBackgroundDrawable(new ColorDrawable(0x80000000))
                    .setWjxFocusable(false);
            wjxPopupWindow.showAtLocation((View) mBaseActivity.findViewById(R.id.postInfoLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            wjxPopupWindow.showAtLocation((View) mBaseActivity.findViewById(R.id.postInfoLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //各个单击事件
    private View.OnClickListener popupWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pick_localPic: {//打开图库
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mBaseActivity.startActivityForResult(i, Globals.RequestCode.FORLOCALPIC);
                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;
                }
                case R.id.take_photo: {//打开相机
                    Intent i1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mBaseActivity.startActivityForResult(i1, Globals.RequestCode.FORTAKEPIC);
                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;
                }
                case R.id.cancel: {//取消
                    if (wjxPopupWindow != null) {
                        wjxPopupWindow.dismiss();
                    }
                    break;
                }
            }
        }
    };
}
