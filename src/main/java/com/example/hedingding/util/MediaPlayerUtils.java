/*
 * Wraps one MediaPlayer, created with the singleton and exposed as a static field, and tracks the
 * current path and the playing and complete flags. play(path, listener) restarts from the
 * beginning with reset, setDataSource, prepare and start; play() resumes; pause and stop update
 * the flags. This class never changes the flags on completion, so callers set isPlaying and
 * isComplete themselves through the setters, typically from their completion listener.
 */
package com.example.hedingding.util;

import android.media.MediaPlayer;

/**
 * 语音播放单例，记录当前播放的文件和播放、完成状态
 */
public class MediaPlayerUtils {

    public static MediaPlayer mediaPlayer;
    /**
     * An empty string rather than null when nothing is loaded, so callers can compare with equals
     * without a null check.
     */
    private String currentAudioPath = "";
    private boolean isPlaying;
    private boolean isComplete;

    private MediaPlayerUtils() {
        mediaPlayer = new MediaPlayer();
    }

    private static class MakeInstance {
        private static final MediaPlayerUtils MEDIA_PLAYER_UTILS = new MediaPlayerUtils();
    }

    public static MediaPlayerUtils getInstance() {
        return MakeInstance.MEDIA_PLAYER_UTILS;
    }

    //从头播放 path
    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        try {
            // reset returns the player to idle, which setDataSource needs once the player has been
            // used.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(listener);
            // prepare is synchronous and blocks the calling thread while the source loads.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The state is recorded only after start succeeds. If it fails, the previous path
            // stays and only isPlaying is cleared.
            currentAudioPath = path;
            isPlaying = true;
            isComplete = false;
        } catch (Exception e) {
            e.printStackTrace();
            isPlaying = false;
        }
    }

    //暂停后继续播放
    public void play() {
        mediaPlayer.start();
        isPlaying = true;
    }

    public void pause() {
        // pause is called only while the player is actually playing. The flag is cleared either
        // way.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPlaying = false;
    }

    public void stop() {
        try {
            // stop throws IllegalStateException in some states, such as idle. It is caught so the
            // fields are still reset. After stop, play(path, listener) is needed again, because
            // its reset prepares the player from scratch.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        currentAudioPath = "";
        isPlaying = false;
        isComplete = false;
    }

    public String getCurrentAudioPath() {
        return currentAudioPath;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
