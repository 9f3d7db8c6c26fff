/*
 * Collects a real-person verification: an ID number, hand-held photos of both sides of an ID card
 * and a recorded video, then submits them. Tapping either photo view sets mTvNext's tag to "7" or
 * "8" and opens a confirm dialog whose confirm starts the image picker; onActivityResult receives
 * request 4 or 5 and uploads the picked image. Each upload first posts to /v1/upyun/getSignData,
 * then UpyunUploader sends the file, and the resulting "/dir/name" path is kept in
 * mIvIdcardPositiveUrl or mIvIdcardReverseUrl. Next needs all three inputs and starts
 * RecordVideoAtivity with request 3. The returned video is uploaded the same way and posted with
 * the ID data to /v1/user/submitRealTaAuth.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.ImageUploadUtils;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.gcssloop.widget.RCRelativeLayout;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.MediaType;
import unnamed.PictureSelector;
import unnamed.R;
import unnamed.ToastUtil;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import unnamed.UpyunUploader;

public class RealCertigicationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlReturn;
    private TextView mTvsumit;
    private TextView mTvNext;
    private EditText mEdIdcardNum;
    private ImageView mIvIdcardPositive, mIvIdcardReverse;
    /**
     * The picker-confirm dialog last shown. Both photo views store into this one field, and
     * onActivityResult dismisses it again after a pick.
     */
    private AlertDialog dialog;
    private RCRelativeLayout mRcConfirm, mRcCancel;
    /**
     * Stay empty until the matching upload succeeds; the next button and the video step both test
     * for the empty string.
     */
    private String mIvIdcardPositiveUrl = "", mIvIdcardReverseUrl = "";

    /**
     * Replaced on each upload, and every end point of an upload chain (success or failure)
     * dismisses it.
     */
    private MyProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_certification);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLlReturn = findViewById(R.id.ll_return);
        mTvsumit = findViewById(R.id.tv_save_person_data);
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
        mTvNext = findViewById(R.id.tv_next);
        mEdIdcardNum = findViewById(R.id.et_idcard_num);
        mIvIdcardPositive = findViewById(R.id.iv_idcard_positive);
        mIvIdcardReverse = findViewById(R.id.iv_idcard_reverse);

    }

    @Override
    public void setListener() {
        super.setListener();
        mLlReturn.setOnClickListener(this);
        mTvsumit.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvIdcardPositive.setOnClickListener(this);
        mIvIdcardReverse.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taps rejected by ViewClickUtil.singleClick() are dropped for every view this listener
        // handles.
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_return) {
            finish();
        } else if (id == R.id.tv_next) {
            // Checks run in order, so only the first missing item is reported.
            if (mEdIdcardNum.getText().toString().equals("")) {
                ToastUtil.showWarning("身份证号码为空,请填写身份证号码");
            } else if (mIvIdcardPositiveUrl.equals("")) {
                ToastUtil.showWarning("请上传手持身份证正面");
            } else if (mIvIdcardReverseUrl.equals("")) {
                ToastUtil.showWarning("请上传手持身份证背面");
            } else {
                // Request code 3 routes the recorder's result to the video branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, RecordVideoAtivity.class), 3);
            }
        } else if (id == R.id.iv_idcard_positive) {
            // The tag records which side was tapped, and the confirm handler reads the tag rather
            // than the view, so both dialog blocks behave the same.
            mTvNext.setTag("7");
            View view = LayoutInflater.from(this).inflate(R.layout.view_host_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Not cancellable, so the dialog closes only through its two buttons, and each button
            // makes the photo view clickable again.
            builder.setCancelable(false);
            mRcCancel = view.findViewById(R.id.rc_cancel);
            mRcConfirm = view.findViewById(R.id.rc_confirm);
            mRcCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mIvIdcardPositive.setClickable(true);
                }
            });
            mRcConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIvIdcardPositive.setClickable(true);
                    // Tag "7" runs the chain ending in 4 and "8" the one ending in 5, the same
                    // numbers onActivityResult checks as request codes.
                    if (mTvNext.getTag().equals("7")) {
                        PictureSelector.a(RealCertigicationActivity.this)
                                .a(MediaType.ofImage())
                                .a(R.style.picture_default_style)
                                .b(1)
                                .f(4);

                    } else if (mTvNext.getTag().equals("8")) {
                        PictureSelector.a(RealCertigicationActivity.this)
                                .a(MediaType.ofImage())
                                .a(R.style.picture_default_style)
                                .b(1)
                                .f(5);

                    }
                    dialog.dismiss();
                }
            });
            // Keeping the shown dialog lets the button handlers and onActivityResult dismiss it.
            // The view stays unclickable until a button is pressed, so a second tap cannot open
            // another dialog.
            dialog = builder.show();
            mIvIdcardPositive.setClickable(false);
        } else if (id == R.id.iv_idcard_reverse) {
            // Same flow as the front photo, with tag "8" so the confirm runs the chain ending in
            // 5.
            mTvNext.setTag("8");
            View view = LayoutInflater.from(this).inflate(R.layout.view_host_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            mRcCancel = view.findViewById(R.id.rc_cancel);
            mRcConfirm = view.findViewById(R.id.rc_confirm);
            mRcCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mIvIdcardReverse.setClickable(true);
                }
            });
            mRcConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIvIdcardReverse.setClickable(true);

                    if (mTvNext.getTag().equals("7")) {
                        PictureSelector.a(RealCertigicationActivity.this)
                                .a(MediaType.ofImage())
                                .a(R.style.picture_default_style)
                                .b(1)
                                .f(4);

                    } else if (mTvNext.getTag().equals("8")) {
                        PictureSelector.a(RealCertigicationActivity.this)
                                .a(MediaType.ofImage())
                                .a(R.style.picture_default_style)
                                .b(1)
                                .f(5);

                    }
                    dialog.dismiss();
                }
            });
            dialog = builder.show();
            mIvIdcardReverse.setClickable(false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("真人认证");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the front photo and 5 the back; below API level LOLLIPOP both branches only
        // show a failure toast.
        if (requestCode == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> localMedias = PictureSelector.a(data);
                // The first picked item's value serves as the file path for both the upload and
                // the preview, and an empty pick does nothing.
                if (localMedias.size() != 0) {
                    dialog.dismiss();
                    // The upload starts before the preview is set; the tag string decides which
                    // URL field its success fills.
                    postImgToUPaiYun("dcardPositive", localMedias.get(0).b());
                    Bitmap bitmap = ImageUploadUtils.getSmallBitmap(localMedias.get(0).b());
                    mIvIdcardPositive.setImageBitmap(bitmap);
                    mIvIdcardPositive.setClickable(true);
                    mIvIdcardPositive.setBackground(this.getDrawable(R.drawable.img_host_idcard_positive));
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> localMedias = PictureSelector.a(data);
                if (localMedias.size() != 0) {
                    dialog.dismiss();
                    // Back photo: the tag "dcardReverse" makes the upload success fill
                    // mIvIdcardReverseUrl and re-enable the back view.
                    postImgToUPaiYun("dcardReverse", localMedias.get(0).b());
                    Bitmap bitmap = ImageUploadUtils.getSmallBitmap(localMedias.get(0).b());
                    mIvIdcardReverse.setImageBitmap(bitmap);
                    mIvIdcardReverse.setBackground(this.getDrawable(R.drawable.img_host_idcard_reverse));
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 3) {
            // A null intent and an empty "path" extra both count as a failed recording and only
            // show a toast.
            if (data != null) {
                String path=data.getStringExtra("path");
                if (path.equals("")) {
                    Toast.makeText(getBaseContext(), "真人认证视频失败，请重新认证", Toast.LENGTH_LONG).show();
                } else {
                    // Repeats the next button's checks before the video upload, so the submit
                    // never starts with a missing item.
                    if (mEdIdcardNum.getText().toString().equals("")) {
                        ToastUtil.showWarning("身份证号码为空,请填写身份证号码");
                    } else if (mIvIdcardPositiveUrl.equals("")) {
                        ToastUtil.showWarning("请上传手持身份证正面");
                    } else if (mIvIdcardReverseUrl.equals("")) {
                        ToastUtil.showWarning("请上传手持身份证背面");
                    } else {
                        postVideoToUPaiYun(path);
                    }
                }
            }else {
                Toast.makeText(getBaseContext(), "真人认证视频失败，请重新认证", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 上传单张图片
     */
    private void postImgToUPaiYun(String tag, String path) {
        // A new progress dialog for each upload; the field keeps only the latest one, which the
        // callbacks below dismiss.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        final File file = new File(path);
        // The stored name is the FileUtil name plus ".png". The same uploadpath goes into saveKey
        // and is later joined to the returned dir to form the kept URL.
        String fileName = FileUtil.getTenFileName();
        String uploadpath = fileName + ".png";
        Map<String, String> params = new HashMap<>();
        // These four values are posted to getSignData. The reply is parsed as UpaiyunInfo, whose
        // policy, operator and sign are handed to the uploader.
        params.put("method", "POST");
        params.put("uri", "/mf-image");
        params.put("saveKey", "/" + this.getString(R.string.ta) + "/" + uploadpath);
        params.put("contentMd5", FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(RealCertigicationActivity.this, params, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(result, UpaiyunInfo.class);
                        UpyunUploader.getInstance()
                                .upload(file,
                                        upaiyunInfo.getPolicy(),
                                        upaiyunInfo.getOperator(),
                                        upaiyunInfo.getSign(),
                                        new UploadCompleteListener() {
                                            @Override
                                            public void onComplete(boolean isSuccess, String result) {
                                                synchronized (this) {
                                                    if (isSuccess) {
                                                        mDialog.dismiss();
                                                        if(tag.equals("dcardPositive")){
                                                            mIvIdcardPositiveUrl="/"+upaiyunInfo.getDir()+"/"+uploadpath;
                                                            // Next turns pink and clickable only once the other
                                                            // side's URL is also set, so whichever upload
                                                            // finishes second enables it. For example, a dir of
                                                            // img and an uploadpath of a.png store "/img/a.png".
                                                            if(!mIvIdcardReverseUrl.equals("")){
                                                                mTvNext.setBackground(ContextCompat.getDrawable(RealCertigicationActivity.this, R.drawable.img_host_pink_bt));
                                                                mTvNext.setClickable(true);
                                                            }
                                                        }else if(tag.equals("dcardReverse")){
                                                            mIvIdcardReverseUrl="/"+upaiyunInfo.getDir()+"/"+uploadpath;
                                                            mIvIdcardReverse.setClickable(true);
                                                            if(!mIvIdcardPositiveUrl.equals("")){
                                                                mTvNext.setBackground(ContextCompat.getDrawable(RealCertigicationActivity.this, R.drawable.img_host_pink_bt));
                                                                mTvNext.setClickable(true);
                                                            }
                                                        }
                                                    } else {
                                                        // On a failed upload the URL field keeps its old
                                                        // value, so next still reports the photo as missing
                                                        // if none succeeded before.
                                                        L.v("PersoninfoActivity", "上传图片结果" + result);
                                                        ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                                                        mDialog.dismiss();
                                                    }
                                                }
                                            }
                                        },
                                        new UploadProgressListener() {
                                            @Override
                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                            }
                                        });
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        // The sign request failed, so no upload is attempted and the URL field is
                        // unchanged.
                        ToastUtil.showWarning(getString(R.string.uploading_image_failed));
                        mDialog.dismiss();
                    }
                }

        );

    }


    /**
     * 上传视频
     */
    private void postVideoToUPaiYun(String path) {
        // Same sign-then-upload flow as the photos, but with uri /mf-av, fileType video and a
        // saveKey under a video folder.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        final File file = new File(path);
        String fileName = FileUtil.getTenFileName();
        String uploadpath = fileName + ".mp4";
        Map<String, String> params = new HashMap<>();
        params.put("method", "POST");
        params.put("uri", "/mf-av");
        params.put("fileType", "video");
        params.put("saveKey", "/" + this.getString(R.string.ta) + "/video/" + uploadpath);
        params.put("contentMd5", FileUtil.getFileMD5(file));
        L.v("MineFragment", "上传图片的MD5值" + FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(RealCertigicationActivity.this, params, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(result, UpaiyunInfo.class);
                        UpyunUploader.getInstance()
                                .upload(file,
                                        upaiyunInfo.getPolicy(),
                                        upaiyunInfo.getOperator(),
                                        upaiyunInfo.getSign(),
                                        new UploadCompleteListener() {
                                            @Override
                                            public void onComplete(boolean isSuccess, String result) {
                                                // On success the progress dialog stays up, and
                                                // postVideoUrlToMineServer dismisses it when the
                                                // submit returns.
                                                if (isSuccess) {
                                                    postVideoUrlToMineServer(upaiyunInfo.getDir(), uploadpath);
                                                } else {
                                                    // A failed video upload closes the progress dialog
                                                    // and submits nothing; the user must go through next
                                                    // and record again.
                                                    mDialog.dismiss();
                                                    L.v("MineFragment", "上传图片结果" + result);
                                                    ToastUtil.showWarning(getString(R.string.uploading_auto_failed));
                                                }
                                            }
                                        },
                                        new UploadProgressListener() {
                                            @Override
                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                            }
                                        });
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        // The sign request for the video failed, so no upload or submit happens.
                        mDialog.dismiss();
                        ToastUtil.showWarning(getString(R.string.uploading_auto_failed));
                    }
                }
        );

    }

    /**
     * 将上传的视频地址提交到服务器
     */
    private void postVideoUrlToMineServer(String dir, String fileName) {
        Map<String, String> params = new HashMap<>();
        // The video path is built as "/" + dir + "/" + fileName, like the photo URLs, and the ID
        // number is sent trimmed of surrounding spaces.
        params.put("videoUrl", "/" + dir + "/" + fileName);
        params.put("icNo", mEdIdcardNum.getText().toString().trim());
        params.put("icFrontHandPhotoUrl", mIvIdcardPositiveUrl);
        params.put("icBackHandPhotoUrl", mIvIdcardReverseUrl);

        OkGoUtils.doStringPostRequest(RealCertigicationActivity.this, params, "/v1/user/submitRealTaAuth", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mDialog.dismiss();
                        ToastUtil.showWarning(getString(R.string.uploading_success));
                        // The screen closes only on success; on failure it stays open with all
                        // inputs kept, so next can be pressed again.
                        finish();

                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        mDialog.dismiss();
                        ToastUtil.showWarning(getString(R.string.uploading_failed));
                    }
                }
        );
    }
}
