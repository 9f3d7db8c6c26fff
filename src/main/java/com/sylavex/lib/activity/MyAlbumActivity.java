/*
 * Manages the user's photo album as a four-column grid. It loads the photo paths from the user
 * profile and puts an empty entry at index 0 as the add button. New images are chosen with the
 * media picker, each one gets a signature from the server, and each is uploaded to cloud storage.
 * Once every upload has succeeded, the whole path list is posted back. Deletes post the shortened
 * list to the same endpoint. mPhotoList (grid, with the placeholder) and mMinePotoList (server
 * list, without it) are kept in step, so grid position p always matches list index p-1.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.adapter.MyPhotoGridAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.IvBeanType;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.itemdecoration.PhotoGridItemDec;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import org.json.JSONArray;
import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.QuickAdapter;
import unnamed.ToastUtil;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import unnamed.UpyunUploader;

/**
 * 我的相册
 * 添加图片使用 GridLayout
 */
public class MyAlbumActivity extends BaseActivity {


    private RecyclerView mRvMyPhoto;
    private MyPhotoGridAdapter mPhotoGridAdapter;
    private List<IvBeanType> mRvTrueList;

    private List<String> mMinePotoList; //向服务器传递的相册列表
    private final static String TAG = MyAlbumActivity.class.getSimpleName();

