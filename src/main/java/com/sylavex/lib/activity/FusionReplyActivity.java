/*
 * Lets the user build a list of reply entries of four kinds (text, image, audio and voice call),
 * shows them in a RecyclerView and submits the list as JSON. Two parallel lists hold the entries:
 * mFusionReplyBean backs the adapter and mFusionReplyBeans is what submit() sends, and each add
 * and delete touches both at the same position so they stay aligned. Text and call entries are
 * identical in both lists. Image and audio entries are uploaded first: a sign request goes to the
 * server, then the file goes to UpyunUploader. For display they are stored as a local path plus a
 * marker, and for submission as upload JSON. Previously saved entries are fetched from the server
 * on start and appended to both lists.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sylavex.lib.adapter.FusionReplyAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.EditorPhotoBean;
import com.sylavex.lib.bean.EditorVoiceBean;
import com.sylavex.lib.bean.FusionReplyBean;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.ImageUploadUtils;
import com.sylavex.lib.util.L;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.QuickAdapter;
import unnamed.ToastUtil;
import unnamed.UpyunUploader;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;

/**
 * Acts as the single click listener for every tappable view registered in setListener(),
 * dispatching on view id in onClick().
 */
public class FusionReplyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvRecycler;
    /**
     * Display list bound to the adapter; local image and audio entries here hold a file path
     * followed by a marker string, so row taps can preview the local file.
     */
    private List<FusionReplyBean> mFusionReplyBean;
    /**
     * Submission list serialized by submit(); image and audio entries here hold the upload JSON
     * instead of a local path. It must keep the same length and order as mFusionReplyBean, since
     * row deletes remove the same position from both.
     */
    private List<FusionReplyBean> mFusionReplyBeans;
    private FusionReplyAdapter mFusionReplyAdapter;
    /**
     * The four tab views switch the visible editor panel; the four add views append an entry of
     * the matching kind.
     */
    private TextView mTvText, mTvImg, mTvVoice, mTvCall, mTvAddText, mTvAddImg, mTvAddVoice, mTvAddCall;
    /**
     * Editor panels, exactly one of which is made visible when a tab is tapped.
     */
    private LinearLayout mLlText, mLlImg, mLlVoice, mLlCall;
    private ImageView mIvVoice;//语音
    private ImageView mIvAdd;//照片
    private TextView mTvAddvoice;
    private TextView mTvsavePersonData;
    // 照片
    private List<LocalMedia> selectLists = new ArrayList<>();
    //文本
    private EditText mEtTextContent;
    private LinearLayout mLlImgDelete;//删除照片
    private LinearLayout mLlVoicePlay; //语音试听
    private ImageView mIVAnim;
    private TextView mTVTime;
    private EditorVoiceBean mEditorVoiceBean;
    /**
     * Progress dialog created anew by each upload method and dismissed by that upload's success or
     * failure callbacks.
     */
    private MyProgressDialog mDialog;
    /**
     * voicePath is the local file of the picked audio, voiceDur its length in whole seconds as
     * text, and mVoiceStr the remote path built after a successful audio upload.
     */
    private String mVoiceStr, voiceDur, voicePath;
    private Boolean voiceflag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_reply);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData() uses mRvRecycler, mTvsavePersonData and mTvAddvoice, so it relies on these
        // lookups having run first.
        mRvRecycler = findViewById(R.id.rv_recycler);
        mTvText = findViewById(R.id.tv_text);
        mTvImg = findViewById(R.id.tv_img);
        mTvVoice = findViewById(R.id.tv_voice);
        mTvCall = findViewById(R.id.tv_call);
        mTvAddText = findViewById(R.id.tv_add_text);
        mTvAddImg = findViewById(R.id.tv_add_img);
        mTvAddVoice = findViewById(R.id.tv_add_voice);
        mTvAddCall = findViewById(R.id.tv_add_call);
        mTvAddvoice = findViewById(R.id.tv_mvoice);
        mLlText = findViewById(R.id.ll_text);
        mLlImg = findViewById(R.id.ll_img);
        mLlVoice = findViewById(R.id.ll_voice);
        mLlCall = findViewById(R.id.ll_call);
        mLlImgDelete = findViewById(R.id.ll_img_delete);
        mIvVoice = findViewById(R.id.iv_voice);
        mIvAdd = findViewById(R.id.iv_add);
        mLlVoicePlay = findViewById(R.id.ll_voice_play);
        mEtTextContent = findViewById(R.id.et_text_content);
        mIVAnim = findViewById(R.id.iv_anim);
        mTVTime = findViewById(R.id.tv_time);
        mTvsavePersonData = findViewById(R.id.tv_save_person_data);
    }

    @Override
    public void initData() {
        initTitle("融合消息编辑");
        // Both lists must exist before initRvList() binds mFusionReplyBean to the adapter and
        // before getSwitchData() appends to them.
        mFusionReplyBeans = new ArrayList<FusionReplyBean>();
        mFusionReplyBean = new ArrayList<FusionReplyBean>();
        mEditorVoiceBean = new EditorVoiceBean();
        // The title bar's save view is reused as the submit button.
        mTvsavePersonData.setVisibility(View.VISIBLE);
        mTvsavePersonData.setText("提交");
        mTvAddvoice.setText("点击上传");
        // Binds the adapter to the still empty display list, so a list exists before the server
        // response arrives.
        initRvList();
        getSwitchData();
    }

    /**
     * Fetches the saved entries with an empty parameter map and, on success, loads them into both
     * lists; on failure nothing changes.
     */
    private void getSwitchData() {
        Map<String, String> map = new HashMap<>();
        OkGoUtils.doStringPostRequest(this, map, "/v1/messageHelper/getSelfEditedDataNew", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty server list leaves both lists as created in initData().
                if (response.equals("[]")) {
                    // Only refreshes the adapter here, since initData() created it before calling
                    // getSwitchData().
                    initRvList();
                } else {
                    // The parsed entries are appended to both lists so both hold the same items in
                    // the same order.
                    List<FusionReplyBean> saved = DataUtil.jsonToArrayList(response, FusionReplyBean.class);
                    // If parsing yields null, both lists are left as they are.
                    if (saved == null) {
                        return;
                    }
                    // The same parsed objects go into both lists, so server-loaded audio entries
                    // hold their stored JSON in the display list too; the row tap handler in
                    // initRvList() relies on this to tell them from local ones.
                    mFusionReplyBean.addAll(saved);
                    mFusionReplyBeans.addAll(saved);
                    initRvList();
                }
            }

            // Errors are ignored and the list stays as it was.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    @Override
    public void setListener() {
        // Each view below routes its taps to onClick(); views not registered here never reach it.
        super.setListener();
        mLlVoicePlay.setOnClickListener(this);
        mTvText.setOnClickListener(this);
        mTvImg.setOnClickListener(this);
        mTvVoice.setOnClickListener(this);
        mTvCall.setOnClickListener(this);
        mTvAddText.setOnClickListener(this);
        mTvAddImg.setOnClickListener(this);
        mTvAddVoice.setOnClickListener(this);
        mTvAddCall.setOnClickListener(this);
        mTvAddvoice.setOnClickListener(this);
        mLlImgDelete.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvsavePersonData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps show one panel and hide the other three, add taps append entries, and the
        // remaining ids start picking, previewing or submitting.
        int viewId = v.getId();
        if (viewId == R.id.tv_text) {
            mLlText.setVisibility(View.VISIBLE);
            mLlImg.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlCall.setVisibility(View.GONE);
            // In each of the four tab branches the tapped tab gets replyTextUnSelectColor and the
            // other three get replyTextSelectColor.
            mTvText.setBackground(getResources().getDrawable(R.color.replyTextUnSelectColor));
            mTvImg.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvVoice.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvCall.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
        } else if (viewId == R.id.tv_img) {
            mLlText.setVisibility(View.GONE);
            mLlImg.setVisibility(View.VISIBLE);
            mLlVoice.setVisibility(View.GONE);
            mLlCall.setVisibility(View.GONE);
            mTvText.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvImg.setBackground(getResources().getDrawable(R.color.replyTextUnSelectColor));
            mTvVoice.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvCall.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
        } else if (viewId == R.id.tv_voice) {
            mLlText.setVisibility(View.GONE);
            mLlImg.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.VISIBLE);
            mLlCall.setVisibility(View.GONE);
            mTvText.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvImg.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvVoice.setBackground(getResources().getDrawable(R.color.replyTextUnSelectColor));
            mTvCall.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
        } else if (viewId == R.id.tv_call) {
            mLlText.setVisibility(View.GONE);
            mLlImg.setVisibility(View.GONE);
            mLlVoice.setVisibility(View.GONE);
            mLlCall.setVisibility(View.VISIBLE);
            mTvText.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvImg.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvVoice.setBackground(getResources().getDrawable(R.color.replyTextSelectColor));
            mTvCall.setBackground(getResources().getDrawable(R.color.replyTextUnSelectColor));
        } else if (viewId == R.id.tv_add_text) {
            // Adds the field's current text, empty or not, to both lists as identical entries,
            // then clears the field.
            mFusionReplyBean.add(new FusionReplyBean("text", mEtTextContent.getText().toString()));
            mFusionReplyBeans.add(new FusionReplyBean("text", mEtTextContent.getText().toString()));
            mEtTextContent.setText("");
            mFusionReplyAdapter.notifyDataSetChanged();
            // Scrolls to the last index, which is the entry just added; with 3 items it scrolls to
            // position 2.
            mRvRecycler.smoothScrollToPosition(mFusionReplyAdapter.getItemCount() - 1);
        } else if (viewId == R.id.tv_add_img) {
            // Uploads whatever images are queued in selectLists; an empty queue returns at once.
            postAlbumToUPaiYun(selectLists);
        } else if (viewId == R.id.tv_add_voice) {
            // voicePath is set only by an accepted audio pick in onActivityResult(), so this stops
            // an add before any pick.
            if (voicePath == null || voicePath.equals("")) {
                ToastUtil.show("还未上传语音，请先上传");
            } else {
                postaudioToUPaiYun(voicePath);
            }
        } else if (viewId == R.id.tv_add_call) {
            // A voice call entry carries no content, so the same empty string goes to both lists.
            mFusionReplyBean.add(new FusionReplyBean("voiceChat", ""));
            mFusionReplyBeans.add(new FusionReplyBean("voiceChat", ""));
            mFusionReplyAdapter.notifyDataSetChanged();
            mRvRecycler.smoothScrollToPosition(mFusionReplyAdapter.getItemCount() - 1);
        } else if (viewId == R.id.ll_img_delete) {
            // Resets the image panel to its placeholder and drops the first queued image.
            mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_add_photo));
            mLlImgDelete.setVisibility(View.GONE);
            selectLists.remove(0);
        } else if (viewId == R.id.iv_voice) {
            // Opens the audio picker for one file; the pick returns in onActivityResult() with
            // request code 2.
            MediaPicker.create(this)
                    .mediaType(MediaType.audio())
                    .maxSelect(1)
                    .forResult(2);
        } else if (viewId == R.id.iv_add) {
            // Opens the image picker with request code 1; onActivityResult() keeps only the first
            // image returned even though up to two may be selected.
            MediaPicker.create(this)
                    .mediaType(MediaType.image())
                    .selectionMode(1)
                    .maxSelect(2)
                    .forResult(1);
        } else if (viewId == R.id.ll_voice_play) {
            // Plays the picked local audio before it is uploaded.
            MediaPicker.create(this).preview(voicePath);
        } else if (viewId == R.id.tv_save_person_data) {
            submit();
        }
    }

    /**
     * Sends the submission list, not the display list, so image and audio entries reach the server
     * as upload JSON. On success it shows a toast and closes the screen; on failure nothing
     * happens and the screen stays open.
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("content", JSON.toJSONString(mFusionReplyBeans));
        OkGoUtils.doStringPostRequest(this, map, "/v1/messageHelper/submitNew", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("提交成功");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Creates and binds the adapter on the first call only; later calls just refresh it, so
     * repeated calls reuse the same adapter.
     */
    private void initRvList() {
        if (mFusionReplyAdapter == null) {
            mFusionReplyAdapter = new FusionReplyAdapter(this, R.layout.item_fusion_reply, mFusionReplyBean);
            mRvRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvRecycler.setAdapter(mFusionReplyAdapter);
            // Row child taps are dispatched by view id, and position i indexes both lists alike.
            mFusionReplyAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(QuickAdapter quickAdapter, View view, int i) {
                    int id = view.getId();
                    // Each of the four delete ids removes the entry at position i from both lists;
                    // removing from only one would make later deletes and submits pick mismatched
                    // entries.
                    if (id == R.id.ll_text_delete) {
                        mFusionReplyBean.remove(mFusionReplyBean.get(i));
                        mFusionReplyBeans.remove(mFusionReplyBeans.get(i));
                        mFusionReplyAdapter.notifyDataSetChanged();
                    } else if (id == R.id.ll_voice_delete) {
                        mFusionReplyBean.remove(mFusionReplyBean.get(i));
                        mFusionReplyBeans.remove(mFusionReplyBeans.get(i));
                        mFusionReplyAdapter.notifyDataSetChanged();
                    } else if (id == R.id.ll_img_delete) {
                        mFusionReplyBean.remove(mFusionReplyBean.get(i));
                        mFusionReplyBeans.remove(mFusionReplyBeans.get(i));
                        mFusionReplyAdapter.notifyDataSetChanged();
                    } else if (id == R.id.ll_call_delete) {
                        mFusionReplyBean.remove(mFusionReplyBean.get(i));
                        mFusionReplyBeans.remove(mFusionReplyBeans.get(i));
                        mFusionReplyAdapter.notifyDataSetChanged();
                    } else if (id == R.id.ll_voice) {
                        // Local audio entries end with the 20-character marker
                        // "##fusionvoicelocal##", so dropping the last 20 characters restores the
                        // path, e.g. "/sdcard/a.aac##fusionvoicelocal##" becomes "/sdcard/a.aac".
                        if (mFusionReplyBean.get(i).getContent().contains("##fusionvoicelocal##")) {
                            // 本地语音，去掉末尾标记后播放
                            MediaPicker.create(FusionReplyActivity.this).preview(mFusionReplyBean.get(i).getContent().substring(0, mFusionReplyBean.get(i).getContent().length() - 20));
                        } else {
                            // Without the marker the content is taken to be voice JSON, as stored
                            // for entries loaded from the server, and its url is previewed.
                            EditorVoiceBean voiceBean = GsonFactory.fromJson(mFusionReplyBean.get(i).getContent(), EditorVoiceBean.class);
                            MediaPicker.create(FusionReplyActivity.this).preview(voiceBean.getUrl());
                        }
                    }
                }
            });
        } else {
            mFusionReplyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 图片选择器回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the image pick and 2 the audio pick, both started from onClick().
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Results are read only on Lollipop and above; older versions just show a failure
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> images = MediaPicker.obtainResult(data);
                if (images.size() != 0) {
                    // Only the first returned image is used: it is scaled down for the preview and
                    // queued in selectLists for the upload that tv_add_img starts.
                    Bitmap bitmap = ImageUploadUtils.getSmallBitmap(images.get(0).b());
                    selectLists.add(images.get(0));
                    mIvAdd.setImageBitmap(bitmap);
                    mLlImgDelete.setVisibility(View.VISIBLE);
                    // The add button becomes visible and pink only once an image is queued; a
                    // successful upload hides it and turns it gray again.
                    mTvAddImg.setVisibility(View.VISIBLE);
                    mTvAddImg.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_pink_bt));
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> selectList = MediaPicker.obtainResult(data);
                if (selectList.size() != 0) {
                    // The cast applies to e() before the division, and integer division truncates,
                    // so an e() of 25999 gives 25 and 1999 gives 1.
                    int hour = (int) selectList.get(0).e() / 1000;
                    // Accepts 2 through 25 inclusive: 1 fails the strict lower bound and 26 the
                    // upper one.
                    if (1 < hour && hour <= 25) {
                        voiceDur = hour + "";
                        // Only an accepted pick sets voicePath and voiceDur, which
                        // postaudioToUPaiYun() later uses for the upload and its dur field.
                        voicePath = selectList.get(0).b();
                        mLlVoicePlay.setVisibility(View.VISIBLE);
                        mTVTime.setText(voiceDur + "'");
                        mTvAddVoice.setVisibility(View.VISIBLE);
                        mTvAddVoice.setBackground(ContextCompat.getDrawable(this, R.drawable.img_host_pink_bt));
                    } else {
                        Toast.makeText(getBaseContext(), "语音简介应在1到25秒之间，请重新上传", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }


    }


    /**
     * 上传图片
     */

    private void postAlbumToUPaiYun(final List<LocalMedia> locaPhoto) {
        // An empty queue returns before the dialog is created, so no dialog is left showing.
        if (locaPhoto.isEmpty()) {
            return;
        }
        // One dialog is shown for the whole batch.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        //向又拍云提交图片
        for (int i = 0; i < locaPhoto.size(); i++) {
            // Entries with an empty path are skipped and no sign request is made for them.
            if (!TextUtils.isEmpty(locaPhoto.get(i).b())) {
                final LocalMedia mLocalMedia = locaPhoto.get(i);
                final File file = new File(locaPhoto.get(i).b());
                // The same generated name forms the saveKey here and, after upload, the url and
                // text of the photo bean.
                final String uploadpath = FileUtil.getTenFileName() + ".png";
                Map<String, String> map = new HashMap<>();
                // These fields go to /v1/upyun/getSignData, whose response supplies the policy,
                // operator, sign and dir used for the direct upload.
                map.put("method", "POST");
                map.put("uri", "/mf-image");
                map.put("saveKey", "/" + getString(R.string.ta) + "/" + uploadpath);
                map.put("contentMd5", FileUtil.getFileMD5(file));
                L.v("PhotoAlbumActivity", "上传图片的MD5值" + FileUtil.getFileMD5(file));
                OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The sign response is parsed here and its values passed to UpyunUploader
                        // along with the local file.
                        final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
                        UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(),
                                upaiyunInfo.getSign(), new UploadCompleteListener() {
                                    @Override
                                    public void onComplete(final boolean success, final String error) {
                                        synchronized (this) {
                                            if (success) {
                                                mDialog.dismiss();
                                                // The photo bean records the remote url
                                                // "/<dir>/<name>", the name, file size, MD5 and the
                                                // picked image's width and height; its JSON is what
                                                // the submission list stores.
                                                EditorPhotoBean mEditorPhotoBean = new EditorPhotoBean();
                                                mEditorPhotoBean.setUrl("/" + upaiyunInfo.getDir() + "/" + uploadpath);
                                                mEditorPhotoBean.setText(uploadpath);
                                                mEditorPhotoBean.setSize((int) file.length());
                                                mEditorPhotoBean.setMd5(FileUtil.getFileMD5(file));
                                                mEditorPhotoBean.setExt("jpg");
                                                mEditorPhotoBean.setWidth(mLocalMedia.k());
                                                mEditorPhotoBean.setHeight(mLocalMedia.l());
                                                // The display entry uses this upload's local
                                                // path plus "##fusionimglocal##". The submit entry
                                                // uses the photo JSON. Both are added together so
                                                // positions stay aligned.
                                                mFusionReplyBean.add(new FusionReplyBean("image", mLocalMedia.b() + "##fusionimglocal##"));
                                                mFusionReplyBeans.add(new FusionReplyBean("image", JSON.toJSONString(mEditorPhotoBean).toString()));
                                                // After a success the queue is cleared and the image
                                                // panel returns to its empty state with the add
                                                // button hidden.
                                                selectLists.clear();
                                                mTvAddImg.setVisibility(View.GONE);
                                                mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_add_photo));
                                                mTvAddImg.setBackground(ContextCompat.getDrawable(FusionReplyActivity.this, R.drawable.img_host_gray_bt));
                                                mLlImgDelete.setVisibility(View.GONE);
                                                mFusionReplyAdapter.notifyDataSetChanged();
                                                mRvRecycler.smoothScrollToPosition(mFusionReplyAdapter.getItemCount() - 1);
                                            } else {
                                                // On upload failure no entry is added and
                                                // selectLists keeps its images, so tapping add again
                                                // retries them.
                                                L.v("PhotoAlbumActivity", "上传图片结果" + error);
                                                ToastUtil.showError(getString(R.string.uploading_image_failed));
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
                    public void onFail(String code, String msg) {
                        // A failed sign request skips the upload entirely.
                        ToastUtil.showError(getString(R.string.uploading_image_failed));
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Uploads one audio file in two steps, sign request then direct upload, and on success appends
     * an audio entry to both lists. Its only caller, onClick(), calls it only when voicePath is
     * non-empty.
     */
    private void postaudioToUPaiYun(String audioPath) {
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        final File file = new File(audioPath);
        final String uploadpath = FileUtil.getTenFileName() + ".aac";
        // MD5 and size are taken before any request and captured for the success callback's JSON.
        final String md5 = FileUtil.getFileMD5(file);
        final long length = file.length();
        Map<String, String> map = new HashMap<>();
        map.put("method", "POST");
        map.put("uri", "/mf-av");
        map.put("fileType", "audio");
        // Audio goes under an extra audio folder in the saveKey and uses the /mf-av uri with
        // fileType audio, unlike the image upload.
        map.put("saveKey", "/" + getString(R.string.ta) + "/" + "audio" + "/" + uploadpath);
        map.put("contentMd5", FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(this, map, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(),
                        upaiyunInfo.getSign(), new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean success, String error) {
                                if (success) {
                                    mDialog.dismiss();
                                    mVoiceStr = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
                                    // The submission JSON holds url, size, dur, md5 and ext; dur
                                    // is the seconds string set when the audio was picked.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("url", mVoiceStr);
                                    map.put("size", length + "");
                                    map.put("dur", voiceDur);
                                    map.put("md5", md5);
                                    map.put("ext", "aac");
                                    // The display entry keeps the local path with the 20-character
                                    // marker that the row tap handler strips for playback.
                                    mFusionReplyBean.add(new FusionReplyBean("audio", voicePath + "##fusionvoicelocal##"));
                                    mFusionReplyBeans.add(new FusionReplyBean("audio", JSON.toJSONString(map).toString()));
                                    // Hides the add and play rows; voicePath itself stays set.
                                    mTvAddVoice.setVisibility(View.GONE);
                                    mTvAddVoice.setBackground(ContextCompat.getDrawable(FusionReplyActivity.this, R.drawable.img_host_gray_bt));
                                    mLlVoicePlay.setVisibility(View.GONE);
                                    mFusionReplyAdapter.notifyDataSetChanged();
                                    mRvRecycler.smoothScrollToPosition(mFusionReplyAdapter.getItemCount() - 1);
                                } else {
                                    // On failure no entry is added and the add and play rows stay
                                    // visible for another try.
                                    L.v("PersoninfoActivity", "上传图片结果" + error);
                                    ToastUtil.showError("又拍云上传语音信息失败");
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
            public void onFail(String code, String msg) {
                // A failed sign request shows an error and skips the upload.
                ToastUtil.showError("系统上传语音信息失败");
                mDialog.dismiss();
            }
        });
    }

}
