/*
 * Shows a camera preview and records a short MP4 clip while the record button is held, then shows
 * a frame of the clip and lets the user keep or discard it. Once the surface exists,
 * surfaceCreated calls initCamera, which opens and configures the camera and picks the video size.
 * A long press calls recordVideo and starts the countdown timer. Lifting the finger, or the timer
 * running out, calls stopRecord, which finishes the file, shows its preview frame and releases
 * both the recorder and the camera. Confirming returns the file path with result code 2, and
 * cancelling reopens the camera. The methods share mCamera, mMediaRecorder, mRecordFile,
 * mWidth/mHeight, sizePicture and mHasRecoredTime.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.util.CameraUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.view.RecordedButton;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ToastUtil;

/**
 * Receives surface lifecycle callbacks for the preview and click events for the finish, cancel and
 * confirm icons.
 */
public class RecordVideoAtivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener
{

    Camera camera;


    private int cameraPosition = 0;
    private final String TAG = RecordVideoAtivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        L.v(TAG, "onCreate执行了");

    }


    @Override
    public void onStart()
    {
        super.onStart();
        L.v(TAG, "onStart执行了");

    }
    private boolean isRecord = false;

    /**
     * Only ever raised, to the largest width*height that setCameraParams finds; recordVideo reads
     * it to pick a bitrate tier.
     */
    private long sizePicture = 0;// 相机支持的最大图片像素数
    /**
     * 10,000 ms, passed to MediaRecorder.setMaxDuration; the info listener ignores the event when
     * that limit is reached.
     */
    private int MAX_DURATION = 10 * 1000;// 视频的最大持续时间

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets mRecordFile to a new timestamped file; recordVideo calls it again so each recording
        // gets its own name.
        createRecordDir();

        mIvPreview = (ImageView)findViewById(R.id.iv_preview);
        mRlBottom = (RelativeLayout)findViewById(R.id.rl_bottom);
        mIvCancel = (ImageView)findViewById(R.id.iv_cancel);
        mIvSure = (ImageView)findViewById(R.id.iv_sure);
        mRbStart = (RecordedButton) findViewById(R.id.rb_start);
        mIvFinish = (ImageView)findViewById(R.id.iv_finish);

        mRlBottomRecord = (RelativeLayout)findViewById(R.id.rl_bottom_record);


        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceview.getHolder().setKeepScreenOn(true);
        SurfaceHolder holder = surfaceview.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are what the camera preview needs on older Android versions; newer
        // ones ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 6000 matches the timer's 6000 ms countdown, so the progress values set in onTick are
        // elapsed milliseconds.
        mRbStart.setMax(6000);//设置视频录制的最大时长
    }

    @Override
    public void setListener() {
        super.setListener();
        mIvCancel.setOnClickListener(this);
        mIvSure.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);



        //长按事件监听
        mRbStart.setOnGestureListener(new RecordedButton.OnGestureListener() {

            @Override
            public void onLongClick() {
                // Order: mark the button, start the recorder, then start the timer whose ticks
                // fill the progress ring; recordVideo ignores its argument and uses
                // mSurfaceHolder.
                mRbStart.setSplit();
                recordVideo(null);
                timer.start();
            }

            @Override
            public void onLift() {
                L.v(TAG,"手指长按松开了");
                // mHasRecoredTime comes from the last timer tick; for example, lifting after 1.5 s
                // gives 1500 < 2000, so the clip is stopped, its file deleted and the bottom bar
                // hidden.
                if (mHasRecoredTime < 2 * 1000) {// 如果按下时间过短，则返回并提示过短
                    timer.cancel();
                    mRbStart.setProgress(0f);
                    mRbStart.cleanSplit();
                    mRbStart.closeButton();

                    stopRecord();
                    if (mRecordFile != null) {
                        mRecordFile.delete();
                    }
                    // stopRecord released the camera, so it is reopened on the still-live
                    // mSurfaceHolder to resume the preview for another try.
                    initCamera();
                    mRlBottom.setVisibility(View.GONE);
                    ToastUtil.showToast("录制时间过短");
                } else {
                    timer.cancel();
                    mRbStart.setProgress(0f);
                    mRbStart.cleanSplit();
                    mRbStart.closeButton();

                    stopRecord();
                    // Swaps the record bar for the cancel/confirm bar, with the preview frame from
                    // stopRecord on screen.
                    mRlBottomRecord.setVisibility(View.GONE);
                    mRlBottom.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onOver() {
                L.v(TAG, "view录制结束了");

            }

            @Override
            public void onClick() {

            }

        });


    }

    private RelativeLayout mRlBottom,mRlBottomRecord;
    private RecordedButton mRbStart;
    private ImageView mIvFinish,mIvCancel,mIvSure,mIvPreview;
    private TextView mTvSure;
    private LinearLayout mLlBottom;
    private Button mBtnStart;
    private Button mBtnStop;

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Leaves without a clip, returning an empty "path" under the same result code 2 that the
        // confirm branch uses.
        if (id == R.id.iv_finish) {
            Intent intent = new Intent();
            intent.putExtra("path", "");
            setResult(2, intent);
            finish();
        } else if (id == R.id.iv_cancel) {
            // Returns to the record bar and reopens the camera, which stopRecord had released.
            mRlBottom.setVisibility(View.GONE);
            mRlBottomRecord.setVisibility(View.VISIBLE);
            initCamera();
        } else if (id == R.id.iv_sure) {
            // Both release methods do nothing once their objects are null, so calling them again
            // after stopRecord does no harm.
            releaseRecord();
            freeCameraResource();
            Intent intent = new Intent();
            intent.putExtra("path", mRecordFile.getAbsolutePath());
            setResult(2, intent);
            finish();

        }

    }

    private void stopRecord() {
        // Stops the recorder so the file is finished, then grabs a frame of it as the preview
        // image before the recorder and camera are released.
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example
                // right after start; it is caught so the frame grab and the releases still run.
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(mRecordFile.getPath());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // With no time argument the retriever returns a representative frame from anywhere in the
        // clip.
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        mIvPreview.setVisibility(View.VISIBLE);
        mIvPreview.setImageBitmap(bitmap);
        // The recorder is released before the camera because the recorder still holds the unlocked
        // camera.
        releaseRecord();
        freeCameraResource();
    }

    private SurfaceView surfaceview;


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {


        L.v(TAG,"created执行了");
            // Kept in a field because initCamera and recordVideo both read it, including after
            // later reopenings.
            this.mSurfaceHolder = surfaceHolder;
            initCamera();
    }
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The preview surface is going away, so the recorder and camera are dropped;
        // surfaceCreated opens the camera again when a new surface arrives.
        releaseRecord();
        freeCameraResource();
    }



    private void initCamera() {

        try {
            // The front camera is preferred and the back one is the fallback. If neither exists,
            // mCamera stays as it was, and with null the next call throws into the catch below.
            if (CameraUtil.checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)){
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
            else  if (CameraUtil.checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)){
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.getParameters();
            // Rotates the on-screen preview by 90° for the portrait layout; this has no effect on
            // the recorded frames.
            mCamera.setDisplayOrientation(90);
            // Must run before startPreview and before any recording, because it fills mWidth,
            // mHeight and sizePicture, which recordVideo uses.
            setCameraParams();
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }
    }


    MediaRecorder mediarecorder;
    public void recordVideo(SurfaceHolder surfaceHolder) {

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast("SD卡不存在，请插入SD卡！");
            return;
        }
        // Without an open camera nothing is recorded; stopRecord later finds mMediaRecorder null
        // and skips stop and release.
        if (mCamera == null) {
            return;
        }
        createRecordDir();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.reset();
        // The camera must be unlocked before setCamera so MediaRecorder can use it;
        // freeCameraResource locks it again before release.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder requires this order: sources first, then output format, then encoders,
        // size, file and prepare, and only then start.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder
                .setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder
                .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder
                .setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Higher-resolution sensors get a lower bitrate: 1920x1080 (2,073,600 px) gets 3 MiB/s,
        // 2592x1944 (5,038,848 px) falls in the last branch and gets 1 MiB/s.
        if(sizePicture<3000000){
            mMediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
        }else if(sizePicture<=5000000){
            mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        }else{
            mMediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
        }
        // Stored as rotation metadata in the MP4, so players turn the video 270° on playback; the
        // frames themselves are not rotated.
        mMediaRecorder.setOrientationHint(270);
        mMediaRecorder.setMaxDuration(MAX_DURATION);

        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            }
        });
        Log.v(TAG,"width"+mWidth);
        Log.v(TAG,"height"+mHeight);
        // mWidth and mHeight come from setVideoSize, called during initCamera.
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        try {
            // If prepare fails, the recorder is released and start is skipped; the timer started
            // in onLongClick keeps running regardless.
            mMediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecord();
            return;
        }
        mMediaRecorder.start();

    }


    private File mRecordFile;
    private File mVideoFile;
    private  MediaRecorder mMediaRecorder;
    private int mWidth;
    private int mHeight;
    /**
     * Milliseconds since the timer started, updated every tick and read by onLift.
     */
    private long mHasRecoredTime;
    /**
     * Counts down 6000 ms, ticking every 10 ms. For example, millisUntilFinished = 4500 gives 1500
     * ms elapsed. When it ends, it stops recording just as a normal release does.
     */
    private CountDownTimer timer = new CountDownTimer(6000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            mHasRecoredTime = 6000 - millisUntilFinished;
            mRbStart.setProgress(mHasRecoredTime);

        }

        @Override
        public void onFinish() {
            stopRecord();
            mRlBottomRecord.setVisibility(View.GONE);
            mRlBottom.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 录制文件要保存的目录
     *
     */
    private void createRecordDir() {
        // Builds <external storage>/SampleVideo/video/; the result of mkdirs is not checked.
        File sampleDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "SampleVideo/video/");
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        // 创建文件
        try {
            mRecordFile = new File(sampleDir, System.currentTimeMillis()
                    + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCameraParams() {

        if (mCamera != null) {
            Camera.Parameters param = mCamera.getParameters();
            param.set("orientation", "portrait");
            List<Camera.Size> PictureSizes = param.getSupportedPictureSizes();
            // Keeps the largest width*height; for example, sizes 4000x3000 and 1920x1080 leave
            // 12,000,000.
            for (int i = 0; i < PictureSizes.size(); i++) {
                sizePicture = sizePicture < PictureSizes.get(i).height
                        * PictureSizes.get(i).width ? PictureSizes.get(i).height
                        * PictureSizes.get(i).width : sizePicture;
            }
            // 设置焦点模式
            List<String> supportedFocusMode = param.getSupportedFocusModes();
            boolean mIsFocusModeSet = false;
            // Continuous-video focus is set only if the camera lists it, and any running autofocus
            // cycle is cancelled so the new mode takes effect.
            for (int i = 0; i < supportedFocusMode.size(); i++) {
                if (supportedFocusMode.get(i).equals(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    mIsFocusModeSet = true;
                }
            }
            if (mIsFocusModeSet && mCamera != null) {
                mCamera.cancelAutoFocus();
            }
            setVideoSize(param);
            // setVideoSize only reads param to choose a size; this call applies the orientation
            // and focus settings to the camera.
            mCamera.setParameters(param);
        }

    }

    private void setVideoSize(Camera.Parameters param) {
        if(mCamera == null)
            return;
        // A ratio distance of 100 is larger than any real distance, so the first size always sets
        // the initial best.
        float bestratio = 100f;
        List<Camera.Size> sizePreView = param.getSupportedPreviewSizes();
        // Sorted by width, widest first. Because the loop below uses a strict <, the widest size
        // wins ratio ties: with 1440x1080 and 640x480 (both exactly 0.75), 1440x1080 is chosen.
        Collections.sort(sizePreView, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size1, Camera.Size size2) {
                if (size1.width > size2.width) {
                    return -1;
                } else if (size1.width == size2.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        float sizeRatio;// 设定一个比例
        Camera.Size adapterSize = null;
        for (Camera.Size size : sizePreView) {
            sizeRatio = (float) size.height / size.width;
            if (Math.abs(0.75f - sizeRatio) < bestratio) {
                adapterSize = size;
                bestratio = Math.abs(0.75f - sizeRatio);
            }
        }

        // getSupportedVideoSizes returns null when the camera has no video sizes separate from its
        // preview sizes, so the preview sizes are used in that case.
        if (param.getSupportedVideoSizes() != null &&
                param.getSupportedVideoSizes().size() != 0){
            List<Camera.Size> sizeVideo = param.getSupportedVideoSizes();
            Collections.sort(sizeVideo, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size1, Camera.Size size2) {
                    if (size1.width > size2.width) {
                        return -1;
                    } else if (size1.width == size2.width) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            bestratio = 100f;
            adapterSize = null;
            for (Camera.Size size : sizeVideo) {
                sizeRatio = (float)size.height / size.width;
                if (Math.abs(0.75f - sizeRatio) < bestratio) {
                    adapterSize = size;
                    bestratio = Math.abs(0.75f - sizeRatio);
                }
            }
            // The list is non-empty here, so the loop has always set adapterSize; the height/width
            // ratio closest to 0.75 (4:3) wins.
            mWidth = adapterSize.width;
            mHeight = adapterSize.height;
        }else {
            bestratio = 100f;
            adapterSize = null;
            for (Camera.Size size : sizePreView) {
                sizeRatio = (float)size.height / size.width;
                if (Math.abs(0.75f - sizeRatio) < bestratio) {
                    adapterSize = size;
                    bestratio = Math.abs(0.75f - sizeRatio);
                }
            }
            mWidth = adapterSize.width;
            mHeight = adapterSize.height;
        }
    }


    /**
     * lock takes the camera back from a recorder before release, and the finally block nulls
     * mCamera even if stopPreview or release throws, so later calls do nothing.
     */
    private void freeCameraResource() {
        try {
            if (null != mCamera) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            mCamera = null;
        }
    }

    /**
     * The error listener is cleared before release, and the field is nulled even if release
     * throws, so repeated calls do nothing.
     */
    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            try {
                // 释放资源
                mMediaRecorder.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mMediaRecorder = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Recorder first, then camera, the same order as in stopRecord.
        releaseRecord();
        freeCameraResource();
    }




}
