/*
 * Collects a new user's profile (avatar, nickname, height, birthday, city, education, career,
 * signature and an optional voice clip) and submits it to the app's server. The avatar is uploaded
 * as soon as it is picked: the server returns Upyun signing data, the file goes to Upyun, and the
 * stored path is reported back through /v1/user/changeAvatar, which sets isSelectediv. Pressing
 * complete validates the form, then either saves at once or first uploads the voice clip the same
 * way and saves from the upload callback. Picker dialogs write their choices into TextViews, and
 * saveUserInfo later reads the request values back from that text. Province, city and area lists
 * for the city picker are parsed once from an asset during initData.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.MainActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.LoadingDialog;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.PBUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.OptionsPickerBuilder;
import unnamed.TimePickerBuilder;
import unnamed.OnOptionsSelectListener;
import unnamed.OnTimeSelectListener;
import unnamed.OptionsPickerView;
import unnamed.TimePickerView;
import unnamed.ToastUtil;
import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.UpyunUploader;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each clickable row routes to the single onClick handler, and each picker dialog writes its
 * result back into the matching TextView.
 */
public class CompleteMatActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CompleteMatActivity";
    /**
     * Request code 0x66 (102) marks the avatar picker result; the audio picker uses the literal 2,
     * and onActivityResult tells the two apart by this value.
     */
    private static final int IMAGE_PICKER = 0x66;

    /**
     * Parallel lists filled by parseJson: index i here is a province name, cityList.get(i) holds
     * its city names, and districtList.get(i).get(c) holds the areas of city c.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    /**
     * Written only by the city picker callback; the saved city value comes from the mTvCity label,
     * not from this field.
     */
    private String province = "";
    ArrayList<List<String>> cityList = new ArrayList<>();
    /**
     * In the city picker callback this first briefly holds the province name, used for the
     * six-name check, before it is overwritten.
     */
    private String city = "";
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Scratch lists used by parseJson; each loop pass assigns a fresh list, so lists already added
     * to the outer lists are not changed later.
     */
    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<String>> districts;
    /**
     * Set to true only when /v1/user/changeAvatar succeeds; the complete button refuses to submit
     * until then.
     */
    boolean isSelectediv;
    private RelativeLayout mRlVoiceDesc;
    private TextView mTvVoiceDescContent;
    private RelativeLayout mRlEducation;
    private RelativeLayout mRlHeight;
    private RelativeLayout mRlCareer;
    private TextView mTvComplete;
    private ImageView mImgCharacter;
    private RelativeLayout mRlBirthday;
    private RelativeLayout mRlCity;
    private EditText mEtNickName;
    private TextView mTvHeightContent;
    private TextView mTvBirthday;
    private TextView mTvCity;
    private EditText mEtShortDesc;
    private TextView mTvEducationContent;
    private TextView mTvCareerContent;
    /**
     * The avatar upload callbacks dismiss this dialog, and onActivityResult assigns it just after
     * starting that upload, so those callbacks depend on it being set before they run.
     */
    private MyProgressDialog mDialog;
    /**
     * Empty means no clip has been accepted yet; this decides whether the voice row opens the
     * picker or plays the clip, and whether complete uploads audio before saving.
     */
    private String voicePath = "";
    /**
     * Whole seconds as text, set only when a clip between 5 and 25 seconds is accepted.
     */
    private String voiceDur;
    /**
     * JSON metadata of the uploaded clip; it stays empty when no clip is uploaded and is sent as
     * voiceDescInfo.
     */
    private String audioString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView finds every view by id inside this layout.
        setContentView(R.layout.activity_complete_mat);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views are cast to the layout's widget types; a layout change to another widget type
        // breaks these casts.
        mRlVoiceDesc = (RelativeLayout) findViewById(R.id.rl_voice_desc);
        mTvVoiceDescContent = (TextView) findViewById(R.id.tv_voice_desc_content);
        mRlEducation = (RelativeLayout) findViewById(R.id.rl_education);
        mRlHeight = (RelativeLayout) findViewById(R.id.rl_height);
        mRlCareer = (RelativeLayout) findViewById(R.id.rl_career);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
        mImgCharacter = (ImageView) findViewById(R.id.iv_character_img);
        mRlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        mRlCity = (RelativeLayout) findViewById(R.id.rl_city);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mTvHeightContent = (TextView) findViewById(R.id.tv_height_content);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtShortDesc = (EditText) findViewById(R.id.et_short_desc);
        mTvEducationContent = (TextView) findViewById(R.id.tv_education_content);
        mTvCareerContent = (TextView) findViewById(R.id.tv_career_content);

    }

    @Override
    public void setListener() {
        super.setListener();
        // The activity is the listener for all eight clickable views, and onClick dispatches on
        // the view id.
        mRlEducation.setOnClickListener(this);
        mRlHeight.setOnClickListener(this);
        mRlCareer.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mImgCharacter.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
        mRlCity.setOnClickListener(this);
        mRlVoiceDesc.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.complete_mat));
        // Parses the province asset here so the three city lists are filled before the city picker
        // can first be opened.
        initJsonData();
    }

    @Override
    public void onClick(View v) {
        // Avatar, four pickers, voice clip and complete are each matched by view id; other ids
        // fall through with no action.
        int id = v.getId();
        if (id == R.id.iv_character_img) {
            // Storage and camera permissions are requested together; the picker opens only when
            // all are granted, otherwise a dialog offers the system settings.
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            toImageGridActivity();
                        }

                        @Override
                        public void onDenied() {
                            EasyAlertDialogHelper.createOkCancelDiolag(CompleteMatActivity.this,
                                    "提示",
                                    "App需要访问相机和存储权限才能正常使用",
                                    "去设置",
                                    "取消",
                                    true,
                                    new EasyAlertDialogHelper.OnDialogActionListener() {
                                        @Override
                                        public void doCancelAction() {
                                        }

                                        @Override
                                        public void doOkAction() {
                                            // Opens this app's system details page so the user can
                                            // grant the permissions by hand.
                                            PermissionUtils.launchAppDetailsSettings();
                                        }
                                    }).show();
                        }
                    }).request();

        } else if (id == R.id.rl_career) {
            showCareerDialog();
        } else if (id == R.id.rl_education) {
            showEducationDialog();
        } else if (id == R.id.rl_height) {
            showHeightDialog();
        } else if (id == R.id.rl_birthday) {
            showBirtdayDialog();
        } else if (id == R.id.rl_city) {
            showCityDialog();
        } else if (id == R.id.rl_voice_desc) {
            // With no accepted clip the audio picker opens for one item under request code 2; once
            // a clip is set, a tap plays it instead of choosing a new one.
            if (voicePath.equals("")) {
                MediaPicker.create(this)
                        .openGallery(MediaType.ofAudio())
                        .maxSelectNum(1)
                        .forResult(2);
            } else {
                MediaPicker.create(this)
                        .playAudio(voicePath);
            }
        } else if (id == R.id.tv_complete) {
            // Checks run in form order and the first failure shows a toast and stops; education
            // and career are not checked, so they may be saved as empty text.
            if (!isSelectediv) {
                ToastUtil.show("请先选择头像");
                return;
            }
            if (TextUtils.isEmpty(mEtNickName.getText().toString().trim())) {
                ToastUtil.show("给自己取一个昵称吧");
                return;
            }
            if (TextUtils.isEmpty(mTvHeightContent.getText().toString())) {
                ToastUtil.show("请先选择身高吧");
                return;
            }
            if (TextUtils.isEmpty(mTvBirthday.getText().toString())) {
                ToastUtil.show("请先选择生日吧");
                return;
            }
            if (TextUtils.isEmpty(mTvCity.getText().toString())) {
                ToastUtil.show("请先选择所在地吧");
                return;
            }
            if (TextUtils.isEmpty(mEtShortDesc.getText().toString().trim())) {
                ToastUtil.show("请先输入个性签名吧");
                return;
            }
            // Without a clip the profile is saved directly with an empty audioString; with one,
            // saveUserInfo runs only from the audio upload's success callback.
            if (voicePath.equals("")) {
                saveUserInfo();
            } else {
                postaudioToUPaiYun(voicePath);
            }

        }
    }


    /***********
     * 选择出生日期
     *********/
    private void showBirtdayDialog() {
        // 随机的默认选中日期
        Calendar startDate = Calendar.getInstance();
        // Random default date: year 1988 plus 0..12 gives 1988..2000, month 0..11 is zero-based,
        // and day 0..28; a lenient Calendar rolls day 0 back, so month 4 with day 0 becomes April
        // 30.
        Random random = new Random();
        startDate.set(1988 + random.nextInt(13), random.nextInt(12), random.nextInt(29));
        // 可选日期范围
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Selectable range runs from 1958-01-01 to 2000-12-31, since Calendar month 11 is
        // December; every random default above falls inside it.
        start.set(1958, 0, 1);
        end.set(2000, 11, 31);

        TimePickerView build = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label text, for example 1990-03-05, is sent unchanged as the birthday value.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = dateFormat.format(date);
                mTvBirthday.setText(time);

            }
        }).setDate(startDate).setRangeDate(start, end).isDialog(true)
                .build();
        // Stretches the picker container to the full screen width with no side margins and pins
        // the dialog window to the bottom with a slide animation; the other three pickers repeat
        // this block.
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        build.show();
    }

    private void showCityDialog() {

        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                city = (provinceBeanList.get(options1));
                String apName;
                // For these six top-level names the label takes the area from the third column, so
                // (0,0,3) gives name + "-" + districtList[0][0][3]; every other province uses the
                // city name from the second column.
                if ("北京市".equals(city) || "上海市".equals(city) || "天津市".equals(city) || "重庆市".equals(city)
                        || "澳门".equals(city) || "香港".equals(city)) {
                    province = (provinceBeanList.get(options1));
                    city = districtList.get(options1).get(options2).get(options3);
                    apName = province + "-" + city;

                } else {
                    province = (provinceBeanList.get(options1));
                    city = (cityList.get(options1).get(options2));
                    apName = province + "-" + city;
                }
                // This province-city label is the value later saved as city.
                mTvCity.setText(apName);
            }

        })
                .isDialog(true).build();
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Linked options make the second and third columns follow the first column's selection;
        // empty lists here mean parseJson failed during initData.
        build.setLinkedOptions(provinceBeanList, cityList, districtList);
        build.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The avatar branch reads the result only when an Intent came back, for example not when
        // the picker was cancelled without data.
        if (data != null) {
            if (requestCode == IMAGE_PICKER) {
                // Below API 21 the result is not read and only a failure toast is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<LocalMedia> localMedia = MediaPicker.obtainMultipleResult(data);
                    // An empty selection returns without showing anything or uploading.
                    if (localMedia.size() == 0) return;
                    // The first item's d() value is used both as the URI shown in the avatar view
                    // and as the file path handed to the upload.
                    mImgCharacter.setImageURI(Uri.parse(localMedia.get(0).d()));
                    postImgToUPaiYun(localMedia.get(0).d()); //上传头像到服务器
                    // The progress dialog is shown after the upload starts and is dismissed by
                    // whichever upload callback ends the chain.
                    mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
                    mDialog.show();

                } else {
                    Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
                }
            }
        }

        // The audio result is checked on request code alone, outside the null check on data above.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> localMedia = MediaPicker.obtainMultipleResult(data);
                if (localMedia.size() == 0) return;
                // The cast happens before the division, so the value is truncated: 25999 gives 25
                // and is accepted, while 4999 gives 4 and is rejected.
                int dur = (int) (localMedia.get(0).e()) / 1000;
                // Only a clip of 5 to 25 whole seconds, inclusive, sets voiceDur and voicePath; a
                // rejected one leaves any earlier clip in place.
                if (5 <= dur && dur <= 25) {
                    voiceDur = dur + "";
                    mTvVoiceDescContent.setText("录制成功  时长： " + voiceDur + "'");
                    voicePath = localMedia.get(0).b();
                } else {
                    Toast.makeText(getBaseContext(), "语音简介应在5到25秒之间，请重新上传", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Every value is read back from the form text, so height carries its cm suffix, birthday
        // is yyyy-MM-dd and city is the province-city label.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("height", mTvHeightContent.getText().toString());
        infoMap.put("education", mTvEducationContent.getText().toString());
        infoMap.put("job", mTvCareerContent.getText().toString());
        infoMap.put("birthday", mTvBirthday.getText().toString());
        infoMap.put("city", mTvCity.getText().toString());
        infoMap.put("name", mEtNickName.getText().toString().trim());
        infoMap.put("shortDesc", mEtShortDesc.getText().toString());
        infoMap.put("voiceDescInfo", audioString);
        // The map is serialized to JSON and sent as the single form field newInfoJson.
        String infoJson = JSON.toJSONString(infoMap);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("newInfoJson", infoJson);
        // The loading dialog is dismissed in both callbacks.
        final LoadingDialog pd = PBUtil.getPD(this);
        pd.show();
        OkGoUtils.doStringPostRequest(this, postMap, "/v1/user/changeInfo", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                pd.dismiss();
                ToastUtil.show("完善成功");
                // On success the main screen opens and this activity finishes, so back does not
                // return to the form.
                toActivity(MainActivity.class, null);
                finish();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                // A failure only dismisses the dialog and leaves the form filled for another
                // attempt.
                pd.dismiss();

            }
        });

    }

    private void toImageGridActivity() {
        // Single-image picker with a camera entry, 1:1 circular crop and compression; its result
        // arrives in onActivityResult under IMAGE_PICKER.
        MediaPicker.create(this)
                .openGallery(MediaType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .singleSelect(true)
                .previewImage(false)
                .isGif(false)
                .withAspectRatio(1, 1)
                .originalAfterCrop(false)
                .compress(true)
                .enableCrop(true)
                .showCropGrid(false)
                .enablePreview(true)
                .showCamera(true)
                .circleCrop(true)
                .forResult(IMAGE_PICKER);
    }


    private void showHeightDialog() {
        // Heights 150 to 250 inclusive give 101 entries, so index i means 150 + i.
        final List<String> heightList = new ArrayList<>();
        for (int i = 150; i <= 250; i++) {
            heightList.add(String.valueOf(i));
        }
        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Saved with a cm suffix, for example index 20 gives 170cm.
                mTvHeightContent.setText(heightList.get(options1)+"cm");

            }
        }).isDialog(true).build();
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Preselects index 20, the 170 entry.
        build.setSelectOption(20);
        build.setOptions(heightList);
        build.show();
    }


    private void showEducationDialog() {
        // Choices come from a string array resource; the label holds the chosen string itself.
        final List<String> educationList = Arrays.asList(getResources().getStringArray(R.array.education));
        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTvEducationContent.setText(educationList.get(options1));

            }
        }).isDialog(true).build();
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Preselects the fourth entry of the education array.
        build.setSelectOption(3);
        build.setOptions(educationList);
        build.show();
    }

    private void showCareerDialog() {
        final List<String> careerList = Arrays.asList(getResources().getStringArray(R.array.career));
        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTvCareerContent.setText(careerList.get(options1));

            }
        }).isDialog(true).build();
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // No preselection is set, so the picker opens on the first career.
        build.setOptions(careerList);
        build.show();
    }

    /**
     * 上传到服务器的相册图片
     *
     * @param filePath
     */
    private void postImgToUPaiYun(String filePath) {
        final File file = new File(filePath);
        // The remote name is a generated name with a .png suffix; it is kept so it can be reported
        // to the server after the upload.
        final String uploadpath = FileUtil.getTenFileName() + ".png";
        // The app server signs the upload: it gets the method, the Upyun endpoint /mf-image, the
        // save key under the directory named by R.string.ta, and the file's MD5.
        Map<String, String> signInfoMap = new HashMap<>();
        signInfoMap.put("method", "POST");
        signInfoMap.put("uri", "/mf-image");
        signInfoMap.put("saveKey", "/" + getString(R.string.ta) + "/" + uploadpath);
        signInfoMap.put("contentMd5", FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(this, signInfoMap, "/v1/upyun/getSignData", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The sign response is parsed into policy, operator, sign and dir, and the first
                // three authorize the Upyun upload.
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(data, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(file,
                        upaiyunInfo.getPolicy(),
                        upaiyunInfo.getOperator(),
                        upaiyunInfo.getSign(),
                        new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean success, String result) {
                                if (success) {
                                    // Only after Upyun accepts the file is the stored path
                                    // reported to the app server, which completes the avatar
                                    // chain.
                                    postImgUrlToMineServer(upaiyunInfo.getDir(), uploadpath);
                                } else {
                                    // On upload failure the result text is logged and shown, and
                                    // the chain stops here without setting isSelectediv.
                                    L.v("MineFragment", "上传图片结果" + result);
                                    ToastUtil.show("又拍云上传图片失败,原因：" + result);
                                    mDialog.dismiss();
                                }
                            }
                        }, new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(long bytesWrite, long contentLength) {

                            }
                        });
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                // A failed sign request ends the chain before any file leaves the device.
                mDialog.dismiss();
                ToastUtil.show("接口上传图片失败");
            }
        });

    }

    private void postImgUrlToMineServer(String dir, String uploadpath) {
        Map<String, String> map = new HashMap<>();
        // The stored path is built as /dir/name, so dir abc and name x.png give /abc/x.png.
        map.put("avatarUrl", "/" + dir + "/" + uploadpath);
        OkGoUtils.doStringPostRequest(this, map, "/v1/user/changeAvatar", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The only place the avatar requirement for submitting is met.
                isSelectediv = true;
                ToastUtil.show("上传成功，正在审核请耐心等待!");
                mDialog.dismiss();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                ToastUtil.show("接口上传图片失败");
                mDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly and consumes the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initJsonData() {
        // The result is the whole asset text, or an empty string if it could not be read.
        String JsonData = getJson("province.json");//获取assets目录下的json文件数据
        parseJson(JsonData);
    }

    //从Asset中读取json串
    private String getJson(String fileName) {

        // Lines are appended without separators, which JSON parsing tolerates because line breaks
        // are only whitespace between tokens.
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = getAssets();
        //通过管理器打开文件并读取
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned; parseJson then fails on it and
            // leaves the lists empty or partial.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public void parseJson(String province) {

        try {
            // Expects an array of objects, each with name and a city array whose items have name
            // and an area array of strings; a missing required key throws and the catch ends
            // parsing.
            JSONArray jsonBean = new JSONArray(province);
            //遍历 逐层遍历
            for (int i = 0; i < jsonBean.length(); i++) {
                JSONObject provinceObject = jsonBean.getJSONObject(i);
                //遍历省份
                String provinceName = provinceObject.getString("name");//添加省份
                provinceBeanList.add(provinceName);
                JSONArray cityArray = provinceObject.getJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                //遍历该省份的所有城市
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject cityObject = cityArray.getJSONObject(c);
                    // optString yields an empty string for a missing city name, while a missing
                    // area array throws.
                    String cityName = cityObject.optString("name");//该省的城市添加进去
                    cities.add(cityName);
                    district = new ArrayList<>();

                    JSONArray jsonArray = cityObject.getJSONArray("area");
                    //遍历该城市的全部地区
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String area = jsonArray.getString(j);
                        district.add(area);
                    }
                    districts.add(district);
                }
                // Both outer lists are appended in the same pass, so index i stays aligned with
                // provinceBeanList.
                districtList.add(districts);
                cityList.add(cities);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将语音信息上传又拍云
     *
     * @param filePath
     */
    private void postaudioToUPaiYun(String filePath) {
        // The dialog is shown before the sign request and is dismissed in every callback branch
        // below.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        final File file = new File(filePath);
        // Remote name is a generated name with an .aac suffix, matching the ext value sent later.
        String uploadpath = FileUtil.getTenFileName() + ".aac";
        // MD5 and size are read now and captured for the metadata built in the upload callback.
        final String md5 = FileUtil.getFileMD5(file);
        final long length = file.length();
        Map<String, String> signInfoMap = new HashMap<>();
        signInfoMap.put("method", "POST");
        // Signed for the /mf-av endpoint with fileType audio, saving under an audio subfolder of
        // the same R.string.ta directory.
        signInfoMap.put("uri", "/mf-av");
        signInfoMap.put("fileType", "audio");
        signInfoMap.put("saveKey", "/" + getString(R.string.ta) + "/audio/" + uploadpath);
        signInfoMap.put("contentMd5", FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(this, signInfoMap, "/v1/upyun/getSignData", this.hashCode(), new
                NetResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(data, UpaiyunInfo.class);
                        UpyunUploader.getInstance().upload(file,
                                upaiyunInfo.getPolicy(),
                                upaiyunInfo.getOperator(),
                                upaiyunInfo.getSign(),
                                new UploadCompleteListener() {
                                    @Override
                                    public void onComplete(boolean success, String result) {
                                        if (success) {
                                            mDialog.dismiss();
                                            // Stored path in the same /dir/name form as the avatar
                                            // path.
                                            String url = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                                            // Metadata holds url, size in bytes, dur in seconds,
                                            // md5 and ext; a 48213-byte 12-second clip gives size
                                            // 48213 and dur 12.
                                            Map audioinfoMap = new HashMap();
                                            audioinfoMap.put("url", url);
                                            audioinfoMap.put("size", length + "");
                                            audioinfoMap.put("dur", voiceDur);
                                            audioinfoMap.put("md5", md5);
                                            audioinfoMap.put("ext", "aac");
                                            // audioString is set only here, just before the save
                                            // that sends it as voiceDescInfo.
                                            audioString = JSON.toJSONString(audioinfoMap);
                                            saveUserInfo();
                                        } else {
                                            // On upload failure the profile is not saved and
                                            // audioString keeps its earlier value.
                                            ToastUtil.show("又拍云上传语音信息失败");
                                            mDialog.dismiss();
                                        }
                                    }
                                }, new UploadProgressListener() {
                                    @Override
                                    public void onRequestProgress(long bytesWrite, long contentLength) {

                                    }
                                });
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // A failed sign request stops before upload, and the profile is not saved.
                        ToastUtil.show("系统上传语音信息失败");
                        mDialog.dismiss();
                    }
                });

    }
}
