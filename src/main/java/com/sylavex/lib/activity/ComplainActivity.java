/*
 * Collects a complaint about the user whose account id arrives in the "yunxinAccid" extra, made of
 * a reason from a fixed list, a contact phone, free text and up to three pictures. Submitting
 * checks the three text fields, then either posts straight to the complain endpoint or uploads
 * each picture first. Each upload asks the app server for sign data, sends the file with it, and
 * records the stored path in mMinePotoList. When as many uploads have succeeded as there are
 * selected pictures, the paths go to the complain endpoint as a JSON array.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.GridImageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.helper.FullyGridLayoutManager;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.ImageUploadUtils;
import com.sylavex.lib.util.KeyboardUtil;
import com.sylavex.lib.util.L;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import unnamed.MediaPicker;
import unnamed.MediaType;
import unnamed.OnOptionsSelectListener;
import unnamed.OptionsPickerBuilder;
import unnamed.OptionsPickerView;
import unnamed.R;
import unnamed.ToastUtil;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import unnamed.UpyunUploader;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    private int themeId;
    private TextView mTvSubmit, mTvReportContent, mTvSelectReport;
    private EditText mEtComplainContent, mEtPhoneContent;
    private LinearLayout mLlReturn;
    private MyProgressDialog mDialog;
    /**
     * Collects the stored paths of uploaded pictures for one submission. It is created in initData
     * and cleared at the start of each upload batch.
     */
    private List<String> mMinePotoList;
    private TextView mTvServicePhone, mTvServiceQQ;
    /**
     * isChattingAccid keeps its initial "" when the activity is started without extras, and is
     * sent as the "yunxinAccid" parameter either way.
     */
    private String mStrServicePhone = "", mStrServiceQQ = "", isChattingAccid = "";

    //选择图片添加
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The adapter is handed this list in initView, so both see the same pictures until
     * onActivityResult replaces the reference.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The picker and the adapter use the same cap, so at most three pictures can be picked.
     */
    private int maxSelectNum = 3;
    private List<String> imgList = new ArrayList<>();
    private List<String> reportReasons;
    private String mStrContent;
    private int count = 0;//计算图片上传的个数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        // With no extras the method returns before reading the account id, so the complaint is
        // later posted with an empty "yunxinAccid".
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        isChattingAccid = extras.getString("yunxinAccid");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        themeId = R.style.picture_default_style;

        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mEtComplainContent = (EditText) findViewById(R.id.et_complain_content);
        mEtPhoneContent = (EditText) findViewById(R.id.et_phone_content);
        recyclerView = findViewById(R.id.recycler);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mTvSelectReport = findViewById(R.id.select_report);
        mTvReportContent = findViewById(R.id.report_content);

        // Three pictures per row, which with the cap of three fits every picture in one row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it is already set when initView runs
        // after construction.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    // Only type 1 opens the full-screen preview; a tap on any other type does
                    // nothing.
                    int pictureType = MediaType.pictureType(selectList.get(position).a());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            MediaPicker.create(ComplainActivity.this)
                                    .theme(themeId)
                                    .externalPicturePreview(position, selectList);
                            break;
                    }
                }
            }
        });

        mTvServicePhone = findViewById(R.id.tv_service_phone);
        mTvServiceQQ = findViewById(R.id.tv_service_qq);
    }

    /**
     * Opens the image picker with request code 188, which onActivityResult matches to read back
     * the chosen images.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            MediaPicker.create(ComplainActivity.this)
                    .chooseMode(MediaType.ofImage())// 图片
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .imageSpanCount(2)// 每行显示个数 int
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // A cancelled pick falls through to the empty default, so the previous selection
                // stays as it was.
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    selectList = MediaPicker.obtainResult(data);
                    for (LocalMedia media : selectList) {
                        imgList.add(ImageUploadUtils.bitmapToString(media.b()));
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            default:
        }
    }


    @Override
    public void initData() {
        super.initData();

        initTitle("我要投诉");

        mStrServicePhone = UserInfoManager.getPhoneService();
        mStrServiceQQ = UserInfoManager.getQqService();
        // Each service line is shown only when its value is non-null and non-empty; otherwise the
        // layout's own text stays.
        if (mStrServicePhone != null && !TextUtils.isEmpty(mStrServicePhone)) {
            mTvServicePhone.setText("客服电话：" + mStrServicePhone);
        }
        if (mStrServiceQQ != null && !TextUtils.isEmpty(mStrServiceQQ)) {
            mTvServiceQQ.setText("客服QQ：" + mStrServiceQQ);
        }

        // The position of each reason in this array is the index the picker returns as options1.
        String[] str = new String[]{"资料虚假", "索要红包", "恶意骚扰", "低俗色情",
                "诈骗信息", "违法信息", "其他"};
        reportReasons = new ArrayList<String>(Arrays.asList(str));
        mMinePotoList = new ArrayList<>();
        // Pre-fills the first reason so a reason is shown even if the picker is never opened.
        mTvReportContent.setText("资料虚假");
    }

    @Override
    public void setListener() {
        mTvSubmit.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);
        mTvSelectReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {

            // The checks run in the order reason, phone, complaint text; the first empty one shows
            // its toast and stops the submit.
            if (TextUtils.isEmpty(mTvReportContent.getText().toString())) {
                ToastUtil.show("请选择您的投诉原因");
                return;
            }

            if (TextUtils.isEmpty(mEtPhoneContent.getText().toString())) {
                ToastUtil.show("请输入您的联系方式");
                return;
            }

            if (TextUtils.isEmpty(mEtComplainContent.getText().toString())) {
                ToastUtil.show("请输入投诉的内容");
                return;
            }
            // Without pictures the complaint is posted at once with the empty path list, which is
            // sent as "[]".
            if (selectList.size() == 0) {
                post(mMinePotoList);
            } else {
                postImgToUPaiYun(selectList);
            }
        } else if (id == R.id.ll_return) {
            KeyboardUtil.hiddenKeyboard(this, mLlReturn);
            finish();
        } else if (id == R.id.select_report) {
            OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mStrContent = reportReasons.get(options1);
                    mTvReportContent.setText(mStrContent);
                }
            })
                    .setOutSideCancelable(true)
                    .build();
            Dialog dialog = pickerView.getDialog();
            if (dialog != null) {
                // Stretches the picker container to the full screen width with no side margins,
                // anchored at the bottom.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            // The data is set after build and before show, so the list is present when the picker
            // first appears.
            pickerView.setPicker(reportReasons);//添加数据源
            pickerView.show();
        }
    }

    private void postImgToUPaiYun(List<LocalMedia> selectList) {
        // A new progress dialog is made for each submit; it is dismissed on a failed upload or
        // sign request, or once the complaint post returns.
        mDialog = new MyProgressDialog(this, R.style.AsyncTaskDialog);
        mDialog.show();
        // Resets the counter and the path list so a second submit after a failure starts from
        // zero.
        count = 0;
        mMinePotoList.clear();
        // The one-element array lets the index be read inside the loop; finalI copies its current
        // value for the log line in the callback.
        for (final int[] i = {0}; i[0] < selectList.size(); i[0]++) {
            if (!TextUtils.isEmpty(selectList.get(i[0]).b())) {
                final File file = new File(selectList.get(i[0]).b());
                // Each picture gets a fresh generated name with ".png"; the saveKey sent for
                // signing puts it under the folder named by the "ta" string resource.
                String path = FileUtil.getTenFileName() + ".png";
                Map<String, String> param = new HashMap<>();
                param.put("method", "POST");
                param.put("uri", "/mf-image");
                param.put("saveKey", "/" + getString(R.string.ta) + "/" + path);
                // The file's MD5 goes into the data to be signed along with the method, uri and
                // saveKey.
                param.put("contentMd5", FileUtil.getFileMD5(file));
                int finalI = i[0];
                // The upload starts only inside this success callback, after the server has
                // returned the policy, operator and sign to use.
                OkGoUtils.doStringPostRequest(this, param, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(result, UpaiyunInfo.class);
                        UpyunUploader.getInstance().upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String result) {
                                synchronized (this) {
                                    if (isSuccess) {
                                        count++;
                                        // The stored path uses the dir from the server's response,
                                        // not the saveKey prefix, and paths are added in the order
                                        // uploads finish, not in selection order.
                                        mMinePotoList.add("/" + upaiyunInfo.getDir() + "/" + path);
                                        L.v("动态图片", "上传第" + finalI + "张图片成功" + count);
                                        // 该张图片上传完毕
                                        if (count == selectList.size()) {
                                            count = 0;
                                            // 全部图片上传完毕，请求服务器接口上传图片地址
                                            postPhotoUrlToMineServer(mMinePotoList);
                                        }
                                    } else {
                                        // A failed upload shows a toast and closes the dialog, but
                                        // count is not reset here, only on the next submit.
                                        L.v("PersoninfoActivity", "上传图片结果" + result);
                                        ToastUtil.show(getString(R.string.uploading_image_failed));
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
                    public void onFail(String code, String message) {
                        // Failure of the sign request for any picture closes the dialog; the file
                        // for that picture is never uploaded.
                        ToastUtil.show(getString(R.string.uploading_image_failed));
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    private void postPhotoUrlToMineServer(List<String> mMinePotoList) {
        Map<String, String> param = new HashMap<>();
        param.put("yunxinAccid", isChattingAccid);
        param.put("phone", mEtPhoneContent.getText().toString());
        // The reason and the text are joined with a full-width colon, for example "资料虚假：" followed
        // by what the user typed.
        param.put("text", mTvReportContent.getText().toString() + "：" + mEtComplainContent.getText().toString());
        // The path list is serialized as a JSON array string, for example ["/dir/name.png"].
        param.put("pics", new JSONArray(mMinePotoList).toString());
        OkGoUtils.doStringPostRequest(this, param, "/v1/ta/complain", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                mDialog.dismiss();
                KeyboardUtil.hiddenKeyboard(ComplainActivity.this, mLlReturn);
                ToastUtil.show("投诉成功");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                mDialog.dismiss();
                // Both the upload dialog and the base-class progress indicator are dismissed on
                // failure, and the activity stays open so the user can submit again.
                pdDismiss();
            }
        });
    }

    private void post(List<String> mMinePotoList) {
        // This path uses the base-class progress indicator instead of mDialog, since no upload
        // dialog was shown.
        pdShow();
        Map<String, String> param = new HashMap<>();
        param.put("yunxinAccid", isChattingAccid);
        param.put("phone", mEtPhoneContent.getText().toString());
        param.put("text", mTvReportContent.getText().toString() + "：" + mEtComplainContent.getText().toString());
        param.put("pics", new JSONArray(mMinePotoList).toString());
        OkGoUtils.doStringPostRequest(this, param, "/v1/ta/complain", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                pdDismiss();
                KeyboardUtil.hiddenKeyboard(ComplainActivity.this, mLlReturn);
                ToastUtil.show("投诉成功");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                pdDismiss();
            }
        });
    }

}
