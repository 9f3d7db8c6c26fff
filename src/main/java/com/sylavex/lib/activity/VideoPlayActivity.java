/*
 * Plays one video full screen in a CustomVideoView, taking its path from the launching intent's
 * extras under "video_path". A spinner is shown until the player is prepared. The boolean mIsPause
 * and the play-button image together track whether playback is stopped. Taps on the button or on
 * the video switch between playing and paused, and reaching the end counts as stopped, so the next
 * tap plays again.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.view.CustomVideoView;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private CustomVideoView mVideoView;
    private String mVideoPath;
    private LinearLayout mLlReturn;
    private ProgressBar mProgress;
    private ImageView mIvPlayBtn;
    /**
     * True while playback is paused by a tap or has finished; each place that changes it also
     * shows the play button when it becomes true and hides the button when it becomes false.
     */
    private boolean mIsPause = false;
    private RelativeLayout mRlVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The full-screen layout flag and the transparent status bar need API 21 or later; older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mVideoView = (CustomVideoView) findViewById(R.id.video_view);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mIvPlayBtn = (ImageView) findViewById(R.id.iv_play_btn);
        mRlVideo = (RelativeLayout) findViewById(R.id.rl_video);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        super.setListener();
        mLlReturn.setOnClickListener(this);
        mIvPlayBtn.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        // mRlVideo gets this listener as well, but onClick has no branch for its id, so its clicks
        // change nothing.
        mRlVideo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        // Without extras mVideoPath stays null, and initVideoView returns without loading or
        // starting anything.
        if (extras != null)
            mVideoPath = extras.getString("video_path");
        initVideoView(mVideoPath);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button and the video view toggle in the same way: a paused video starts and the
        // button hides, and a playing video pauses and the button shows.
        if (id == R.id.iv_play_btn) {
            if (mIsPause) {
                mIsPause = false;
                mVideoView.start();
                mIvPlayBtn.setVisibility(View.GONE);
            } else {
                mVideoView.pause();
                mIsPause = true;
                mIvPlayBtn.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_return) {
            // finish only requests the close, so the toggle below still runs on this screen's
            // player before the activity goes away.
            finish();
            if (mIsPause) {
                mIsPause = false;
                mVideoView.start();
                mIvPlayBtn.setVisibility(View.GONE);
            } else {
                mVideoView.pause();
                mIsPause = true;
                mIvPlayBtn.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.video_view) {
            if (mIsPause) {
                mIsPause = false;
                mVideoView.start();
                mIvPlayBtn.setVisibility(View.GONE);
            } else {
                mVideoView.pause();
                mIsPause = true;
                mIvPlayBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initVideoView(String path) {
        if (path == null) {
            return;
        }
        // The spinner stays visible until onPrepared hides it.
        mProgress.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(path);
        //让VideoView获取焦点
        mVideoView.requestFocus();
        //设置显示视频显示的控制条
        MediaController controller = new MediaController(this);
        // The controller is attached but hidden, so no on-screen controls appear; play and pause
        // happen only through onClick.
        controller.setVisibility(View.GONE);
        mVideoView.setMediaController(controller);
        controller.setMediaPlayer(mVideoView);

        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgress.setVisibility(View.GONE);
                mVideoView.setClickable(true);
            }
        });
        //设置错误监听监听
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled, which leaves the player's own
                // error handling to run.
                return false;
            }
        });
        //设置播放完成监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Treating the end as a pause means the next tap on the button or the video calls
                // start and plays again.
                mIsPause = true;
                mIvPlayBtn.setVisibility(View.VISIBLE);
            }
        });
    }
}
