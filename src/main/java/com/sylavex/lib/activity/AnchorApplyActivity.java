/*
 * Runs a multi-step host certification wizard on one screen: personal photos, ID card number and
 * photos, a short video, a voice recording, then one final submit. A persisted state string from
 * UserInfoManager picks which step layout is visible when the screen opens, and each step's
 * success handler writes the next state and swaps the visible layout. The tag on the "next" button
 * selects what a tap on it does, and the tag is set only once a step's input is ready: photos
 * picked, ID front uploaded, video picked, or a voice clip of valid length. Uploaded file URLs,
 * the video description JSON and the ID number are stored in PrefsUtil under fixed keys, and
 * postHostCertification reads them all back for the final request.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.GridImageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.ComMaterModel;
import com.sylavex.lib.callback.PostToUPaiYunCallback;
import com.sylavex.lib.callback.PostToUPaiYunListCallback;
import com.sylavex.lib.dialog.DialogMaker;
import com.sylavex.lib.helper.FullyGridLayoutManager;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.ImageUploadUtils;
import com.sylavex.lib.util.MediaRecorderUtils;
import com.sylavex.lib.util.PostToUPaiYunUtil;
import com.sylavex.lib.util.VideoUtil;
import com.sylavex.lib.view.FloatingVolume;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.GsonBuilder;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.PrefsUtil;
import unnamed.R;
import unnamed.ToastUtil;

/**
 * 主播认证
 */
