/*
 * Lets the user write a post with a title and either up to four images or one video, then uploads
 * the media and submits the post. Picking goes through MediaPicker, and onActivityResult records
 * the picks in selectList or videoPath and sets mediaType. mediaType then decides both what the
 * add button opens and which upload chain the submit button starts. Each upload first posts the
 * file's MD5 and target key to /v1/upyun/getSignData, then hands the file and the returned policy,
 * operator and sign to UpyunUploader. A video post uploads the saved first-frame image before the
 * video and submits to /v1/action/submit once both stored paths are known; an image post submits
 * once every image entry has been counted.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.adapter.GridImageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.helper.FullyGridLayoutManager;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.BottomDialogView;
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
import unnamed.ToastUtil;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import unnamed.UpyunUploader;

/**
 * Handles its own clicks in onClick, for the first-frame thumbnail and the submit text view, both
 * registered in setListener.
 */
public class UploadShortVideoActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdContent;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Picked images shown in the grid; onActivityResult appends to it and the image upload walks
     * it by index.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private TextView mTvsumit;
    /**
     * Upper bound on images; the picker is asked for maxSelectNum minus what is already picked, so
     * with 4 allowed and 1 picked it offers 3 more.
     */
    private int maxSelectNum = 4;
    private RelativeLayout mRlVideo;
    private ImageView mIvFirstFrameUrl;
    private ImageView mIvPlay;
    /**
     * Stored path of the uploaded first frame, set only after its upload succeeds and read when
     * the video post is submitted.
     */
    private String firstFrameUrl;
    /**
     * Local image of the video's first frame written by saveBitmapFile; its MD5 and contents are
     * what postFirstFileVideoToUPaiYun sends.
     */
    private File mFirstFileVideo;
    /**
     * Stored paths of uploaded images, appended in the order the uploads finish rather than the
     * order of selectList.
     */
    private List<String> mMinePotoList;
    private MyProgressDialog mDialog;
    /**
     * Number of image entries finished in the current batch, skipped ones included; reset at batch
     * start and again when it reaches the list size.
     */
    private int count=0;
    private TextView mTvPhoto;
    private TextView mTvVideo;
    private TextView mTvCancel;
    /**
     * 0 until something is picked, then whatever MediaType.of returns for the last picked item; 1
     * routes to the image flow and 2 makes submit check for a video path.
     */
    private int mediaType=0;
    /**
     * Stored path of the uploaded video, set just before postVideoUrlToMineServer reads it.
     */
    private String mVideoUrl;
    /**
     * Local video taken from the video result, or null when its frame could not be read; submit
     * refuses mediaType 2 without it.
     */
    private String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById calls in initView rely on this layout being set first.
        setContentView(R.layout.activity_white_upload_short_video);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        themeId = R.style.picture_default_style;

        mEdContent = findViewById(R.id.et_content);
        mRlVideo = findViewById(R.id.rl_video);
        mIvFirstFrameUrl = findViewById(R.id.iv_firstFrameUrl);
        mIvPlay = findViewById(R.id.iv_play);


        recyclerView = findViewById(R.id.recycler);
        // Three columns, vertical, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);

        // The grid is capped at the same maxSelectNum used when opening the image picker.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards get(position) against an empty list; only items for which MediaType.of
                // returns 1 open a preview, any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.a();
                    switch (MediaType.of(pictureType)) {
                        case 1:
                            MediaPicker.with(UploadShortVideoActivity.this)
                                    .theme(themeId)
                                    .preview(position, selectList);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mTvsumit = findViewById(R.id.tv_save_person_data);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("提交");
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));




    }

    @Override
    public void setListener() {
        super.setListener();
        mIvFirstFrameUrl.setOnClickListener(this);
        mTvsumit.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        initTitle("发布动态");
        // Created once and reused; postImgToUPaiYun clears it at the start of each batch.
        mMinePotoList = new ArrayList<>();
    }

    /**
     * Shows a bottom sheet offering photo, video or cancel; each choice dismisses the sheet first,
     * then photo opens the image picker with the remaining slots and video opens a single-pick
     * video picker.
     */
    private void showBottomView() {
        LayoutInflater inflater = LayoutInflater.from(this);

       final View bottomView = inflater.inflate(R.layout.item_upload_discovery_view, null);


        final BottomDialogView buttomDialogView = new BottomDialogView(this,
                bottomView, true, true);

        mTvPhoto = bottomView.findViewById(R.id.tv_photo);
        mTvPhoto.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
                MediaPicker.with(UploadShortVideoActivity.this)
                        .openGallery(MediaType.image())
                        .maxSelectNum(maxSelectNum - selectList.size())
                        .spanCount(2)
                        .selectionMode(1);
            }
        });

        mTvVideo = bottomView.findViewById(R.id.tv_video);

        mTvVideo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
                MediaPicker.with(UploadShortVideoActivity.this)
                        .openGallery(MediaType.video())
                        .maxSelectNum(1)
                        .videoMaxSeconds(25)
                        .videoMinSeconds(5)
                        .spanCount(1)

                        .selectionMode(2);

            }
        });
        mTvCancel = bottomView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
               buttomDialogView.dismiss();
            }
        });

        buttomDialogView.show();
    }

    /**
     * Runs when the grid's add cell is tapped: asks for external storage write permission, then on
     * grant opens the image picker directly if images are already chosen (mediaType 1), otherwise
     * the photo/video sheet; on denial it only shows a toast.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PermissionUtils.permission(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {

                            if (mediaType==1) {
                                MediaPicker.with(UploadShortVideoActivity.this)
                                        .openGallery(MediaType.image())
                                        .maxSelectNum(maxSelectNum - selectList.size())
                                        .spanCount(2)
                                        .selectionMode(1);
                            }else {
                                showBottomView();
                            }


                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToast("APP需要访问相应的权限才能正常使用");
                        }

                    })
                    .request();

        }
    };

    @Override
    public void onClick(View v) {
        // When singleClick() returns false the click is dropped.
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_firstFrameUrl) {
            // Tapping the thumbnail previews the chosen local video.
            MediaPicker.with(this).preview(videoPath);
        } else if (id == R.id.tv_save_person_data) {
            // Only an exactly empty title is refused; a title of spaces passes.
            if (mEdContent.getText().toString().equals("")){
                ToastUtil.showToast("标题为空,请填写标题内容");
                return;
                }
            // What counts as having media depends on mediaType: a video post needs videoPath,
            // anything else needs at least one picked image.
            if (mediaType==2){
                if (videoPath ==null||videoPath.equals("")){
                    ToastUtil.showToast("请先上传照片或视频");
                    return;
                }
            }else {
                if (selectList.size()==0) {
                    ToastUtil.showToast("请先上传照片或视频");
                    return;
                }
            }


            // mediaType 1 uploads the images; any other value, 2 included, takes the video chain,
            // which starts with the first-frame image.
            if (mediaType==1) {
                postImgToUPaiYun(selectList);
            }else {
                postFirstFileVideoToUPaiYun();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> images = MediaPicker.obtainResult(data);
                    // Each item overwrites mediaType, so the last returned item decides it.
                    for (LocalMedia localMedia : images) {
                        mediaType = MediaType.of(localMedia.a());
                    }
                    selectList.addAll(images);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    break;
                case 2:
                    // 视频选择结果回调
                    List<LocalMedia> selectVideo = MediaPicker.obtainResult(data);
                    for (LocalMedia localMedia : selectVideo) {
                        mediaType = MediaType.of(localMedia.a());
                    }
                    mRlVideo.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Only the first returned item is used.
                    videoPath = selectVideo.get(0).b();
                    Bitmap videoBitmap = getLocalVideoBitmap(videoPath);
                    if (videoBitmap == null) {
                        // A video whose frame cannot be read is not taken: the grid comes back
                        videoPath = null;
                        mRlVideo.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The frame is written to disk here so that postFirstFileVideoToUPaiYun can
                    // later hash and upload mFirstFileVideo.
                    saveBitmapFile(videoBitmap);
                    mIvFirstFrameUrl.setImageBitmap(videoBitmap);
                    break;
            }
        }
    }

    public void saveBitmapFile(Bitmap bitmap) {
        // Directory FirstFileVideo under the external storage root; mkdir creates only this last
        // level.
        File file = new File(Environment.getExternalStorageDirectory(), "/FirstFileVideo/");
        if (!file.exists()) {

            file.mkdir();
        }
        String filename = FileUtil.getTenFileName()+".png";
        // The field is set before writing, so it names the file even if the write below throws.
        mFirstFileVideo=new File(file, filename);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFirstFileVideo));
            // Encoded as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a representative frame from the file at localPath, or null when setDataSource
     * rejects the path with IllegalArgumentException; getFrameAtTime itself may also yield null.
     * The retriever is released in the finally block on both paths, and release is wrapped for
     * IOException because it is declared to throw it.
     */
    public static Bitmap getLocalVideoBitmap(String localPath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(localPath);
           return media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * First step of a video post: shows the progress dialog, gets signing data for the frame
     * image, uploads mFirstFileVideo, and on success stores firstFrameUrl and starts the video
     * upload; a failure at either stage dismisses the dialog and shows a toast.
     */
    private void postFirstFileVideoToUPaiYun() {

        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        // Fresh file name for this upload; it goes into saveKey and also forms the tail of the
        // stored path built on success.
        String uploadpath = FileUtil.getTenFileName() + ".png";
        Map<String,String> map = new HashMap<>();
        map.put("method","POST");
        map.put("uri","/mf-image");
        map.put("saveKey","/"+getString(R.string.ta)+"/"+uploadpath);
        // The MD5 is computed from the same file that is uploaded below.
        map.put("contentMd5", FileUtil.getFileMD5(mFirstFileVideo));

        OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String msg) {
                UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(msg, UpaiyunInfo.class);

                UpyunUploader.getInstance().upload(mFirstFileVideo, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {
                            // Must be set before the video chain begins, because
                            // postVideoUrlToMineServer reads it at the end; with dir d and name
                            // n.png it becomes /d/n.png.
                            firstFrameUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                            postvideoToUPaiYun(videoPath);

                        } else {
                            mDialog.dismiss();
                            L.v("PersoninfoActivity", "上传图片结果" + result);
                            ToastUtil.showToast(getString(R.string.uploading_image_failed));
                        }
                    }
                }
                        , new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(final long bytesWrite, final long contentLength) {

                            }
                        });
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showToast(getString(R.string.uploading_image_failed));
                mDialog.dismiss();
            }
        });
    }

    /**
     * Starts a sign-data request and upload for each entry in turn without waiting for earlier
     * ones; each success raises count and adds a stored path, and the completion that brings count
     * to path.size() submits the collected list. With three images, the third success makes count
     * 3, equal to the size, and triggers postPhotoUrlToMineServer.
     */
    private void postImgToUPaiYun(final List<LocalMedia> path) {
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        count = 0;
        mMinePotoList.clear();
        for (int i = 0; i < path.size(); i++) {

            if (!TextUtils.isEmpty(path.get(i).b())){
                final File file = new File(path.get(i).b());
                String uploadpath = FileUtil.getTenFileName() + ".png";
                Map<String,String> map = new HashMap<>();
                map.put("method","POST");
                map.put("uri","/mf-image");
                map.put("saveKey","/"+getString(R.string.ta)+"/"+uploadpath);
                map.put("contentMd5", FileUtil.getFileMD5(file));
                // Copy of i for the log line inside the callback.
                final int finalI = i;
                OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(msg, UpaiyunInfo.class);

                        UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String result) {
                                synchronized (this) {
                                    if (isSuccess) {
                                        count++;
                                        mMinePotoList.add("/" + upaiyunInfo.getDir() + "/" + uploadpath);
                                        L.v("动态图片", "上传第" + finalI + "张图片成功"+count);

                                        // 全部图片上传完成后提交
                                        if (count == path.size()) {
                                            // Reset so a later batch starts from zero.
                                            count = 0;
                                            postPhotoUrlToMineServer(mMinePotoList);
                                        }

                                    } else {
                                        L.v("PersoninfoActivity", "上传图片结果" + result);
                                        ToastUtil.showToast(getString(R.string.uploading_image_failed));
                                        mDialog.dismiss();
                                    }
                                }
                            }
                        }
                                , new UploadProgressListener() {
                                    @Override
                                    public void onRequestProgress(final long bytesWrite, final long contentLength) {

                                    }
                                });
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(getString(R.string.uploading_image_failed));
                        mDialog.dismiss();
                    }
                });


            } else {
                // A skipped image counts as done, so the batch still completes
                count++;
            }
        }

    }

    /**
     * Second step of a video post, reached only after the frame upload succeeded; it signs with
     * uri /mf-av and fileType video, names the file .mp4, and on success stores mVideoUrl and
     * submits the post.
     */
    private void postvideoToUPaiYun(String path) {

        final File file = new File(path);
        String uploadpath = FileUtil.getTenFileName() + ".mp4";
        Map<String,String> map = new HashMap<>();
        map.put("method","POST");
        map.put("uri","/mf-av");
        map.put("fileType","video");
        // The key places the video under a video subfolder.
        map.put("saveKey","/"+getString(R.string.ta)+"/video/"+uploadpath);
        map.put("contentMd5", FileUtil.getFileMD5(file));

        OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String msg) {
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(msg, UpaiyunInfo.class);

                UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {

                            mVideoUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                            postVideoUrlToMineServer();


                        } else {
                            mDialog.dismiss();
                            L.v("PersoninfoActivity", "上传图片结果" + result);
                            ToastUtil.showToast("上传视频信息失败，请重新上传");
                        }
                    }
                }
                        , new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(final long bytesWrite, final long contentLength) {

                            }
                        });
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showToast("上传视频信息失败，请重新上传");
                mDialog.dismiss();
            }
        });


    }
    /**
     * Submits a video post whose imageVideoJson is a JSON object with keys url and firstFrameUrl,
     * e.g. url /d/a.mp4 and firstFrameUrl /d/n.png; success closes the activity, failure only
     * dismisses the dialog without a message.
     */
    private void postVideoUrlToMineServer() {

        Map<String,String> map = new HashMap<>();
        map.put("type","video");
       Map<String,String> imageVideoJsonParams = new HashMap<>();
       imageVideoJsonParams.put("url",mVideoUrl);
       imageVideoJsonParams.put("firstFrameUrl",firstFrameUrl);
        map.put("imageVideoJson",JSON.toJSONString(imageVideoJsonParams));
        map.put("title",mEdContent.getText().toString());

        OkGoUtils.doStringPostRequest(this, map, "/v1/action/submit", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String msg) {
                mDialog.dismiss();
                ToastUtil.showSuccess("提交成功");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                mDialog.dismiss();
            }
        });


    }
    /**
     * Submits an image post whose imageVideoJson is a JSON array of stored paths in completion
     * order, e.g. ["/d/a.png","/d/b.png"]; success closes the activity, failure only dismisses the
     * dialog without a message.
     */
    private void postPhotoUrlToMineServer(  List<String> imageList) {

        Map<String,String> map = new HashMap<>();
        map.put("type","image");

        map.put("imageVideoJson",new JSONArray(imageList).toString());
        map.put("title",mEdContent.getText().toString());

        OkGoUtils.doStringPostRequest(this, map, "/v1/action/submit", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String msg) {
                mDialog.dismiss();
                ToastUtil.showSuccess("提交成功");

                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                mDialog.dismiss();
            }
        });


    }

}
