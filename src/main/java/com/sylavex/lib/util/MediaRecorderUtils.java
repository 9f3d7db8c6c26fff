package com.sylavex.lib.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.view.FloatingVolume;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具：用 MediaRecorder 把麦克风录成 AAC 文件（应用外部文件目录 Music 下），
 * 录音中每 100ms 回调一次音量（分贝）和已录时长，并把音量送给 FloatingVolume。
 */
public class MediaRecorderUtils {

    private static final String TAG = "MediaRecorderUtils";
    private static final int SPACE = 100;           // 音量刷新间隔 ms
    private static final int MAX_AMPLITUDE = 32767;

    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private FloatingVolume mFractionListener;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setFractionListener(FloatingVolume fractionListener) {
        this.mFractionListener = fractionListener;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * Starts recording to a new file named by the current time, e.g. ".../Music/1700000000000.aac".
     */
    public void startRecord() {
        File dir = ApplicationHolder.instance.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = ApplicationHolder.instance.getFilesDir();
        }
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (IllegalStateException | IOException e) {
            L.e(TAG, "startRecord failed: " + e.getMessage());
            mMediaRecorder.reset();
        }
    }

    /**
     * Stops recording and hands the file path to onStop. A stop right after the start (nothing
     * recorded) makes MediaRecorder throw; that file is deleted but onStop is still called.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            new File(filePath).delete();
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    /**
     * Reads the peak amplitude since the last call: 20*log10(amplitude) dB for the listener and
     * amplitude / 32767 for the volume view.
     */
    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        int amplitude = mMediaRecorder.getMaxAmplitude();
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        if (mFractionListener != null) {
            mFractionListener.setFraction(amplitude / (float) MAX_AMPLITUDE);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   当前音量（分贝）
         * @param time 已录时长 ms
         */
        void onUpdate(double db, long time);

        /**
         * @param filePath 录音文件路径
         */
        void onStop(String filePath);
    }
}