@Route(path = "/common/AnchorApplyActivity")
public class AnchorApplyActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Title-bar button shown with skip text; a tap finishes the screen. Its tag also records which
     * ID card side ("7" front, "8" reverse) the open picker dialog belongs to, because both
     * dialogs share one confirm handler.
     */
    private TextView mBack;             // 跳过/返回
    /**
     * Step indicator image; switched between the process1 to process4 drawables as steps advance,
     * and made invisible on completion.
     */
    private ImageView mIvSteps;         //  步骤
    private LinearLayout mLlPhoto;      // 个人相册
    private RecyclerView mPhRecycler;   // 相册图片列表
    private LinearLayout mLlVideo;      // 视频验证  4
    private ImageView mIvPlay;          // 播放键
    private ImageView mIVVideo;
    private LinearLayout mLlVoice;      // 语音验证  6
    private LinearLayout mLlVoicePlay;  // 语音播放栏
    private ImageView mIVVoice;
    private ImageView mIVAnim;          // 录音动画
    /**
     * Counts the recording time; onStop parses its displayed text to get the clip length in
     * seconds, so its format must stay as getAudio sets it.
     */
    public Chronometer timer;           // 录音计时器
    private TextView mTVVoice;
    private TextView mTVTime;           // 语音时长
    private TextView mTvNext;           // 下一步
    private LinearLayout mLlIdcard;     // 身份验证 9 10 7 8
    private EditText mEdIdcardNum;      // 身份证号码
    private ImageView mIVIdcardPositive;// 身份证正面
    private ImageView mIVIdcardReverse; // 身份证反面
    private LinearLayout mLlComplete;   // 完成
    private TextView mTvCcomplete;

    /**
     * Recording area, made visible when a recording starts and invisible when it stops.
     */
    public View mShowArea;

    /**
     * Path of the finished recording, set by the recorder's onStop callback and used both for
     * playback and for the tag "6" upload.
     */
    private String voicePath;
    public MediaRecorderUtils mRecorderUtils;
    /**
     * true means the next granted voice tap starts a recording; false means it stops the running
     * one.
     */
    private Boolean voiceflag = true;

    private List<String> imgList = new ArrayList<String>();
    /**
     * Picked photos, handed to mAdapter as the same list object; the tag "3" step needs at least 3
     * entries. The video branch of onActivityResult assigns a new list to this field.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();// 图片选择结果回调
    /**
     * Cap of 6 photos; the gallery is opened with only the remaining slots and the adapter is
     * given the same cap.
     */
    private int maxSelectNum = 6;//最多可上传图片张数
    private GridImageAdapter mAdapter;// 图片适配器
    /**
     * Style used when previewing a picked photo from the grid.
     */
    private int themeId;

    /**
     * Local path of the picked video; the upload success callback reads it again for the file
     * name, byte size and video description.
     */
    private String videoPath;
    /**
     * File holding the saved video frame; the tag "4" step uploads it first and its URL becomes
     * the model's first-frame URL.
     */
    private File mFirstFileVideo;                       //截取的第一帧

    /**
     * Dialog currently open for choosing an ID card side; closed by its cancel button or when the
     * gallery returns a picked image for that side.
     */
    private AlertDialog dialog;
    /**
     * Looked up again from each newly inflated dialog, so these fields always refer to the latest
     * dialog's buttons.
     */
    private RCRelativeLayout mRcCancel;  				//cancel
    private RCRelativeLayout mRcConfirm;				//确定

    /**
     * Recorded length in seconds computed in onStop, e.g. a timer text of 00:00:15 gives 15.
     */
    private int temp;

    private int count = 0;


    /**
     * Opens the image gallery in multi-select mode for request code 188, limited to the free
     * slots: with 2 photos already picked and a cap of 6, up to 4 more can be chosen. Results are
     * appended in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            MediaPicker.create(AnchorApplyActivity.this)
                    .openGallery(MediaType.ofImage())
                    .maxSelectNum(maxSelectNum - selectList.size())
                    .selectionMode(2)
                    .forResult(188);

        }
    };

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // Restores the wizard from the persisted state and wires the recorder; uses views found in
        // initView.
        initTitle("主播认证");
        LinearLayout layout = findViewById(R.id.ll_return);
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnchorApplyActivity.this.finish();
                }
            });
        }

        // The title-bar button is shown as skip; tapping it closes the screen without changing the
        // stored state.
        mBack.setVisibility(View.VISIBLE);
        mBack.setText("跳过");

        // State "2" and any unknown value show the photo step, "3" the ID card step, "4" video,
        // "5" voice and "6" completion. Every unfinished step starts with the gray next button
        // marked not clickable until its input is ready.
        if (UserInfoManager.getHostCertificationState().equals("2")) {

            mLlPhoto.setVisibility(View.VISIBLE);
            mLlVideo.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlIdcard.setVisibility(View.GONE);
            mLlComplete.setVisibility(View.GONE);

            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
            mTvNext.setClickable(false);

            mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process1));

            // Tag "2" makes a tap re-show the photo step; picking photos replaces it with tag "3",
            // which triggers the upload.
            mTvNext.setTag("2");


        } else if (UserInfoManager.getHostCertificationState().equals("3")) {  // 身份证认证

            // The ID card step sets no tag here; tag "9" is set only after an ID image upload
            // succeeds.
            mLlPhoto.setVisibility(View.GONE);
            mLlVideo.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlIdcard.setVisibility(View.VISIBLE);
            mLlComplete.setVisibility(View.GONE);

            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
            mTvNext.setClickable(false);

            mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process2));

        } else if (UserInfoManager.getHostCertificationState().equals("4")) {         // 视频认证

            // The video and voice steps also set no tag; picking a video sets "4" and a valid
            // recording sets "6".
            mLlPhoto.setVisibility(View.GONE);
            mLlVideo.setVisibility(View.VISIBLE);
            mLlVoice.setVisibility(View.GONE);
            mLlIdcard.setVisibility(View.GONE);
            mLlComplete.setVisibility(View.GONE);

            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
            mTvNext.setClickable(false);
            mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process3));

        } else if (UserInfoManager.getHostCertificationState().equals("5")) {   //语音认证

            mLlPhoto.setVisibility(View.GONE);
            mLlVideo.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.VISIBLE);
            mLlIdcard.setVisibility(View.GONE);
            mLlComplete.setVisibility(View.GONE);

            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
            mTvNext.setClickable(false);

            mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process4));

        } else if (UserInfoManager.getHostCertificationState().equals("6")) {  //  完成

            mLlPhoto.setVisibility(View.GONE);
            mLlVideo.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlIdcard.setVisibility(View.GONE);
            mLlComplete.setVisibility(View.VISIBLE);

            // Completion shows the success icon left of the text with 10 px padding; the next
            // button and step image become INVISIBLE, so they keep their layout space.
            Drawable drawable = getResources().getDrawable(R.drawable.img_host_successd_bt);
            mTvCcomplete.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mTvCcomplete.setCompoundDrawablePadding(10);

            mTvNext.setVisibility(View.INVISIBLE);
            mIvSteps.setVisibility(View.INVISIBLE);

        } else {

            mLlPhoto.setVisibility(View.VISIBLE);
            mLlVideo.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlIdcard.setVisibility(View.GONE);
            mLlComplete.setVisibility(View.GONE);

            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
            mTvNext.setClickable(false);

            mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process1));

            mTvNext.setTag("2");

        }

        // The recorder feeds volume fractions to the ripple view, and its onStop callback finishes
        // the voice step.
        mRecorderUtils = new MediaRecorderUtils();
        FloatingVolume ripple = findViewById(R.id.mic_view);
        mShowArea = findViewById(R.id.show_area);
        mRecorderUtils.setFractionListener(ripple);
        mRecorderUtils.setOnAudioStatusUpdateListener(new MediaRecorderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {

            }

            @Override
            public void onStop(String filePath) {
                // The timer is stopped first so its text holds the final length before it is
                // parsed.
                timer.stop();
                voicePath = filePath;
                mLlVoicePlay.setVisibility(View.VISIBLE);
                // getAudio sets the format "00:%s" around the chronometer's MM:SS text, so the
                // text reads like "00:01:05"; split parts 1 and 2 are minutes and seconds, giving
                // 1*60+5 = 65.
                int min = Integer.parseInt(timer.getText().toString().split(":")[1]);
                int second = Integer.parseInt(timer.getText().toString().split(":")[2]);
                temp = min * 60 + second;

                mTVTime.setText(temp + "'");

                // Only lengths from 2 to 20 seconds inclusive enable the voice submit with tag
                // "6"; e.g. 15 passes, while 1 or 65 only shows a toast and leaves the button gray
                // as getAudio left it.
                if (temp >= 2  && temp <=20) {

                    mTvNext.setTag("6");
                    mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_pink_bt));
                    mTvNext.setClickable(true);

                } else {
                    ToastUtil.showShort("语音信息必须大于2秒小于20秒");
                }

            }
        });

    }

    /**
     * Finds every view and sets up the photo grid; initData and setListener dereference these
     * fields, so they depend on this having run.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // 初始化
        // 跳过
        mBack = findViewById(R.id.tv_save_person_data);
        // 步骤
        mIvSteps = findViewById(R.id.iv_steps);
        // 个人相册
        mLlPhoto = findViewById(R.id.ll_photo);
        // 相册图片列表
        mPhRecycler = findViewById(R.id.ph_recycler);
        // 视频验证  4
        mLlVideo = findViewById(R.id.ll_video);
        mIvPlay = findViewById(R.id.iv_play);
        mIVVideo = findViewById(R.id.iv_video);

        // 语音验证
        mLlVoice = findViewById(R.id.ll_voice);
        mLlVoicePlay = findViewById(R.id.ll_voice_play);
        mIVVoice = findViewById(R.id.iv_voice);
        mIVAnim = findViewById(R.id.iv_anim);
        timer = findViewById(R.id.timer);
        mTVVoice = findViewById(R.id.tv_voice);
        mTVTime = findViewById(R.id.tv_time);
        // 下一步
        mTvNext = findViewById(R.id.tv_next);
        // 身份验证 9 10 7 8
        mLlIdcard = findViewById(R.id.ll_idcard);
        // 身份证号码
        mEdIdcardNum = findViewById(R.id.et_idcard_num);
        // 身份证正面
        mIVIdcardPositive = findViewById(R.id.iv_idcard_positive);
        // 身份证反面
        mIVIdcardReverse = findViewById(R.id.iv_idcard_reverse);
        // 完成
        mLlComplete = findViewById(R.id.ll_complete);
        //完成字
        mTvCcomplete = findViewById(R.id.tv_ccomplete);

        //设置相册主题
        themeId = R.style.picture_default_style;

        // Three-column vertical grid for the picked photos.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mPhRecycler.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter is given selectList itself, so appending to it and calling
        // notifyDataSetChanged refreshes the grid.
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        mPhRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping a grid item previews the photos starting at that position; only media
                // type 1 is handled, other types do nothing.
                if (selectList.size() > 0) {
                    int mediaType = MediaType.typeOf(selectList.get(position).getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            MediaPicker.create(AnchorApplyActivity.this).themeStyle(themeId).previewImages(position, selectList);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout that the findViewById lookups in initView and initData read from.
        setContentView(R.layout.activity_host);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void setListener() {
        // 视频事件
        mIVVideo.setOnClickListener(this);
        // 声音事件
        mIVVoice.setOnClickListener(this);
        // 下一步 布局变化事件
        mTvNext.setOnClickListener(this);
        // 播放语音
        mLlVoicePlay.setOnClickListener(this);
        // 选择身份证正面
        mIVIdcardPositive.setOnClickListener(this);
        // 选择身份证反面
        mIVIdcardReverse.setOnClickListener(this);
        // 跳过事件
        mBack.setOnClickListener(this);
    }


    /**
     * Back closes the screen like skip, without touching the stored state.
     */
    @Override
    public void onBackPressed() {
        AnchorApplyActivity.this.finish();
    }


    @Override
    public void onClick(View v) {
        // Routes taps by view id; the confirm button of the ID dialogs also arrives here because
        // this activity is set as its listener.
        int id = v.getId();
        if (id == R.id.tv_save_person_data) {

            AnchorApplyActivity.this.finish();

        } else if (id == R.id.iv_video) {

            getVideo();

        } else if (id == R.id.iv_voice) {

            getAudio();

        } else if (id == R.id.tv_next) {

            // The next button's tag selects the step action; without a tag the tap is ignored.
            if (v.getTag() == null) return;

            // Tag "1" stores state "1" and hides every step layout.
            if (v.getTag().equals("1")) {

                UserInfoManager.setHostCertificationState("1");
                mLlPhoto.setVisibility(View.GONE);
                mLlVideo.setVisibility(View.GONE);
                mLlVoice.setVisibility(View.GONE);
                mLlIdcard.setVisibility(View.GONE);
                mLlComplete.setVisibility(View.GONE);

            } else if (v.getTag().equals("2")) {  // 个人相册 逻辑

                // Tag "2" stores state "2" and resets the screen to the photo step with a gray
                // button.
                UserInfoManager.setHostCertificationState("2");

                mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_gray_bt));
                mTvNext.setClickable(false);

                mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process1));

                // 显示个人相册
                mLlPhoto.setVisibility(View.VISIBLE);
                // 关闭其他布局
                mLlVideo.setVisibility(View.GONE);
                mLlVoice.setVisibility(View.GONE);
                mLlIdcard.setVisibility(View.GONE);
                mLlComplete.setVisibility(View.GONE);

            } else if (v.getTag().equals("3")) { // 个人相册上传逻辑

                // At least 3 photos are needed; all are uploaded to UPaiYun, then the URL list
                // goes to the server through postPhotoUrlToMineServer, which advances to the ID
                // step. An upload failure only shows its message and stays on this step.
                if (selectList.size() >= 3) {

                    PostToUPaiYunUtil.postListImgToUPaiYun(this
                            , selectList
                            , new PostToUPaiYunListCallback() {
                                @Override
                                public void onSuccess(List<String> urls) {
                                    postPhotoUrlToMineServer(urls);
                                }

                                @Override
                                public void onFail(String errorMsg) {
                                    ToastUtil.showLong(errorMsg);
                                }
                            });
                } else {
                    ToastUtil.showShort("照片最少不能低于3张");
                }

            } else if (v.getTag().equals("4")) { // 视频认证逻辑

                // Chained uploads: the saved frame file first, then the video inside its success
                // callback, so the frame URL exists when the model is built. A failure at either
                // stage only shows a toast.
                PostToUPaiYunUtil.postFirstFileVideoToUPaiYun(this
                        , mFirstFileVideo
                        , new PostToUPaiYunCallback() {
                            @Override
                            public void onSuccess(final String firstFileVideo) {
                                PostToUPaiYunUtil.postVideoToUPaiYun(AnchorApplyActivity.this
                                        , videoPath
                                        , new PostToUPaiYunCallback() {
                                            @Override
                                            public void onSuccess(String url) {

                                                // Builds the video model from VideoUtil's
                                                // description plus the uploaded URL, extension and
                                                // byte size as a string, then saves it as a
                                                // one-element JSON array under upaiyunHostVideo for
                                                // the final submit.
                                                File file = new File(videoPath);
                                                String ext = FileUtil.getExtensionName(file.getName());
                                                ComMaterModel model = VideoUtil.getVideoDesc(getApplicationContext(), videoPath);
                                                model.setUrl(url);
                                                model.setExt(ext);
                                                model.setSize(file.length() + "");
                                                model.setFirstFrameUrl(firstFileVideo);
                                                List<ComMaterModel> modelList = new ArrayList<>();
                                                modelList.add(model);
                                                String videoJS = new GsonBuilder().create().toJson(modelList);
                                                PrefsUtil.putString("upaiyunHostVideo", videoJS);
                                                ToastUtil.showLong("动态视频提交成功");

                                                // Moves on to the voice step: state "5", gray next
                                                // button, step image 4, voice layout shown.
                                                UserInfoManager.setHostCertificationState("5");

                                                mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_gray_bt));
                                                mTvNext.setClickable(false);
                                                mIvSteps.setImageDrawable(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_process4));

                                                // 关闭布局
                                                mLlPhoto.setVisibility(View.GONE);
                                                mLlVideo.setVisibility(View.GONE);
                                                mLlVoice.setVisibility(View.VISIBLE);
                                                mLlIdcard.setVisibility(View.GONE);
                                                mLlComplete.setVisibility(View.GONE);

                                            }

                                            @Override
                                            public void onFail(String errorMsg) {
                                                ToastUtil.showLong(errorMsg);
                                            }
                                        });
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtil.showLong(errorMsg);
                            }
                        });

            } else if (v.getTag().equals("6")) {  //语音认证逻辑

                // Uploads the recording with the null and false arguments as given, stores the
                // returned URL, then postHostCertification sends all collected data.
                PostToUPaiYunUtil.postaudioToUPaiYun(this
                        , voicePath
                        , null
                        , false
                        , new PostToUPaiYunCallback() {
                            @Override
                            public void onSuccess(String url) {
                                PrefsUtil.putString("upaiyunHostAudio", url);
                                ToastUtil.showLong("语音认证提交成功");

                                postHostCertification();

                            }

                            @Override
                            public void onFail(String errorMsg) {
                                Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });

            } else if (v.getTag().equals("9")) {  //身份证逻辑

                // The ID step needs non-empty ID number text and a stored front image URL; the
                // reverse image is not checked here. The number is trimmed, stored under icnoStr
                // and only sent later with postHostCertification.
                String positiveImg = PrefsUtil.getString("upaiyunHostDcardPositiveImg");

                if (mEdIdcardNum.getText().toString().equals("")) {
                    ToastUtil.showShort("请先输入身份证号码");
                    return;
                }

                if (positiveImg.equals("")) {
                    ToastUtil.showShort("请上传身份证正面照片");
                } else {

                    String IDNum = mEdIdcardNum.getText().toString().trim();
                    PrefsUtil.putString("icnoStr", IDNum);
                    ToastUtil.showLong("身份认证提交成功");

                    // Moves on to the video step: state "4", gray next button, step image 3, video
                    // layout shown.
                    UserInfoManager.setHostCertificationState("4");
                    mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_gray_bt));
                    mTvNext.setClickable(false);
                    mIvSteps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_host_process3));

                    mLlPhoto.setVisibility(View.GONE);
                    mLlVideo.setVisibility(View.VISIBLE);
                    mLlVoice.setVisibility(View.GONE);
                    mLlIdcard.setVisibility(View.GONE);
                    mLlComplete.setVisibility(View.GONE);

                }

            } else if (v.getTag().equals("10")) { // 手持身份证逻辑

                // Tag "10" only shows a reminder toast.
                ToastUtil.showShort("请先上传手持身份证照片");

            }

        } else if (id == R.id.iv_idcard_positive) {      // 身份证正面 点击事件

            // The front image is disabled while its dialog is open so repeated taps don't stack
            // dialogs; tag "7" on mBack tells the shared confirm handler which side to pick. The
            // dialog can't be dismissed by back or outside taps, and its cancel button closes it
            // and re-enables the image.
            mIVIdcardPositive.setClickable(false);

            mBack.setTag("7");
            View view = LayoutInflater.from(this).inflate(R.layout.view_host_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            mRcCancel = view.findViewById(R.id.rc_cancel);
            mRcConfirm = view.findViewById(R.id.rc_confirm);

            mRcCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  // 取消逻辑

                    dialog.dismiss();
                    mIVIdcardPositive.setClickable(true);
                }
            });

            // Confirm is handled by this activity's onClick under the rc_confirm id.
            mRcConfirm.setOnClickListener(this);

            dialog = builder.show();

        } else if (id == R.id.iv_idcard_reverse) {  // 身份证反面 点击事件

            // Same flow as the front side, but with tag "8" so the confirm handler requests code
            // 5.
            mIVIdcardReverse.setClickable(false);

            mBack.setTag("8");
            View view = LayoutInflater.from(this).inflate(R.layout.view_host_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            mRcCancel = view.findViewById(R.id.rc_cancel);
            mRcConfirm = view.findViewById(R.id.rc_confirm);

            mRcCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  // 取消逻辑

                    dialog.dismiss();
                    mIVIdcardReverse.setClickable(true);

                }
            });

           mRcConfirm.setOnClickListener(this);
           dialog = builder.show();

        } else if (id == R.id.ll_voice_play) {  // 播放录制的语音

            // Plays the recording saved at voicePath.
            MediaPicker.create(this).playAudio(voicePath);

        } else if (id == R.id.rc_confirm) {     // dialog 中 选择图片 确定事件

            // Opens the gallery for a single image: tag "7" uses request code 4 (front side), tag
            // "8" request code 5 (reverse side).
            if (mBack.getTag().equals("7")) {

                    // 进入相册
                    MediaPicker.create(AnchorApplyActivity.this)
                            .openGallery(MediaType.ofImage())
                            .theme(R.style.picture_default_style)
                            .selectionMode(1)
                            .forResult(4);

            } else if (mBack.getTag().equals("8")) {

                MediaPicker.create(AnchorApplyActivity.this)
                        .openGallery(MediaType.ofImage())
                        .theme(R.style.picture_default_style)
                        .selectionMode(1)
                        .forResult(5);
            }
       }
    }

    /**
     * 提交主播认证
     */
    private void postHostCertification() {
            // Collects the stored voice URL, video JSON, ID number and both ID image URLs from
            // PrefsUtil into one request; each value comes from an earlier step's success handler.
            Map<String, String> params = new HashMap<>();
            params.put("voice", PrefsUtil.getString("upaiyunHostAudio"));
            params.put("video", PrefsUtil.getString("upaiyunHostVideo"));
            params.put("icNo", PrefsUtil.getString("icnoStr"));
            params.put("icFrontHandPhotoUrl", PrefsUtil.getString("upaiyunHostDcardPositiveImg"));
            params.put("icBackHandPhotoUrl", PrefsUtil.getString("upaiyunHostDcardReverseImg"));


            NetRequestUtil.netRequest(this, params, "/v1/voiceChat/applyByOneFlow", new NetResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // On success stores state "6" and shows the completion layout with the success
                    // icon, hiding the next button and step image.
                    UserInfoManager.setHostCertificationState("6");
                    // 布局变化
                    // 关闭布局
                    mLlPhoto.setVisibility(View.GONE);
                    mLlVideo.setVisibility(View.GONE);
                    mLlVoice.setVisibility(View.GONE);
                    mLlIdcard.setVisibility(View.GONE);

                    // 完成状态
                    Drawable drawable = getResources().getDrawable(R.drawable.img_host_successd_bt);
                    mTvCcomplete.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mTvCcomplete.setCompoundDrawablePadding(10);

                    mLlComplete.setVisibility(View.VISIBLE);

                    mTvNext.setVisibility(View.INVISIBLE);
                    mIvSteps.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFail(String code, String message) {

                    // On failure the state goes back to "5", so reopening the screen shows the
                    // voice step again; no message is shown.
                    UserInfoManager.setHostCertificationState("5");

                }
            });

    }



    /**
     * 上传个人照片
     */
    private void postPhotoUrlToMineServer(List<String> urls) {

        // The URL list is sent as a JSON array string, e.g. ["u1","u2","u3"], under the photos
        // key.
        final JSONArray jsonArray = new JSONArray(urls);
        Map<String, String> params = new HashMap<>();
        params.put("photos", jsonArray.toString());

        OkGoUtils.doStringPostRequest(this,
                params,
                "/v1/user/submitPhotos",
                hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress dialog is closed on both success and failure.
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLong("个人相册提交成功");

                        // Moves on to the ID card step: state "3", gray next button, step image 2,
                        // ID layout shown.
                        UserInfoManager.setHostCertificationState("3");

                        mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_gray_bt));
                        mTvNext.setClickable(false);

                        mIvSteps.setImageDrawable(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_process2));

                        // 显示身份证照片认证
                        mLlPhoto.setVisibility(View.GONE);
                        mLlVideo.setVisibility(View.GONE);
                        mLlVoice.setVisibility(View.GONE);
                        mLlIdcard.setVisibility(View.VISIBLE);

                        mLlComplete.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFail(String code, String message) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLong(getString(R.string.uploading_failed));
                    }
                });
    }

    /**
     * 视频选择
     */
    private void getVideo() {

        // Needs write storage permission, then picks one video of 5 to 30 seconds with request
        // code 2; a denial only shows a toast.
        PermissionUtils.permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 视频
                        MediaPicker.create(AnchorApplyActivity.this)
                                .openGallery(MediaType.ofVideo())
                                .theme(R.style.picture_default_style)
                                .selectionMode(1)
                                .videoMaxSecond(30)
                                .videoMinSecond(5)
                                .forResult(2);
                    }
                    @Override
                    public void onDenied()
                    {
                        ToastUtil.showLong("APP需要访问相应的权限才能正常使用");
                    }
                }).request();
    }

    /**
     * 音频录取
     */
    private void getAudio() {

        // Each granted tap toggles recording. A start resets the timer, shows the recording area
        // and grays the next button; a stop calls stopRecord, whose onStop listener fills in the
        // length and may enable the submit. A denial offers app settings or closes the screen.
        PermissionUtils.permission(new String[]{ Manifest.permission.RECORD_AUDIO})
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {

                        if (voiceflag) {
                            mRecorderUtils.startRecord();
                            mShowArea.setVisibility(View.VISIBLE);
                            // The base is reset to now just before hour is computed, so hour is 0
                            // and the format becomes "00:%s", the three-part text that onStop
                            // splits.
                            timer.setBase(SystemClock.elapsedRealtime());//计时器清零
                            int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
                            timer.setFormat("0" + String.valueOf(hour) + ":" + "%s");
                            timer.start();
                            voiceflag = false;

                            mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_gray_bt));
                            mTvNext.setClickable(false);

                            mTVVoice.setText("点击结束");

                        } else {
                            mTVVoice.setText("点击开始");

                            voiceflag = true;
                            mRecorderUtils.stopRecord();
                            mShowArea.setVisibility(View.INVISIBLE);
                        }
                    }
                    @Override
                    public void onDenied(){
                        new AlertDialog.Builder(AnchorApplyActivity.this)
                                .setTitle("提示")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AnchorApplyActivity.this.finish();
                                    }
                                })
                                .setMessage("APP需要访问相应的权限才能正常使用")
                                .show();
                    }
                }).request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Photo result: picked images are appended to the existing list, the grid refreshes and
        // the next button turns pink with tag "3".
        if (resultCode == RESULT_OK && requestCode == 188) {

            List<LocalMedia> resultList = MediaPicker.obtainSelectResult(data);

            selectList.addAll(resultList);
            mAdapter.setList(selectList);

            mTvNext.setTag("3");
            mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_pink_bt));
            mTvNext.setClickable(true);


            mAdapter.notifyDataSetChanged();

        }

        // Video result: the picked list replaces selectList, and its first entry's path becomes
        // videoPath.
        if (requestCode == 2) {  // 视频

            // Below API 21 the result is reported as a failed upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // 图片、视频、音频选择结果回调
                selectList = MediaPicker.obtainSelectResult(data);

                if (selectList.size() != 0) {

                    videoPath = selectList.get(0).getPath();
                    Bitmap bitmap = getLocalVideoBitmap(videoPath);
                    // If no frame can be read, a failure toast is shown and the tag stays as it
                    // was.
                    if (bitmap == null) {
                        Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }

                    mIVVideo.setImageBitmap(bitmap);
                    mIvPlay.setVisibility(View.VISIBLE);

                    // The frame is written to a file for the later upload before the button is
                    // enabled with tag "4".
                    saveBitmapFile(bitmap);

                    mTvNext.setTag("4");
                    mTvNext.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_pink_bt));
                    mTvNext.setClickable(true);

                }

            } else {

                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == 4) { // 身份证正面

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // 图片、视频、音频选择结果回调
                List<LocalMedia> localList = MediaPicker.obtainSelectResult(data);

                if (localList.size() != 0) {

                    // The ID dialog is closed only when an image was returned.
                    dialog.dismiss();

                    // 压缩图片在显示
                    Bitmap loaclBitmap = ImageUploadUtils.getSmallBitmap(localList.get(0).getPath());
                    mIVIdcardPositive.setImageBitmap(loaclBitmap);


                    PostToUPaiYunUtil.postImgToUPaiYun(this,
                            localList.get(0).getPath(),
                            new PostToUPaiYunCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    PrefsUtil.putString("upaiyunHostDcardPositiveImg", url);

                                    // The URL is read back from PrefsUtil, and only a non-empty
                                    // value sets tag "9"; the button background is not changed
                                    // here.
                                    if (!PrefsUtil.getString("upaiyunHostDcardPositiveImg").equals("")) {

                                        mTvNext.setTag("9");
                                        mTvNext.setClickable(true);

                                    }

                                }

                                @Override
                                public void onFail(String errorMsg) {

                                    Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG).show();

                                }
                            });
                    // The front image is re-enabled right away, without waiting for the upload,
                    // and gets the front placeholder drawable as its background.
                    mIVIdcardPositive.setClickable(true);
                    mIVIdcardPositive.setBackground(getDrawable(R.drawable.img_host_idcard_positive));
                }
            } else {

                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == 5) { // 身份证反面

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // 图片、视频、音频选择结果回调
                List<LocalMedia> localList = MediaPicker.obtainSelectResult(data);

                if (localList.size() != 0) {

                    // Reverse side: closes the dialog, shows a reduced bitmap and sets the reverse
                    // placeholder background.
                    dialog.dismiss();
                    // 压缩图片在显示
                    Bitmap loaclBitmap = ImageUploadUtils.getSmallBitmap(localList.get(0).getPath());
                    mIVIdcardReverse.setImageBitmap(loaclBitmap);
                    mIVIdcardReverse.setBackground(getDrawable(R.drawable.img_host_idcard_reverse));

                    PostToUPaiYunUtil.postImgToUPaiYun(this
                            , localList.get(0).getPath()
                            , new PostToUPaiYunCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    PrefsUtil.putString("upaiyunHostDcardReverseImg", url);
                                    // The reverse image is re-enabled only after its upload
                                    // succeeds, and the next button turns pink with tag "9".
                                    mIVIdcardReverse.setClickable(true);
                                    mTvNext.setTag("9");
                                    mTvNext.setBackground(ContextCompat.getDrawable(AnchorApplyActivity.this, R.drawable.img_host_pink_bt));
                                    mTvNext.setClickable(true);

                                }
                                @Override
                                public void onFail(String errorMsg) {
                                    Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG).show();
                                }
                            });
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 保存第一帧图片
     */
    public void saveBitmapFile(Bitmap mBitmap) {
        // The folder FirstFileVideo is created at the external storage root with a single-level
        // mkdir if it is missing.
        File folder = new File(Environment.getExternalStorageDirectory(), "/FirstFileVideo/");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The name comes from FileUtil.getTenFileName() plus ".png"; the bitmap is written as JPEG
        // at quality 100. mFirstFileVideo is assigned before writing, so it points at the file
        // even if the write throws.
        String name = FileUtil.getTenFileName() + ".png";
        mFirstFileVideo = new File(folder, name);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFirstFileVideo));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 截取第一帧图片
     */
    public static Bitmap getLocalVideoBitmap(String videoPath) {
        // Returns a frame read from the file at videoPath, or null when setDataSource rejects the
        // path; the retriever is released in finally in both cases.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径设置数据源
            retriever.setDataSource(videoPath);
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
