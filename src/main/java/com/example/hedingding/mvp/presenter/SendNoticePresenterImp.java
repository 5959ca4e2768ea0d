/*
 * Runs the screen for posting a class notice: it validates the form, collects attached pictures,
 * sends the notice through NoticeModelImp and then reloads the list of notices already sent. The
 * activity passed in is used both as the Android context and, after a cast, as the NoticeView.
 * NoticeModelImp reports back through this object's success and failure callbacks. The picture
 * grid, the popup, the camera permission callback and the activity results all share one list,
 * imageUrls, whose last entry is always the placeholder for the add-picture button. initPicAdapter
 * must run before pictures are handled or a notice is sent, because those paths read imageUrls.
 */
package com.example.hedingding.mvp.presenter;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.AddPicAdapter;
import com.example.hedingding.adapters.NoticePostListAdapter;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.model.modelImp.NoticeModelImp;
import com.example.hedingding.ui.SeePhotoMachine;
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
import com.example.hedingding.widgets.WjxGridLayoutManager;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendNoticePresenterImp implements NoticeContract.NoticePresenter, NoticeContract.GetAndSendNoticeListener
{
    private String TAG = "SendNoticePresenter";
    private BaseActivity mBaseActivity;
    private NoticeContract.NoticeView mNoticeView;
    private WjxApp mWjxApp;
    private NoticeModelImp mNoticeModelImp;
    private String schoolID;
    /**
     * Stays null until the class-selection result arrives in handlerActivityResult; while it is
     * empty, sendNotice stops at validation.
     */
    private String classID;
    private String noticeTitle;
    private String noticeContent;
    /**
     * Rebuilt on each validation that passes, so it always reflects the latest form values.
     */
    private HashMap<String,String> params;
    /**
     * Holds the same list object the list adapter was built with; later loads refill it in place
     * rather than replacing it.
     */
    private List<TeacherNotice.TcNoticeBean> alreadySendData;
    private RecyclerView alreadySendView;
    private NoticePostListAdapter noticePostListAdapter;

    private RecyclerView addPicView;
    private AddPicAdapter addPicAdapter;
    /**
     * Picture paths followed by one trailing "default" placeholder that the grid shows as the add
     * button, so the real pictures are indexes 0 to size-2.
     */
    private ArrayList<String> imageUrls;

    /**
     * Created on the first tap of the add slot and reused for every later tap.
     */
    private WjxPopupWindow wjxPopupWindow;

    /**
     * Target file for the camera; set when take photo is chosen, read by the permission callback
     * and the camera result, then cleared.
     */
    private File mFile = null;

    public SendNoticePresenterImp(BaseActivity baseActivity)
    {
        this.mBaseActivity = baseActivity;
        // The activity must implement NoticeView, otherwise this cast throws a ClassCastException.
        mNoticeView = (NoticeContract.NoticeView) baseActivity;
        mNoticeView.setPresenter(this);

        mWjxApp = WjxApp.getWjxApp();
        // The model gets this object as its listener, so its results return through
        // successSendNotice, failureSendNotice and the two notice-list callbacks.
        mNoticeModelImp = new NoticeModelImp(this);
    }

    @Override
    public void sendNotice()
    {
        try
        {
            // A true result means a required value was missing and a toast has already been shown,
            // so nothing is sent and the loading view is never shown.
            if(getNoticeAndCheckIsNull())
            {
                return;
            }

            mNoticeView.showLoading();

            String sendNoticeURl = UrlUtil.getPostDataUrl();
            // Sends a copy without the placeholder: imageUrls ["a.jpg","b.jpg","default"] gives
            // postImages ["a.jpg","b.jpg"]; with only the placeholder present, postImages stays
            // empty.
            ArrayList<String> postImages = new ArrayList<>();
            if(imageUrls != null && imageUrls.size() > 1)
            {
                postImages.addAll(imageUrls);
                postImages.remove(imageUrls.size()-1);
            }
            //检查网络连接
            if(!OtherUtils.isConnectNet(mBaseActivity))
            {
                // Going through the failure callback hides the loading view shown above and shows
                // the same toast a server failure would.
                failureSendNotice("网络连接出现问题，请检查网络");
            }
            else
            {
                mNoticeModelImp.sendNotice(sendNoticeURl,params,postImages);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the school, class, title and content in order and stops at the first empty one with a
     * toast and true; when all are present it stores them in the fields, builds params and returns
     * false. An exception is printed and still returns false.
     */
    private boolean getNoticeAndCheckIsNull()
    {
        try
        {
            schoolID = mWjxApp.getSchoolID();
            if(TextUtils.isEmpty(schoolID))
            {
                ToastUtil.toastString("未获取到学校信息");
                return true;
            }

            if(TextUtils.isEmpty(classID))
            {
                ToastUtil.toastString("请选择班级");
                return true;
            }

            noticeTitle = mNoticeView.getNoticeTitle();
            if(TextUtils.isEmpty(noticeTitle))
            {
                ToastUtil.toastString("请填写通知标题");
                return true;
            }

            noticeContent = mNoticeView.getNoticeContent();
            if(TextUtils.isEmpty(noticeContent))
            {
                ToastUtil.toastString("请填写通知内容");
                return true;
            }

            params = new HashMap<>();
            params.put("title",noticeTitle);
            params.put("content",noticeContent);
            params.put("schoolid",schoolID);
            params.put("classid",classID);
            params.put("senduid",mWjxApp.getUserID());
            // "1" exactly when at least one real picture precedes the placeholder, e.g. size 2
            // gives "1" and size 1 gives "0".
            params.put("flag",imageUrls.size() > 1 ? "1":"0");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void loadAlreadySendNotice()
    {
        try
        {
            String alreadySendNoticeUrl = UrlUtil.getAlreadySendNotice(mWjxApp.getSchoolID(),mWjxApp.getUserID(),1);
            // The loading view shown here is hidden by successGetSendNotice or
            // failureGetSendNotice.
            mNoticeView.showLoading();
            mNoticeModelImp.getAlreadySendNotice(alreadySendNoticeUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initPicAdapter()
    {
        try
        {
            imageUrls = new ArrayList<>();
            // The placeholder is added first so it stays last; every later insertion goes in at
            // size-1.
            imageUrls.add("default");
            addPicView = mNoticeView.getAddPicView();
            // Converts 50 dp and 10 dp to pixels with rounding; at density 2 this gives itemWidth
            // 100 and itemInterval 20.
            int itemWidth = (int) (50 * mBaseActivity.getResources().getDisplayMetrics().density + 0.5f);
            int itemInterval = (int) (10 * mBaseActivity.getResources().getDisplayMetrics().density + 0.5f);
            int screenWidth = mBaseActivity.getResources().getDisplayMetrics().widthPixels;

            // Columns that fit one item plus one gap each after reserving three gaps; at width
            // 1080: (1080-60)/120 = 8 after truncation.
            int columns = (screenWidth - itemInterval * 3) / (itemWidth + itemInterval);
            // Spreads the leftover width evenly as padding on both sides of each item; at width
            // 1080: (1080-40-800)/16 = 15.
            int itemPadding = (screenWidth - itemInterval * 2 - itemWidth * columns) / (2 * columns);

            addPicView.setLayoutManager(new WjxGridLayoutManager(mBaseActivity,columns,GridLayoutManager.VERTICAL,false));
            addPicAdapter = new AddPicAdapter(imageUrls,mBaseActivity,itemPadding);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The listener gets the same imageUrls object, so later additions and removals are visible
        // to it without rebuilding.
        addPicView.addOnItemTouchListener(new RecyclerViewItemListener<String>(mBaseActivity,imageUrls)
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, final int position, String data)
            {
                //除添加图片按钮外，其余点击显示图片
                if(position == imageUrls.size() - 1)
                {
                    // Built once with its three buttons wired to popupWindowListener; a
                    // semi-transparent background and no focus.
                    if(wjxPopupWindow == null)
                    {
                        wjxPopupWindow = new WjxPopupWindow(mBaseActivity,R.layout.img_select_popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        {
                            @Override
                            public void doSomething(PopupWindow popupWindow, View contentView)
                            {
                                contentView.findViewById(R.id.pick_localPic).setOnClickListener(popupWindowListener);
                                contentView.findViewById(R.id.take_photo).setOnClickListener(popupWindowListener);
                                contentView.findViewById(R.id.cancel).setOnClickListener(popupWindowListener);
                            }
                        }.setWjxAnimationStyle(R.style.popupWindowAnimation).setWjxBackgroundDrawable(new ColorDrawable(0x80000000)).setWjxFocusable(false);

                        // Shown across the main layout, anchored to the bottom center.
                        wjxPopupWindow.showAtLocation((View) mBaseActivity.findViewById(R.id.post_notice_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    else
                    {
                        wjxPopupWindow.showAtLocation((View) mBaseActivity.findViewById(R.id.post_notice_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                }
                else
                {
                    try
                    {
                        // The viewer gets the list without the placeholder; since the placeholder
                        // is last, the tapped position still points at the same picture.
                        ArrayList<String> seeList = new ArrayList<String>();
                        seeList.addAll(imageUrls);
                        seeList.remove(imageUrls.size()-1);
                        Intent intent = new Intent(mBaseActivity, SeePhotoMachine.class);
                        intent.putExtra("listData",seeList);
                        intent.putExtra("position",position);
                        intent.putExtra("isLocalFile",true);
                        mBaseActivity.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLongItemClick(RecyclerView.ViewHolder vh, final int position, String data)
            {
                //长按删除图片
                if(imageUrls != null && !imageUrls.isEmpty())
                {
                    // A long press on the add slot behaves like a tap and opens the popup instead
                    // of offering to delete.
                    if(position == imageUrls.size() - 1)
                    {
                        onItemClick(vh,position,data);
                    }
                    else
                    {
                        final AlertDialog alertDialog = new AlertDialog.Builder(mBaseActivity)
                                .setTitle("删除图片:")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        try
                                        {
                                            // Removes by the position captured at the long press;
                                            // the placeholder stays last because only a real
                                            // picture's index reaches here.
                                            imageUrls.remove(position);
                                            addPicAdapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).create();

                        alertDialog.show();
                    }
                }
            }
        });

        try
        {
            addPicView.setAdapter(addPicAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Class-selection result: stores classID for validation and shows grade and class names
        // with two leading spaces.
        if(resultCode == Globals.ResultCode.GETCLASSDTA && requestCode == Globals.RequestCode.FORCLASSDATA)
        {
            //获取所选班级
            if(data == null)
            {
                return;
            }

            try
            {
                String className = data.getStringExtra("className");
                classID = data.getStringExtra("classID");
                String gradeName = data.getStringExtra("gradeName");
                mNoticeView.setSendClass("  " + gradeName + " " + className);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (requestCode == Globals.RequestCode.FORLOCALPIC && resultCode == Activity.RESULT_OK)
        {
            try
            {
                if(data == null)
                {
                    ToastUtil.toastString("获取相片失败");
                    return;
                }

                Uri uri = data.getData();
                // Some pickers return no URI but a bitmap in the "data" extra; that bitmap is
                // inserted into the media store to obtain a URI for the shared handling below.
                if (uri == null)
                {
                    Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(mBaseActivity.getContentResolver(), bitmap, null,null));
                }


                // PhotoUtils.handlePic receives the size pair 480 by 800 and returns the path that
                // is added to the grid.
                String path = PhotoUtils.handlePic(uri,mBaseActivity,480,800);
                LogUtil.printDataLog(TAG+":"+path);
                // Inserting at size-1 keeps the placeholder last: ["a.jpg","default"] becomes
                // ["a.jpg","new.jpg","default"].
                imageUrls.add(imageUrls.size() - 1,path);
                addPicAdapter.notifyDataSetChanged();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(requestCode == Globals.RequestCode.FORTAKEPIC && resultCode == Activity.RESULT_OK)
        {
            try
            {
                if (mBaseActivity == null) return;
                // mFile is only set by the take photo button, so a camera result without it is
                // treated as a failed capture.
                if(mFile == null)
                {
                    ToastUtil.toastString("获取相片失败");
                    return;
                }

                String path1 = PhotoUtils.handlePic(mFile.getAbsolutePath(),mBaseActivity,480,800);

                imageUrls.add(imageUrls.size() - 1, path1);
                addPicAdapter.notifyDataSetChanged();

                // Cleared so a later camera result cannot reuse this file.
                mFile = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        try
        {
            // 92 is the request code passed with the camera permission request in
            // popupWindowListener.
            if(92 == requestCode)
            {
                // Only an explicit denial of the first permission shows the dialog that leads to
                // system settings; any other outcome, including an empty results array, starts the
                // camera with the file prepared earlier.
                if(grantResults != null && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    new AlertDialog.Builder(mBaseActivity)
                            .setTitle("请允许获取相机权限")
                            .setMessage("\n由于示例应用无法获取相机权限，可能无法正常使用，" +
                                    "请开启权限后再使用 \n\n设置路径：系统设置->示例应用->权限\n")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    PermissionUtil.goSetting(mBaseActivity);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
                else
                {
                    ChooseImageDialog.startCamera(mBaseActivity,mFile,Globals.RequestCode.FORTAKEPIC);
                }
            }

        }
        catch (Exception e)
        {
            // Any exception while handling the result, including one from starting the camera,
            // ends in this toast.
            ToastUtil.toastString("相机打开出错，请检查相机访问权限是否开启");
        }

    }

    /**
     * Shared by the popup's three buttons; every branch dismisses the popup after acting.
     */
    private View.OnClickListener popupWindowListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.pick_localPic:
                    ChooseImageDialog.chooseImage(mBaseActivity,Globals.RequestCode.FORLOCALPIC);
                    if(wjxPopupWindow != null)
                        wjxPopupWindow.dismiss();
                    break;
                case R.id.take_photo:

                        // The file is created before asking for permission so that both the
                        // immediate launch below and the deferred one in
                        // onRequestPermissionsResult write to the same file.
                        mFile = FileUtils.checkOrCreateHomeworkDetailImageFile(
                                mBaseActivity,System.currentTimeMillis() + ".jpg");

                        boolean permit = PermissionUtil.requestPermission(mBaseActivity,
                                92, new String[]{Manifest.permission.CAMERA});

                        // When permission is not yet granted, the camera is started later from
                        // onRequestPermissionsResult with request code 92.
                        if (permit)
                        {
                            ChooseImageDialog.startCamera(mBaseActivity,mFile,Globals.RequestCode.FORTAKEPIC);
                        }

                    if(wjxPopupWindow != null)
                        wjxPopupWindow.dismiss();
                    break;
                case R.id.cancel:
                    if(wjxPopupWindow != null)
                        wjxPopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    public void successGetSendNotice(TeacherNotice teacherNotice)
    {
        try
        {
            // A null response or null data changes no list, but the loading view is still hidden
            // below.
            if(teacherNotice != null && teacherNotice.getData() != null)
            {
                // Later loads refill the existing list object, so the adapter built on it only
                // needs a notify.
                if(alreadySendData != null && alreadySendView != null && noticePostListAdapter != null)
                {
                    alreadySendData.clear();
                    alreadySendData.addAll(teacherNotice.getData());
                    noticePostListAdapter.notifyDataSetChanged();
                }
                else
                {
                    // First load: the adapter is built on the response's own list, which becomes
                    // alreadySendData.
                    alreadySendData = teacherNotice.getData();
                    alreadySendView = mNoticeView.getAlreadySendView();
                    alreadySendView.setLayoutManager(new WjxLinearLayoutManager(mBaseActivity,LinearLayoutManager.VERTICAL,false));
                    noticePostListAdapter = new NoticePostListAdapter(mBaseActivity,alreadySendData);
                    alreadySendView.setAdapter(noticePostListAdapter);
                }
            }
            mNoticeView.disLoading();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void failureGetSendNotice(String errorData)
    {
        try
        {
            // Shows the error text provided by the model and hides the loading view.
            ToastUtil.toastString(errorData);
            mNoticeView.disLoading();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void successSendNotice()
    {
        // Deletes the cached picture files on a background thread so the UI thread is not blocked.
        ThreadUtils.getInstance().startTask(new Runnable()
        {
            @Override
            public void run()
            {
                FileUtils.deleteFolderFiles("/weijiaxiao/post_imgs");
            }
        });

        // Reloading the sent list shows the loading view again; it is hidden when that load
        // reports back.
        loadAlreadySendNotice();

        try
        {
            mNoticeView.clearViewContent();
            // Reset in place to just the placeholder, because the adapter and the touch listener
            // hold this same list object.
            if(imageUrls != null && imageUrls.size() > 1)
            {
                imageUrls.clear();
                imageUrls.add("default");
                addPicAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ToastUtil.toastString("发送成功");
    }

    @Override
    public void failureSendNotice(String errorData)
    {
        try
        {
            // Also reached from sendNotice when there is no network connection.
            ToastUtil.toastString(errorData);
            mNoticeView.disLoading();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // The popup is dismissed before the references are dropped, so it does not outlive the
        // screen.
        if(wjxPopupWindow != null)
        {
            wjxPopupWindow.dismiss();
            wjxPopupWindow = null;
        }

        // Drops the references to the activity, views, model and lists once the screen is
        // destroyed.
        mNoticeView = null;
        mWjxApp =null;
        mNoticeModelImp = null;
        params = null;
        alreadySendData = null;
        alreadySendView = null;
        mBaseActivity = null;
        noticePostListAdapter = null;
        addPicView = null;
        addPicAdapter = null;
        imageUrls = null;
    }
}
