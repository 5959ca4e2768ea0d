/*
 * Full-screen focusable popup that plays a list of homework audio clips with previous, next,
 * play-pause and list controls. On construction an AsyncTask fetches each clip, using a local copy
 * if present and otherwise downloading it, and measures its duration off the main thread. It then
 * fills the row list and the path list together, so their indexes match. currentAudioPos indexes
 * both lists: every control updates it, calls play or the shared MediaPlayerUtils instance,
 * refreshes row marks through markTrupet, and starts or cancels a one-second timer that drives the
 * seek bar through a Handler.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.HomeworkDetailRecordAdapter;
import com.example.hedingding.databean.StuHomeBean;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.MediaPlayerUtils;
import com.example.hedingding.util.UtilTime;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeworkDetailRPlayerPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener{
	private List<String> recordPathList = new ArrayList<String>();
	private List<StuHomeBean.DataBean.OrgaudioBean> urlList = new ArrayList<StuHomeBean.DataBean.OrgaudioBean>();
	private ImageView playPauseBtn;
	private TextView tvDuration;
	private TextView tvCurrTime;
	private ProgressBar pBar;
	private SeekBar seekBar;
	/**
	 * Row data for the adapter: each map holds a mark (off, on or stop) and a formatted duration.
	 */
	private List<HashMap<String, String>> tList = new ArrayList<HashMap<String, String>>();
	private Context mContext;
	private HomeworkDetailRecordAdapter adapter;
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	private MediaPlayerUtils mediaPlayerUtils;
	private int currentAudioPos = 0;

	public HomeworkDetailRPlayerPopupWindow(final Context context, List<StuHomeBean.DataBean.OrgaudioBean> data, String title) {
		View v = LayoutInflater.from(context).inflate(R.layout.homework_detail_mplayer_pop_window, null);
		setContentView(v);
		urlList = data;
		mContext = context;
		setFocusable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画效果
		this.setAnimationStyle(R.style.recordPopupWindowAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xd0000000);
		setBackgroundDrawable(dw);
		final ImageView preBtn = (ImageView) v.findViewById(R.id.imgv_pre);
		final ImageView nextBtn = (ImageView) v.findViewById(R.id.imgv_next);
		playPauseBtn = (ImageView) v.findViewById(R.id.imgv_play_pause);
		final ImageView goBackBtn = (ImageView) v.findViewById(R.id.goBack);
		final TextView titleBtn = (TextView) v.findViewById(R.id.tv_title);
		titleBtn.setText(title);
		pBar = (ProgressBar) v.findViewById(R.id.pbar_loading);
		seekBar = (SeekBar) v.findViewById(R.id.voice_sb);
		seekBar.setMax(100);
		tvCurrTime = (TextView) v.findViewById(R.id.curr_time_tv);
		tvDuration = (TextView) v.findViewById(R.id.duration_time_tv);
		// When the popup is built on the main thread, onPostExecute runs only after this
		// constructor returns, so adapter is already assigned by then.
		LoadingAudioTask LoadAudioTask = new LoadingAudioTask();
		LoadAudioTask.execute();
		ListView playList = (ListView) v.findViewById(R.id.lv_record_list);
		adapter = new HomeworkDetailRecordAdapter(mContext, R.layout.list_item_homework_record_player, tList);
		playList.setAdapter(adapter);
		playList.setOnItemClickListener(this);
		preBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		playPauseBtn.setOnClickListener(this);
		goBackBtn.setOnClickListener(this);
		mediaPlayerUtils = MediaPlayerUtils.getInstance();
	}
	
	class LoadingAudioTask extends AsyncTask<String, Integer, String>{
		/**
		 * Results go into these task-local lists and are copied into the shared lists only in
		 * onPostExecute, so the background thread never touches the adapter's list.
		 */
		private List<HashMap<String, String>> loadedRows = new ArrayList<HashMap<String, String>>();
		private List<String> loadedPaths = new ArrayList<String>();
		@Override
	    protected String doInBackground(String... params) {
			for (int i = 0; i < urlList.size(); i++) {
				String name = FileUtils.getNameFromUrl(urlList.get(i).getAudiourl());
				File file;
				if (FileUtils.isHomeworkAudioExit(name)) {
					file = FileUtils.getAudioPath(name);
				}else {
					file = FileUtils.downloadNetAudioByUrl(urlList.get(i).getAudiourl());
				}
				long time = FileUtils.getDurationOfSound(mContext, file);
				String t = UtilTime.formatMillTimeTohhmmss(time);
				HashMap<String, String> hs = new HashMap<String, String>();
				hs.put("mark", "off");
				hs.put("time", t);
				loadedRows.add(hs);
				loadedPaths.add(file.getPath());
			}
			return null;
	    }
		@Override
	    protected void onPostExecute(String result) {
			pBar.setVisibility(View.GONE);
			tList.addAll(loadedRows);
			recordPathList.addAll(loadedPaths);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 创建定时器并执行
	 */
	private void createTimerAndRun() {
		// A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. Both
		// are therefore cleared and rebuilt on every call, and the null checks below then always
		// pass.
		cancelTimer();
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Posts an update only while audio is playing and the user is not pressing the
					// seek bar, so a drag is not overwritten.
					if (mediaPlayerUtils != null && mediaPlayerUtils.isPlaying() && !seekBar.isPressed()) {
						handleProgress.sendEmptyMessage(0);
					}
				}
			};
		}
		// Runs at once and then every 1000 ms on the timer's thread; the Handler moves the UI
		// update onto the thread it was created on.
		mTimer.schedule(mTimerTask, 0, 1000);
	}
	/**
	 * 取消定时器并清空
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	// 播放记录-更新进度条
	private Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			int position = MediaPlayerUtils.mediaPlayer.getCurrentPosition();
			int duration = MediaPlayerUtils.mediaPlayer.getDuration();

			if (duration > 0) {
				// Scales the playback position to the 0-100 seek range: a position of 30000 in a
				// duration of 120000 gives 25. The guard skips a zero duration.
				long pos = seekBar.getMax() * position / duration;
				seekBar.setProgress((int) pos);
				tvCurrTime.setText(UtilTime.formatSecondTommss(position / 1000));
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_pre:
			playPre();
			break;
		case R.id.imgv_next:
			playNext();
			break;
		case R.id.imgv_play_pause:
			playOrPause();
			break;
		case R.id.goBack:
			goBack();
			break;
		}
	}
	private void goBack() {
		dismiss();
	}

	/**
	 * 播放语音
	 */
	private void play(){
		// With no loaded clips, the index is reset to 0 and nothing plays. This also repairs the
		// -1 that playPre sets on an empty list.
		if (recordPathList.isEmpty()) {
			currentAudioPos = 0;
			return;
		}
		String path = recordPathList.get(currentAudioPos);
		mediaPlayerUtils.play(path, this);
		// The duration label is recomputed from the file rather than taken from the row text.
		long time = FileUtils.getDurationOfSound(mContext, new File(path));
		tvDuration.setText(UtilTime.formatSecondTommss(time / 1000));
	}
	/**
	 * 播放暂停
	 */
	private void playOrPause(){
		// Three states. An empty current path or a finished clip starts the current clip through
		// play(); a playing clip is paused and the timer stops; otherwise the paused clip resumes.
		if (mediaPlayerUtils.getCurrentAudioPath().equals("") || mediaPlayerUtils.isComplete()) {
			playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
			markTrupet("on");
			play();	
			createTimerAndRun();
		}else if (mediaPlayerUtils.isPlaying()) {
			mediaPlayerUtils.pause();
			playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_suspended);
			markTrupet("stop");
			cancelTimer();
		}else {
			mediaPlayerUtils.play();
			playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
			markTrupet("on");
			createTimerAndRun();
		}
	}
	/**
	 * 下一首歌曲
	 */
	private void playNext(){
		playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
		// Wraps forward: with three clips, index 2 goes to 0.
		if (currentAudioPos < recordPathList.size()-1) {
			currentAudioPos++;
			play();
		}else {
			currentAudioPos = 0;
			play();
		}
		markTrupet("on");
		createTimerAndRun();
	}
	/**
	 * 上一首歌曲
	 */
	private void playPre(){
		playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
		// Wraps backward: from index 0 with three clips, it goes to 2.
		if (currentAudioPos > 0) { 
			currentAudioPos--;
			play();
		}else {
			currentAudioPos = recordPathList.size()-1;
			play();
		}
		markTrupet("on");
		createTimerAndRun();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentAudioPos = position;
		String path = recordPathList.get(position);
		// Clicking the row that is already loaded pauses it, restarts it if finished, or resumes
		// it; any other row starts playing through play().
		if (mediaPlayerUtils.getCurrentAudioPath().equals(path)) {
			if (mediaPlayerUtils.isPlaying()) {
				mediaPlayerUtils.pause();
				markTrupet("stop");
				playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_suspended);
				cancelTimer();
			}else if(mediaPlayerUtils.isComplete()){
				playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
				play();
				markTrupet("on");
				createTimerAndRun();
			}else {
				playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
				mediaPlayerUtils.play();
				markTrupet("on");
				createTimerAndRun();
			}
		}else {
			playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_play);
			play();
			markTrupet("on");
			createTimerAndRun();
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Marks the clip as finished so that the next play-pause or row click restarts it through
		// play() rather than resuming. The seek bar is left full while the time label resets.
		markTrupet("stop");
		seekBar.setProgress(seekBar.getMax());
		tvCurrTime.setText("00:00");
		cancelTimer();
		playPauseBtn.setImageResource(R.mipmap.homework_voice_btn_suspended);
		mediaPlayerUtils.setPlaying(false);
		mediaPlayerUtils.setComplete(true);
		mp.stop();
	}
	@Override
	public void dismiss() {
		// Stops the shared player and the timer before closing, so neither audio nor ticks
		// continue after the window is gone.
		mediaPlayerUtils.stop();
		cancelTimer();
		super.dismiss();
	}
	/**
	 * 更改标记
	 */
	private void markTrupet(String type){
		// Only the current row gets type; every other row is set to off, and then the list
		// redraws.
		for (int i = 0; i < tList.size(); i++) {
			if (i==currentAudioPos) {
				tList.get(currentAudioPos).put("mark", type);
			}else {
				tList.get(i).put("mark", "off");
			}
		}
		adapter.notifyDataSetChanged();
	}
}