    /**
     * Progress dialog for the upload flow; the delete flow uses the base activity's
     * pdShow/pdDismiss instead.
     */
    private MyProgressDialog mDialog;
    /**
     * Number of successful uploads in the current batch; it is compared with the batch size to
     * decide when to post the final list.
     */
    private int count = 0;
    /**
     * Grid data source; index 0 is always the empty add-button entry, and real photos start at
     * index 1.
     */
    private ArrayList<String> mPhotoList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvMyPhoto = findViewById(R.id.rv_my_photo);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("我的相册");
        getBaseInfo();

    }

    /**
     * 获取用户信息
     */
    private void getBaseInfo() {
        // The profile response gives the current photo list, which seeds both lists and builds the
        // grid; nothing is set up on failure, so the grid stays empty.
        OkGoUtils.doStringPostRequest(this, null, "/v1/user/baseInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                UserInfo userInfo = GsonFactory.fromJson(s, UserInfo.class);
                // The cast assumes getPhotos returns an ArrayList; a null list is replaced by an
                // empty one just below.
                mPhotoList = (ArrayList<String>) userInfo.getPhotos();

                mMinePotoList = new ArrayList<>();
                if (mPhotoList == null) {
                    mPhotoList = new ArrayList<>();
                }
                // The server list is copied before the placeholder is inserted, so it holds only
                // real paths.
                mMinePotoList.addAll(mPhotoList);
                mPhotoList.add(0, ""); //这里第一个item设为添加按钮用
                mPhotoGridAdapter = new MyPhotoGridAdapter(R.layout.item_photo, mPhotoList);
                // Four columns; the item decoration below is given the same count, 4, with 50 as
                // its spacing.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MyAlbumActivity.this,
                        4, GridLayoutManager.VERTICAL, false);
                mRvMyPhoto.setLayoutManager(gridLayoutManager);
                mRvMyPhoto.addItemDecoration(new PhotoGridItemDec(4, 50, false));
                mRvMyPhoto.setAdapter(mPhotoGridAdapter);
                //RecyclerView 的点击事件
                mPhotoGridAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(QuickAdapter adapter, View view, int position) {
                        // Position 0 is the add button; every other position opens the viewer at
                        // that photo.
                        if (position == 0) {
                            // A size of 101 means 100 real photos plus the placeholder, so the
                            // album tops out at 100.
                            if (mPhotoList != null && mPhotoList.size() >= 100 + 1) {
                                ToastUtil.show("相册已超过最大添加数");
                            } else {
                                startAlbum();
                            }
                        } else {
                            showLargeIv(position);
                        }
                    }
                });
                //RecyclerView 的长按事件
                mPhotoGridAdapter.setOnItemLongClickListener(new QuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(QuickAdapter adapter, View view, int position) {
                        // Position 0 cannot be deleted. Returning false lets the long press go on
                        // to normal click handling.
                        if (position != 0) {
                            showDeleteDialog(position);
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onFail(String s, String message) {
            }
        });

    }

    private void showLargeIv(int position) {
        ArrayList<String> listBig = new ArrayList<>();
        // The viewer list leaves out index 0, so it holds only real photos, and the start index
        // becomes position - 1; for example, grid position 3 opens viewer index 2.
        if (mPhotoList.size() != 0) {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (i != 0) {
                    listBig.add(mPhotoList.get(i).toString());
                }
            }
        }
        new PhotoPagerConfig.Builder(this)
                .setBigImageUrls(listBig)//大图地址
                .setSmallImageUrls(listBig)//小的imageview集合
                .setSavaImage(false)//是否长按保存
                .setPosition(position - 1)//指定位置开始滚动
                .setOpenDownAnimate(true)
                .build();
    }

    /**
     * 长按删除图片
     *
     * @param position
     */
    private void showDeleteDialog(int position) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is removed from the server list before the request;
                        // deleteMyphotos puts it back if the request fails.
                        mMinePotoList.remove(position - 1);
                        deleteMyphotos(mMinePotoList, position);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.sure_delete_img))
                .show();
    }


    @Override
    public void setListener() {
        super.setListener();

    }

    /**
     * 选择相册
     */
    private static final int IMAGE_PICKER = 102;

    private void startAlbum() {
        // Storage and camera permissions are both requested before the picker opens; if they are
        // refused, a dialog offers a jump to the app's system settings.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The picker returns its result to onActivityResult under request code
                        // IMAGE_PICKER.
                        MediaPicker
                                .create(MyAlbumActivity.this)
                                .mediaType(MediaType.ofImage())
                                .maxSelectNum(3)//最大图片选择数量
                                .theme(R.style.picture_default_style)//选择的风格
                                .enableCrop(true)//是否裁剪
                                .isGif(false)//显示或隐藏图片选择列表中的GIF图片
                                .compress(true)//是否压缩
                                .cropSize(3, 4)//裁剪的宽高比例
                                .showCamera(false)//显示或隐藏图片选择列表中的摄像头
                                .previewEnabled(true)
                                .previewImage(true)//预览图片
                                .isPreviewVideo(false)//预览视频
                                .isCamera(true)
                                .enableCameraMode(true)
                                .scaleEnabled(true)
                                .selectionLimit(2)
                                .forResult(IMAGE_PICKER);//结果回调onActivityResult code
                    }

                    @Override
                    public void onDenied() {
                        EasyAlertDialogHelper.createOkCancelDiolag(MyAlbumActivity.this, "提示", "App需要访问存储权限和相机权限才能正常使用",
                                "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doOkAction() {
                                        PermissionUtils.launchAppDetailsSettings();

                                    }

                                    @Override
                                    public void doCancelAction() {

                                    }
                                }).show();
                    }
                })
                .request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the picker is cancelled, is ignored.
        if (requestCode == IMAGE_PICKER && data != null) {
            //选择图片
            List<LocalMedia> mSeletImgList;
            // Below Lollipop, nothing is picked up and only the failure toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSeletImgList = MediaPicker.getResults(data);
                // An empty selection uploads nothing and shows no dialog.
                if (mSeletImgList.size() != 0) {
                    if (mSeletImgList.get(0).f()) {
                        postImgToUPaiYun(mSeletImgList);
                    } else {
                        postImgToUPaiYun(mSeletImgList);
                    }
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 上传到又拍云，发送
     *
     * @param listpath
     */
    private void postImgToUPaiYun(List<LocalMedia> listpath) {
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        // The counter is reset so that a new batch counts from zero.
        count = 0;

        for (int i = 0; i < listpath.size(); i++) {
            // Entries with an empty path are skipped, but the completion check below still
            // compares against the full list size.
            if (!TextUtils.isEmpty(listpath.get(i).d())) {
                File file = new File(listpath.get(i).d());
                // Each image gets a fresh file name; the saveKey sends it under a folder named by
                // the ta string resource.
                final String uploadpath = FileUtil.getTenFileName() + ".png";
                Map<String, String> map = new HashMap<>();
                map.put("method", "POST");
                map.put("uri", "/mf-image");
                map.put("saveKey", "/" + getString(R.string.ta) + "/" + uploadpath);
                // The MD5 of the file goes to the signing request together with the method, URI
                // and save key.
                map.put("contentMd5", FileUtil.getFileMD5(file));

                // Effectively final copy of the index, used only in the success log.
                int finalI = i;
                // Two steps per image: the server signs the upload parameters, and then the
                // uploader sends the file with the returned policy, operator and signature.
                OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        //上传结构体
                        final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(s, UpaiyunInfo.class);
                        UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean parm, String ERROR) {

                                // Upload callbacks for several images can finish in any order; all
                                // of them update the shared counter and the server list.
                                synchronized (this) {
                                    if (parm) {
                                        count++;
                                        // The stored path is built from the directory the server
                                        // returned plus the generated file name.
                                        mMinePotoList.add("/" + upaiyunInfo.getDir() + "/" + uploadpath);
                                        L.v(TAG, "上传第" + finalI + "张图片成功" + count);
                                        // Only when the count reaches the batch size, for example
                                        // 3 of 3, is the full list posted; a single failure
                                        // dismisses the dialog, and the remaining successes never
                                        // reach that count.
                                        if (count == listpath.size()) {
                                            count = 0;
                                            postPhotoUrlToMineServer(mMinePotoList);
                                        }
                                    } else {
                                        //上传失败
                                        mDialog.dismiss();
                                        ToastUtil.show("又拍云上传图片失败,原因：" + ERROR);
                                    }
                                }
                            }
                        }, new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(long bytesWritten, long contentLength) {

                            }
                        });
                    }

                    @Override
                    public void onFail(String s, String message) {
                        mDialog.dismiss();
                        ToastUtil.show("接口上传图片失败");

                    }
                });

            }
        }
    }

    /**
     * 上传成功后向服务器发送图片地址“JSONArray”
     */
    private void postPhotoUrlToMineServer(List<String> photos) {
        // The whole list is sent as one JSON array string under the photos key, and replaces the
        // album on the server.
        JSONArray file = new JSONArray(photos);

        Map<String, String> params = new HashMap<>();
        params.put("photos", file.toString());
        L.v(TAG, "相册" + photos.toString());
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/submitPhotos", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                mDialog.dismiss();
                // The response is read as the album's path list, and it rebuilds the grid.
                List<String> list = JSONObject.parseArray(s, String.class);
                mPhotoList.clear();
                // The placeholder goes back in first, so index 0 is still the add button after the
                // rebuild.
                mPhotoList.add("");
                mPhotoList.addAll(list);
                mPhotoGridAdapter.notifyDataSetChanged();
                ToastUtil.show("上传成功，正在审核请耐心等待！");
            }

            @Override
            public void onFail(String s, String message) {
                mDialog.dismiss();
                ToastUtil.show("上传失败");

            }
        });
    }

    /**
     * 删除照片
     */
    private void deleteMyphotos(List<String> photos, final int position) {
        L.v(TAG, "删除position" + position);
        pdShow();
        JSONArray file = new JSONArray(photos);
        Map<String, String> params = new HashMap<>();
        params.put("photos", file.toString());

        // Deletion reuses the submit endpoint and sends the list that is already shortened, so the
        // server holds exactly that list.
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/submitPhotos", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                pdDismiss();
                // The grid entry is removed only after the server accepts; position is the grid
                // index, which includes the placeholder.
                mPhotoList.remove(position);
                mPhotoGridAdapter.notifyDataSetChanged();
                ToastUtil.show("删除成功");
            }

            @Override
            public void onFail(String s, String message) {
                pdDismiss();
                // On failure, the grid item at position is put back at server index position - 1,
                // so the two lists line up again.
                mMinePotoList.add(position - 1, mPhotoList.get(position));
                ToastUtil.show("删除失败");
            }
        });
    }
}
