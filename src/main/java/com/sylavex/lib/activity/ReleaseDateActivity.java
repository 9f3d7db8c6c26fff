/*
 * Hosts a form for publishing a meeting post. The user toggles one of four categories and one of
 * three payment modes, picks a day and a part of the day, types or picks a location, and adds up
 * to three images; all of this is kept in fields of the activity. Tapping send first fetches the
 * user's base info and continues only for users with sex 1 or VIP flag 1 whose form passes
 * validation. Each image is uploaded with a sign request followed by an upload, the remote paths
 * are collected, and once the success count reaches the list size everything is posted in one
 * submit request and the screen closes. A video chain (first frame, then video, then submit) uses
 * the same sign, upload, submit steps and shares the progress dialog field, which the callback
 * that ends a chain dismisses.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.adapter.GridImageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.helper.FullyGridLayoutManager;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.TimePickerBuilder;
import unnamed.OnTimeSelectListener;
import unnamed.TimePickerView;
import unnamed.ToastUtil;
import unnamed.R;
import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.UpyunUploader;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import org.json.JSONArray;

/**
 * Each pair of sign and upload steps runs through asynchronous callbacks, so the form fields below
 * must keep their values until the final submit request reads them.
 */
public class ReleaseDateActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Holds the picked images for the grid adapter and for upload; picker results are appended to
     * it, never replaced.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the grid and sets how many more images the picker may return: with 1 image already
     * chosen the picker is opened for 3 - 1 = 2.
     */
    private int maxSelectNum = 3;
    private MyProgressDialog mDialog;
    /**
     * Counts successful image uploads in the current send; it is reset at the start of each upload
     * run and again once it reaches the list size.
     */
    private int count = 0;
    /**
     * Overwritten for every returned item, so it holds the type of the last item of the latest
     * result.
     */
    private int mediaType = 0;
    private int themeId;
    private ImageView mIvPlay;
    /**
     * Set by the video result and used both for the external preview and as the source of the
     * video upload.
     */
    private String videoPath;
    /**
     * Written by saveBitmapFile and later read for its MD5 and upload by
     * postFirstFileVideoToUPaiYun.
     */
    private File mFirstFileVideo;
    /**
     * Holds the picked day as "yyyy-MM-dd"; the empty string means no day is chosen yet and blocks
     * sending.
     */
    private String timeStr = "";
    /**
     * Holds the part-of-day label with a leading space, so appending it to timeStr gives
     * "yyyy-MM-dd" plus a space and the label as meetingTime; empty blocks sending.
     */
    private String mStr = "";
    private TextView mTvFood;
    private TextView mTvMovie;
    private TextView mTvKtv;
    private TextView mTvFitness;
    private TextView mTvAa;
    private TextView mTvMe;
    private TextView mTvOther;
    private TextView mTvTime;
    private TextView mTvAfternoon;
    private TextView mTvMorning;
    private TextView mTvEvening;
    private TextView mTvSend;
    private LinearLayout mLlLocation;
    private EditText mEdLocation;
    private EditText mEdContent;
    private ImageView mIvFirstFrameUrl;
    private RelativeLayout mRlVideo;
    /**
     * Remote paths of the form "/" + dir + "/" + file name, built from the sign response after a
     * successful upload.
     */
    private String firstFrameUrl;
    private String mVideoUrl;
    /**
     * Collects remote paths of uploaded images in the order their uploads finish, not in grid
     * order.
     */
    private List<String> mMinePotoList;
    private UserInfo mUserInfo;
    /**
     * Defaults match the buttons highlighted first by nothing in this code, so a post sent without
     * touching them uses category "1" and payment "1".
     */
    private String typeStr = "1";
    private String paymentStr = "1";
    /**
     * The location, coordinate and region fields stay empty strings unless the location picker
     * returns enough fields, and are then sent as empty.
     */
    private String locationStr = "";
    private String mLon = "";
    private String mLat = "";
    private String province = "" ;
    private String city = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up in initView, which is where
        // findViewById can first find them.
        setContentView(R.layout.activity_release_date);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Kept so the image preview opens in the same picker style.
        themeId = R.style.picture_default_style;
        mEdContent = findViewById(R.id.et_content);
        mLlLocation = findViewById(R.id.ll_location);
        mRlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        mIvFirstFrameUrl = (ImageView) findViewById(R.id.iv_firstFrameUrl);
        mIvPlay = findViewById(R.id.iv_play);
        //选择图片库
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Lays the picked images out in three columns scrolling vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add-image listener is a field initializer, so it already exists when the adapter is
        // created here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The adapter gets the same limit the picker uses, so the grid and the picker agree on
        // three images.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get below, which would throw on an empty list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Only type 1 items open a preview; the picked image starts at the tapped
                    // position and every other type is ignored.
                    switch (MediaType.getType(media.a())) {
                        case 1:
                            // 预览
                            MediaPicker.create(ReleaseDateActivity.this).theme(themeId).openPreview(position, selectList);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The option buttons are grouped by row: four categories, three payment modes, the day
        // picker, three parts of the day, the location field and send.
        mTvFood = (TextView) findViewById(R.id.tv_food);
        mTvMovie = (TextView) findViewById(R.id.tv_movie);
        mTvKtv = (TextView) findViewById(R.id.tv_ktv);
        mTvFitness = (TextView) findViewById(R.id.tv_fitness);
        mTvAa = (TextView) findViewById(R.id.tv_aa);
        mTvMe = (TextView) findViewById(R.id.tv_me);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvAfternoon = (TextView) findViewById(R.id.tv_afternoon);
        mTvMorning = (TextView) findViewById(R.id.tv_morning);
        mTvEvening = (TextView) findViewById(R.id.tv_evening);
        mEdLocation = (EditText) findViewById(R.id.tv_location);
        mTvSend = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The first-frame image opens a preview of the chosen video, not of the frame file.
        mIvFirstFrameUrl.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mTvFood.setOnClickListener(this);
        mTvMovie.setOnClickListener(this);
        mTvKtv.setOnClickListener(this);
        mTvFitness.setOnClickListener(this);
        mTvAa.setOnClickListener(this);
        mTvMe.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvAfternoon.setOnClickListener(this);
        mTvEvening.setOnClickListener(this);
        mTvMorning.setOnClickListener(this);
        mLlLocation.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The title and the empty path list are set up here; postImgToUPaiYun clears that list, so
        // this must run before any send.
        initTitle("发布约会");
        mMinePotoList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Each button group behaves like a radio group: the tapped button turns white on the
        // selected shape, its siblings turn black on the unselected shape, and one code string is
        // stored.
        if (v.getId() == R.id.iv_firstFrameUrl) {
            MediaPicker.create(ReleaseDateActivity.this).openExternalPreview(videoPath);
        } else if (v.getId() == R.id.tv_food) {
            mTvFood.setTextColor(getResources().getColor(R.color.white));
            mTvFood.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvMovie.setTextColor(getResources().getColor(R.color.black));
            mTvMovie.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvKtv.setTextColor(getResources().getColor(R.color.black));
            mTvKtv.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvFitness.setTextColor(getResources().getColor(R.color.black));
            mTvFitness.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            // Category codes follow the button order: food "1", movie "2", ktv "3", fitness "4".
            typeStr = "1";
        } else if (v.getId() == R.id.tv_movie) {
            mTvFood.setTextColor(getResources().getColor(R.color.black));
            mTvFood.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvMovie.setTextColor(getResources().getColor(R.color.white));
            mTvMovie.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvKtv.setTextColor(getResources().getColor(R.color.black));
            mTvKtv.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvFitness.setTextColor(getResources().getColor(R.color.black));
            mTvFitness.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            typeStr = "2";
        } else if (v.getId() == R.id.tv_ktv) {
            mTvFood.setTextColor(getResources().getColor(R.color.black));
            mTvFood.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvMovie.setTextColor(getResources().getColor(R.color.black));
            mTvMovie.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvKtv.setTextColor(getResources().getColor(R.color.white));
            mTvKtv.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvFitness.setTextColor(getResources().getColor(R.color.black));
            mTvFitness.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            typeStr = "3";
        } else if (v.getId() == R.id.tv_fitness) {
            mTvFood.setTextColor(getResources().getColor(R.color.black));
            mTvFood.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvMovie.setTextColor(getResources().getColor(R.color.black));
            mTvMovie.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvKtv.setTextColor(getResources().getColor(R.color.black));
            mTvKtv.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvFitness.setTextColor(getResources().getColor(R.color.white));
            mTvFitness.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            typeStr = "4";
        } else if (v.getId() == R.id.tv_aa) {
            // Payment codes follow the button order: aa "1", me "2", other "3".
            mTvAa.setTextColor(getResources().getColor(R.color.white));
            mTvAa.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvMe.setTextColor(getResources().getColor(R.color.black));
            mTvMe.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvOther.setTextColor(getResources().getColor(R.color.black));
            mTvOther.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            paymentStr = "1";
        } else if (v.getId() == R.id.tv_me) {
            mTvAa.setTextColor(getResources().getColor(R.color.black));
            mTvAa.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvMe.setTextColor(getResources().getColor(R.color.white));
            mTvMe.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvOther.setTextColor(getResources().getColor(R.color.black));
            mTvOther.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            paymentStr = "2";
        } else if (v.getId() == R.id.tv_other) {
            mTvAa.setTextColor(getResources().getColor(R.color.black));
            mTvAa.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvMe.setTextColor(getResources().getColor(R.color.black));
            mTvMe.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvOther.setTextColor(getResources().getColor(R.color.white));
            mTvOther.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            paymentStr = "3";
        } else if (v.getId() == R.id.tv_time) {       //选择年月日
            // The tap is ignored when ViewClickUtil.singleClick() reports a repeat, so a quick
            // double tap does not open two pickers.
            if (!ViewClickUtil.singleClick()) {
                return;
            }
            // The initial selection and the lower bound are the same fixed day, and the upper
            // bound is a fixed later day; Calendar months count from zero, so 11 is the twelfth
            // month.
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(2019, 11, 6);
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(2019, 11, 6);
            endDate.set(2030, 11, 31);
            final TimePickerView pvTime = new TimePickerBuilder(ReleaseDateActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The picked Date is turned into the day string that validation checks and
                    // that is later sent with the part-of-day label.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    timeStr = simpleDateFormat.format(date);
                    mTvTime.setText(timeStr);
                }
            }).setDate(selectedDate).setRangeDate(startDate, endDate).isDialog(true).build();
            // This local Dialog belongs to the picker and is separate from the progress dialog
            // field of the same name.
            Dialog mDialog = pvTime.getDialog();
            if (mDialog != null) {
                // When the picker supplies a dialog, its container is stretched to the full screen
                // width with no side margins, and the window is anchored at the bottom with a
                // slide animation.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics defaultDisplay = new DisplayMetrics();
                display.getMetrics(defaultDisplay);
                params.width = defaultDisplay.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pvTime.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pvTime.show();
        } else if (v.getId() == R.id.tv_morning) {
            // Part-of-day buttons store a label with a leading space, ready to be appended to the
            // day string.
            mTvMorning.setTextColor(getResources().getColor(R.color.white));
            mTvMorning.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvAfternoon.setTextColor(getResources().getColor(R.color.black));
            mTvAfternoon.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvEvening.setTextColor(getResources().getColor(R.color.black));
            mTvEvening.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mStr = " 上午";
        } else if (v.getId() == R.id.tv_afternoon) {
            mTvMorning.setTextColor(getResources().getColor(R.color.black));
            mTvMorning.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvAfternoon.setTextColor(getResources().getColor(R.color.white));
            mTvAfternoon.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mTvEvening.setTextColor(getResources().getColor(R.color.black));
            mTvEvening.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mStr = " 中午";
        } else if (v.getId() == R.id.tv_evening) {
            mTvMorning.setTextColor(getResources().getColor(R.color.black));
            mTvMorning.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvAfternoon.setTextColor(getResources().getColor(R.color.black));
            mTvAfternoon.setBackground(getResources().getDrawable(R.drawable.shape_date_release_unselect));
            mTvEvening.setTextColor(getResources().getColor(R.color.white));
            mTvEvening.setBackground(getResources().getDrawable(R.drawable.shape_date_release_select));
            mStr = " 晚上";
        } else if (v.getId() == R.id.ll_location) {
            if (!ViewClickUtil.singleClick()) {
                return;
            }
            // Request code 3 is the one handled in onActivityResult, which parses the picked
            // location.
            startActivityForResult(new Intent(ReleaseDateActivity.this, GpsActivity.class), 3);
        } else if (v.getId() == R.id.tv_send) {
            if (!ViewClickUtil.singleClick()) {
                return;
            }
            // Send does not validate directly; it fetches base info first and validates inside
            // that callback.
            getBaseInfo();
        }
    }

    /**
     * Posts with no parameters and tags the request with this activity's hash code, then decides
     * in the callback whether the user may publish.
     */
    private void getBaseInfo() {
        OkGoUtils.doStringPostRequest(ReleaseDateActivity.this, null, "/v1/user/baseInfo", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mUserInfo = GsonFactory.fromJson(result, UserInfo.class);
                // Users with sex 1 and users with VIP flag 1 go through the same checks: a title
                // (not trimmed, so spaces alone pass), a day, a part of day, a location that is
                // not blank after trimming, and at least one image. The first failing check shows
                // a warning toast and stops the send.
                if (mUserInfo.getSex() == 1) {
                    if (mEdContent.getText().toString().equals("")) {
                        ToastUtil.showWarning("标题为空,请填写标题内容");
                        return;
                    }
                    if (timeStr.equals("")) {
                        ToastUtil.showWarning("请选择时间");
                        return;
                    }
                    if (mStr.equals("")) {
                        ToastUtil.showWarning("请选择上午，中午，晚上");
                        return;
                    }
                    if (mEdLocation.getText().toString().trim().equals("")) {
                        ToastUtil.showWarning("请填写或者选择地点");
                        return;
                    }
                    if (selectList.size() == 0) {
                        ToastUtil.showWarning("请先上传照片");
                        return;
                    }
                    // Only a fully valid form reaches the upload; the submit request itself is
                    // sent later from the upload callbacks.
                    postImgToUPaiYun(selectList);
                } else if (mUserInfo.getIsVip() == 1) {
                    if (mEdContent.getText().toString().equals("")) {
                        ToastUtil.showWarning("标题为空,请填写标题内容");
                        return;
                    }
                    if (timeStr.equals("")) {
                        ToastUtil.showWarning("请选择时间");
                        return;
                    }
                    if (mStr.equals("")) {
                        ToastUtil.showWarning("请选择上午，中午，晚上");
                        return;
                    }
                    if (mEdLocation.getText().toString().trim().equals("")) {
                        ToastUtil.showWarning("请填写或者选择地点");
                        return;
                    }
                    if (selectList.size() == 0) {
                        ToastUtil.showWarning("请先上传照片");
                        return;
                    }
                    postImgToUPaiYun(selectList);
                } else {
                    // Users who are neither sex 1 nor VIP get a message dialog instead; its two
                    // arguments carry the text and a redirect flag.
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    Bundle bundle = new Bundle();
                    String msg = "发布约会要开通VIP才可以呦~";
                    bundle.putString("voiceChatRightMsg", msg);
                    bundle.putString("voiceChatRightRedirect", "1");
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");
                }
            }

            // When base info fails, nothing is submitted.
            @Override
            public void onFail(String msg, String code) {

            }
        });
    }


    /**
     * Each add tap asks for external storage write permission first, so the picker opens only
     * after it is granted.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // 进入相册
                            MediaPicker.create(ReleaseDateActivity.this)
                                    .chooseMode(MediaType.ofImage())
                                    .maxSelectNum(maxSelectNum - selectList.size())
                                    .spanCount(2)
                                    .forResult(1);
                        }

                        @Override
                        public void onDenied() {
                            // On denial only a warning toast is shown and nothing is added.
                            ToastUtil.showWarning( "APP需要访问相应的权限才能正常使用");
                        }

                    }).request();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择
                    List<LocalMedia> list = MediaPicker.obtainResult(data);
                    for (LocalMedia media : list) {
                        mediaType = MediaType.getType(media.a());
                    }
                    // New images are appended, so repeated picks add up; the picker limit keeps
                    // the total at three or fewer.
                    selectList.addAll(list);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    //选择视频
                    List<LocalMedia> listVideo = MediaPicker.obtainResult(data);
                    for (LocalMedia media : listVideo) {
                        mediaType = MediaType.getType(media.a());
                    }
                    // A video result swaps the image grid for the video panel.
                    mRlVideo.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Only the first returned entry is used, and its b() becomes the video path.
                    videoPath = listVideo.get(0).b();
                    /**
                     * 获取视频第一帧图标
                     */
                    Bitmap bitmap = getLocalVideoBitmap(videoPath);
                    saveBitmapFile(bitmap);
                    mIvFirstFrameUrl.setImageBitmap(bitmap);
                    break;
                case 3:
                    // The location picker returns one comma-separated string; with five or more
                    // fields, index 0 is longitude, 1 latitude, 2 the location text, 3 province
                    // and 4 city. For example "a,b,c,d,e" sets the text to "c".
                    String stringExtra = data.getStringExtra("data");
                    if (stringExtra.split(",").length >= 5) {
                        mLon = stringExtra.split(",")[0];
                        mLat = stringExtra.split(",")[1];
                        province = stringExtra.split(",")[3];
                        city = stringExtra.split(",")[4];
                        locationStr = stringExtra.split(",")[2];
                        mEdLocation.setText(locationStr);
                    }else {
                        // With fewer than five fields the previous locationStr is shown again,
                        // which replaces any text the user typed (with an empty string if none was
                        // ever picked).
                        mEdLocation.setText(locationStr);
                    }
                    break;
            }
        }
    }

    /**
     * 保存bitmap到本地
     *
     * @param bm
     */
    public void saveBitmapFile(Bitmap bm) {
        // Creates one directory level under the external storage root when it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/FirstFileVideo/");
        if (!file.exists())
            file.mkdir();
        // Each save uses a new name from FileUtil.getTenFileName, and the File is stored in the
        // field before writing, so the field changes even if the write fails.
        String filename = FileUtil.getTenFileName() + ".png";
        mFirstFileVideo = new File(file, filename);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFirstFileVideo));
            // Writes with JPEG compression at quality 100; an IOException is only printed, and the
            // stream is not closed on that path.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地视频第一帧图片
     */
    public static Bitmap getLocalVideoBitmap(String filePath) {
        // A static helper with no activity state; on an IllegalArgumentException from
        // setDataSource it returns null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The no-argument call lets the retriever choose a representative frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                // Frees the retriever in every case; on API levels where release declares
                // IOException, that exception is only printed.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 将动态视频第一帧图片存储到又拍云
     */
    private void postFirstFileVideoToUPaiYun() {
        // The progress dialog opened here stays up through the whole video chain and is closed by
        // a failure callback or by the final submit.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        String uploadpath = FileUtil.getTenFileName() + ".png";
        String method = "POST";
        String uri = "/mf-image";
        // The save key asked for in the sign request is built from a string resource and a new
        // file name, while the path kept after upload uses the dir from the sign response: for
        // name "x.png" and dir "d" the stored path is "/d/x.png".
        String savekey = "/" + getString(R.string.ta) + "/" + uploadpath;
        // The MD5 of the saved frame goes into the sign request, so the file must be the one
        // saveBitmapFile wrote.
        String contenetmd5 = FileUtil.getFileMD5(mFirstFileVideo);
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("uri", uri);
        map.put("saveKey", savekey);
        map.put("contentMd5", contenetmd5);
        OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String upaiyunjson) {
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(upaiyunjson, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(mFirstFileVideo, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {
                            firstFrameUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                            // Only after the frame upload succeeds does the chain move on to the
                            // video, so firstFrameUrl is set before the final submit reads it.
                            postvideoToUPaiYun(videoPath);
                        } else {
                            mDialog.dismiss();
                            L.v("PersoninfoActivity", "上传图片结果" + result);
                            ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                        }
                    }
                }, new UploadProgressListener() {
                    @Override
                    public void onRequestProgress(long bytesWrite, long contentLength) {
                    }
                });
            }

            @Override
            public void onFail(String error, String code) {
                ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                mDialog.dismiss();
            }
        });
    }

    /**
     * 上传动态照片到又拍云
     *
     * @param path
     */
    private void postImgToUPaiYun(final List<LocalMedia> path) {
        // Shows the progress dialog, resets the success count and path list, and then starts one
        // sign request and upload per image. All of them run at once and may finish in any order.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        count = 0;
        mMinePotoList.clear();
        for (int i = 0; i < path.size(); i++) {
            // Entries with an empty b() are skipped and start no upload.
            if (TextUtils.isEmpty(path.get(i).b())) {
                continue;
            }
            // The loop index is copied to a final local so the callback can log which image
            // finished.
            final int finalI = i;
            final File file = new File(path.get(i).b());
            // Each image gets its own generated name, captured by its callback to build that
            // image's remote path.
            String uploadpath = FileUtil.getTenFileName() + ".png";
            String method = "POST";
            String uri = "/mf-image";
            String savekey = "/" + getString(R.string.ta) + "/" + uploadpath;
            String contenetmd5 = FileUtil.getFileMD5(file);
            Map<String, String> map = new HashMap<>();
            map.put("method", method);
            map.put("uri", uri);
            map.put("saveKey", savekey);
            map.put("contentMd5", contenetmd5);
            OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", this.hashCode(), new NetResultCallback() {
                @Override
                public void onSuccess(String upaiyunjson) {
                    final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(upaiyunjson, UpaiyunInfo.class);
                    UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String result) {
                            synchronized (this) {
                                if (isSuccess) {
                                    // Each success adds one remote path; a failure shows a toast
                                    // and closes the dialog, and the remaining uploads still run.
                                    count += 1;
                                    mMinePotoList.add("/" + upaiyunInfo.getDir() + "/" + uploadpath);
                                    L.v("动态图片", "上传第" + finalI + "张图片成功" + count);
                                    // Submits once successes equal the list size: with three
                                    // images the third success, in whatever order it arrives,
                                    // sends all three paths.
                                    if (count == (path.size())) {
                                        count = 0;
                                        postPhotoUrlToMineServer(mMinePotoList);
                                    }
                                } else {
                                    L.v("PersoninfoActivity", "上传图片结果" + result);
                                    ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }, new UploadProgressListener() {
                        @Override
                        public void onRequestProgress(long bytesWrite, long contentLength) {
                        }
                    });
                }

                @Override
                public void onFail(String error, String code) {
                    ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                    mDialog.dismiss();
                }
            });
        }
    }


    /**
     * 发送动态视频到又拍云
     *
     * @param path
     */
    private void postvideoToUPaiYun(String path) {
        final File file = new File(path);
        // The video uses its own name, URI and an extra fileType entry, and its save key has an
        // added "video" segment.
        String uploadpath = FileUtil.getTenFileName() + ".mp4";
        String method = "POST";
        String uri = "/mf-av";
        String fileType = "video";
        String savekey = "/" + getString(R.string.ta) + "/" + "video" + "/" + uploadpath;
        String contenetmd5 = FileUtil.getFileMD5(file);
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("uri", uri);
        map.put("fileType", fileType);
        map.put("saveKey", savekey);
        map.put("contentMd5", contenetmd5);
        OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String upaiyunjson) {
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(upaiyunjson, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {
                            mVideoUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                            // The video path is stored before the submit, which reads it together
                            // with firstFrameUrl.
                            postVideoUrlToMineServer();
                        } else {
                            mDialog.dismiss();
                            L.v("PersoninfoActivity", "上传图片结果" + result);
                            ToastUtil.showWarning("上传视频信息失败，请重新上传");
                        }
                    }
                }, new UploadProgressListener() {
                    @Override
                    public void onRequestProgress(long bytesWrite, long contentLength) {
                    }
                });
            }

            @Override
            public void onFail(String error, String code) {
                ToastUtil.showWarning("上传视频信息失败，请重新上传");
                mDialog.dismiss();
            }
        });
    }

    /**
     * 发送视频动态照片地址到服务器
     */
    private void postVideoUrlToMineServer() {
        // Sends type "video", a JSON object holding the video and first-frame paths, and the title
        // text to a different endpoint than the meeting submit.
        Map<String, String> map = new HashMap<>();
        map.put("type", "video");
        Map<String, String> videoMap = new HashMap<>();
        videoMap.put("url", mVideoUrl);
        videoMap.put("firstFrameUrl", firstFrameUrl);
        // fastjson turns the two-entry map into one JSON object string sent as a single form
        // value.
        map.put("imageVideoJson", com.alibaba.fastjson.JSON.toJSONString(videoMap));
        map.put("title", mEdContent.getText().toString());
        OkGoUtils.doStringPostRequest(this, map, "/v1/action/submit", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String upaiyunjson) {
                // Success closes the dialog, shows a toast and finishes the activity; failure only
                // closes the dialog.
                mDialog.dismiss();
                ToastUtil.showSuccess("提交成功");
                finish();
            }

            @Override
            public void onFail(String error, String code) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 动态照片地址发送到服务器，照片全部上传完成后调用
     */
    private void postPhotoUrlToMineServer(List<String> list) {
        // Called only from the image upload callbacks after every image succeeded; it gathers the
        // stored codes, day, part of day, location and region fields.
        Map<String, String> map = new HashMap<>();
        map.put("type", typeStr);
        map.put("payType", paymentStr);
        map.put("content", mEdContent.getText().toString());
        // Joins the day and the label, which already starts with a space, into one value.
        map.put("meetingTime", timeStr + mStr);
        map.put("province", province);
        map.put("city", city);
        // The location is read again from the field, trimmed, so text the user typed after picking
        // a place is what gets sent.
        map.put("location", mEdLocation.getText().toString().trim());
        map.put("long", mLon);
        map.put("lat", mLat);
        // The paths become one JSON array string such as ["/d/a.png","/d/b.png"], in upload
        // completion order.
        map.put("photos", new JSONArray(list).toString());//图片url数组
        OkGoUtils.doStringPostRequest(this, map, "/v1/meeting/submit", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String upaiyunjson) {
                // Success closes the screen; on failure only the dialog closes, the form stays
                // filled, and a new send uploads every image again because the path list is
                // cleared each time.
                mDialog.dismiss();
                ToastUtil.showSuccess("提交成功");
                finish();
            }

            @Override
            public void onFail(String error, String code) {
                mDialog.dismiss();
            }
        });
    }
}
