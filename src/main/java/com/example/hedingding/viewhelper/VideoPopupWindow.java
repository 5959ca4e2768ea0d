/*
 * A popup that records audio while its record image is held down. The constructor prepares a
 * MediaRecorder that writes AAC audio to an MPEG-4 file. Pressing starts the recorder; releasing
 * stops it, stores the path and duration, and dismisses the popup. A click on the cancel text, or
 * any click that reaches onClick, releases the recorder and dismisses. Callers then read
 * isSuccess, isTimeEnough, getVoicePath and getVoiceTime, and because the recorder is released
 * each time, initRecorderFile must run before the popup is used again.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class VideoPopupWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    private TextView cancelVoice;
    private ImageView imageVoice;
    private MediaRecorder mediaRecorder;
    private boolean canRecorder = true; //录音文件是否可用
    private long startTime;
    private long endTime;
    private File file;
    private boolean isTimeEnough = true;    //判断时间是否录制小于1秒
    private String voicePath;   //语音文件路径
    private long voiceTime; //语音的时间长度
    private boolean success=false;  //是否成功
    public VideoPopupWindow(Context context, int width, int height) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.voice_popuplayout, null);
        setContentView(rootView);
        setAnimationStyle(R.style.popupWindowAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(width);
        setHeight(height);
        initView(rootView);
        initRecorder();
    }

    private void initRecorder() {
        this.isTimeEnough = true;
        this.success=false;
        this.mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder, then the
        // output file, then prepare; any other order makes it throw IllegalStateException.
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        file = FileUtils.checkOrCreateRadioFile();
        // Without a file the recorder stays unprepared, so a later start fails and the exception
        // is caught in handlerDownAction.
        if (file == null) {
            canRecorder = false;
        } else {
            this.mediaRecorder.setOutputFile(file.getPath());
            try {
                this.mediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新创建新的录音文件
     */
    public void initRecorderFile() {
        // handlerUpAction and onClick release the recorder and set it to null, so the first branch
        // builds and prepares a fresh one. The second branch only points an existing recorder at a
        // new file.
        if (this.mediaRecorder == null) {
            initRecorder();
        } else {
            file = FileUtils.checkOrCreateRadioFile();
            if (file == null) {
                canRecorder = false;
            } else {
                this.mediaRecorder.setOutputFile(file.getPath());
            }
        }
    }

    private void initView(View rootView) {
        cancelVoice = rootView.findViewById(R.id.cancelVoice);
        imageVoice = rootView.findViewById(R.id.imageVoice);
        cancelVoice.setOnClickListener(this);
        // onTouch returns false, so the view's own handling also runs: a release can still fire
        // onClick, and a hold can reach onLongClick.
        imageVoice.setOnTouchListener(this);
        imageVoice.setOnClickListener(this);
        imageVoice.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.printDataLog(event.getAction()+","+MotionEvent.ACTION_DOWN+","+MotionEvent.ACTION_UP+","+(R.id.imageVoice==v.getId()));
        if (R.id.imageVoice == v.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: { //按下
                    handlerDownAction();
                    break;
                }
                case MotionEvent.ACTION_UP: {   //抬起
                    handlerUpAction();
                    break;
                }
            }
        }
        return false;
    }

    private void handlerDownAction() {

        try {
            this.startTime = System.currentTimeMillis();
            // This throws if the recorder is null or unprepared; the exception is printed and the
            // pressed icon is not shown.
            this.mediaRecorder.start();
            imageVoice.setImageResource(R.mipmap.press_the_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlerUpAction() {
        try {
            imageVoice.setImageResource(R.mipmap.un_press_the_icon);
            this.endTime = System.currentTimeMillis();
            this.mediaRecorder.stop();
            // The duration is counted in whole seconds, truncated. For example, 900 ms gives 0 and
            // the file is deleted, while 1500 ms gives 1 and the clip is kept.
            long minTime = (this.endTime - this.startTime) / 1000;
            if (minTime < 1) {  //时间不足1s
                this.isTimeEnough = false;
                FileUtils.deleteFile(file.getPath());
            }
            // These lines run for short clips too, so success becomes true and the path is set
            // even after the file was deleted. Callers must also check isTimeEnough.
            this.voiceTime=this.endTime-this.startTime; //设置全局变量
            this.setVoicePath(file.getPath());
            LogUtil.printDataLog(file.getPath());
            this.success=true;
            VideoPopupWindow.this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not stop succeeded, so after any release the recorder is null
            // until initRecorderFile recreates it.
            if (this.mediaRecorder != null) {
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
        }
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isTimeEnough() {
        return isTimeEnough;
    }

    public void setTimeEnough(boolean timeEnough) {
        isTimeEnough = timeEnough;
    }
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
