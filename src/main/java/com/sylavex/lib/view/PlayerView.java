/*
 * Plays one audio URL at a time through a single MediaPlayer, created on first use. playUrl loads
 * a new address and starts asynchronous preparation. play starts at once when the player is ready;
 * otherwise it sets a flag that onPrepared acts on. The prepared and playWhenPrepared flags are
 * shared between the public calls and the player callbacks. stop releases the player, so the next
 * playUrl builds a fresh one.
 */
package com.sylavex.lib.view;

import android.media.MediaPlayer;

import com.sylavex.lib.util.L;

import java.io.IOException;

/**
 * 语音播放器（MediaPlayer）：playUrl 设置音频地址并异步准备，同一地址重复调用不会重新加载；
 * play 开始或继续播放（还没准备好时，准备好后自动开始），pause 暂停，stop 停止并释放。
 */
public class PlayerView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayerView";

    private MediaPlayer mediaPlayer;
    private String mUrl;
    /**
     * True only between onPrepared and the next playUrl, stop or error; start, pause and stop are
     * gated on it.
     */
    private boolean prepared;
    /**
     * Records a play request made before preparation finished; cleared by pause, stop, a new
     * playUrl and onPrepared itself.
     */
    private boolean playWhenPrepared;

    public PlayerView() {
    }

    public void playUrl(String url) {
        // A repeated URL keeps the current load or playback; after stop or an error mUrl is null,
        // so the same URL loads again.
        if (url == null || (url.equals(mUrl) && mediaPlayer != null)) {
            return;
        }
        mUrl = url;
        prepared = false;
        playWhenPrepared = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            // reset returns the existing player to its idle state, which a second setDataSource
            // needs.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            L.e(TAG, "playUrl failed: " + e.getMessage());
            // Clearing the URL lets a later playUrl with the same address try again instead of
            // hitting the early return.
            mUrl = null;
        }
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        // Also cancels a pending auto-start, so pausing before preparation ends keeps the audio
        // silent.
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Only a prepared player is stopped, but release runs in every case.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mUrl = null;
        prepared = false;
        playWhenPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenPrepared) {
            playWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.e(TAG, "play error what=" + what + " extra=" + extra);
        // Forget the url so the next playUrl loads it again.
        prepared = false;
        mUrl = null;
        mp.reset();
        return true;
    }
}
