/*
 * Shows one homework item received through the launching intent as a parcelable: it fills in the
 * title, content, class, publisher and times, and opens the item's images or audio on request. The
 * layout id and the initData, initView, bindDataToView and initListener hooks override the base
 * activity. bindDataToView and both show methods read dataBean, so initData has to run before
 * them. Empty image and audio lists hide their markers, and the same emptiness test decides
 * between opening the media and showing a toast.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.HomeworkDetailRPlayerPopupWindow;
import com.example.hedingding.widgets.LinedTextView;

public class HomWorkDetails extends ImageAndTextBaseActivity implements View.OnClickListener {
    private LinearLayout picInfo, audioInfo, banner;
    private ImageView imagePicMark, imageAudioMark, imageView1;
    private TextView homeworkTitle, postName, postTime;
    private LinedTextView homeWorkContent;
    private TextView homeworkDownload;
    /**
     * Homework read from the intent under Globals.IntentKey.HOMEWORK; it is null when that extra
     * is absent.
     */
    private StuHomeBean.DataBean dataBean;
    private TextView className;
    private TextView finishTime;
    private RelativeLayout homework_detail_container;

    @Override
    public int getLayoutID() {
        return R.layout.activity_hom_work_details;
    }

    @Override
    public void initData() {
        dataBean = getIntent().getParcelableExtra(Globals.IntentKey.HOMEWORK);
    }

    @Override
    public void initToolBar() {
        // Hides the toolbar's right area, leaving only the left action, which finishes the screen.
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        homeworkDownload = (TextView) findViewById(R.id.homeworkDownload);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        picInfo = (LinearLayout) findViewById(R.id.picInfo);
        imagePicMark = (ImageView) findViewById(R.id.imagePicMark);
        audioInfo = (LinearLayout) findViewById(R.id.audioInfo);
        imageAudioMark = (ImageView) findViewById(R.id.imageAudioMark);
        banner = (LinearLayout) findViewById(R.id.banner);
        homeworkTitle = (TextView) findViewById(R.id.homeworkTitle);
        postName = (TextView) findViewById(R.id.postName);
        postTime = (TextView) findViewById(R.id.postTime);
        className = (TextView) findViewById(R.id.className);
        finishTime = (TextView) findViewById(R.id.finishTime);
        homework_detail_container = (RelativeLayout) findViewById(R.id.homework_detail_container);
        homeWorkContent = (LinedTextView) findViewById(R.id.homeworkContent);
    }

    @Override
    public void bindDataToView() {
        // Any exception, such as one from a null dataBean, is caught and printed. Every view not
        // yet set keeps its layout default.
        try {
            // A null or empty list hides only the marker icon. The tap area stays clickable, and
            // showAudio then answers with a toast.
            if (dataBean.getOrgaudio() == null || dataBean.getOrgaudio().isEmpty()) {
                imageAudioMark.setVisibility(View.GONE);
            }
            if (dataBean.getOrgimg() == null || dataBean.getOrgimg().isEmpty()) {
                imagePicMark.setVisibility(View.GONE);
            }
            homeworkTitle.setText(dataBean.getTitle());
            homeWorkContent.setText(dataBean.getContent());
            // Labels are Chinese prefixes for class, publisher, publish time and finish time.
            // Values are concatenated as returned, so a null value shows as the text null.
            className.setText("班    级：" + dataBean.getClassX());
            postName.setText("发布人：" + dataBean.getSenduser());
            postTime.setText("发布时间：" + dataBean.getCreate());
            finishTime.setText("完成时间：" + dataBean.getFinish());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        picInfo.setOnClickListener(this);
        audioInfo.setOnClickListener(this);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two areas registered in initListener are routed here.
        switch (v.getId()) {
            case R.id.audioInfo:
                showAudio();
                break;
            case R.id.picInfo:
                showImage();
                break;
        }
    }

    private void showAudio() {
        try {
            // Uses the same null-or-empty test as bindDataToView, so a hidden audio marker and the
            // no-audio toast agree.
            if (dataBean.getOrgaudio() != null && !dataBean.getOrgaudio().isEmpty()) {
                HomeworkDetailRPlayerPopupWindow detailPlayerPopupWindow = new HomeworkDetailRPlayerPopupWindow(this, dataBean.getOrgaudio(), dataBean.getTitle());
                // The popup receives the audio list and the title, and is anchored to the root
                // container at bottom centre with zero offset.
                detailPlayerPopupWindow.showAtLocation(homework_detail_container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                ToastUtil.toastString("作业无音频内容");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImage() {
        try {
            if (dataBean.getOrgimg() != null && !dataBean.getOrgimg().isEmpty()) {
                Intent intent = new Intent(this, SeePhotoMachine.class);
                // Passes the whole image list with position 0, so the viewer opens on the first
                // image.
                intent.putStringArrayListExtra("listData", dataBean.getOrgimg());
                intent.putExtra("position", 0);
                startActivity(intent);
            } else {
                ToastUtil.toastString("作业无图片内容");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
