/*
 * Shows a WebView that loads the URL from the launching Intent's "url" extra, titles the screen
 * from its "title" extra, and overlays a thin progress bar while pages load. For URLs that
 * DomainNameManager accepts, both the first load and later navigations send app headers plus an
 * MD5 SIGN computed over them, and three URL keywords hand off to native screens instead. Page
 * file inputs open a CustomDialog, and the picked image Uri comes back through onActivityResult to
 * whichever ValueCallback the WebView left pending. Page downloads ask for storage permission,
 * stream the file on a worker thread into the app's external Downloads/apk folder, report progress
 * through the handler, and then open the package installer.
 */
package com.sylavex.lib.activity;

import com.blankj.utilcode.util.EncryptUtils;
import java.util.HashMap;
import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.dialog.CustomDialog;
import com.sylavex.lib.interf.DownLoadFileCallBack;
import com.sylavex.lib.netRequestUtil.NetHeaderInfo;
import com.sylavex.lib.okgoutils.utils.StringArraySortUtil;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DomainNameManager;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.MyDialogTool;
import com.sylavex.lib.view.ProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import unnamed.DensityUtil;
import android.app.AlertDialog;
import unnamed.ToastUtil;

/**
 * State is shared between the WebView callbacks, the chooser dialog, onActivityResult and the
 * download worker; the worker never touches views itself and only posts messages to handler.
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private WebSettings mSettings;
    private WebSettings mSettings1;
    private TextView currentInfo;
    private ProgressBar progressbar;
    private TextView fileNameview;
    /**
     * Values for Message.what sent from the download thread; handleMessage switches on them, so
     * the four must stay distinct.
     */
    private final int ERROR = -1;  //下载失败
    private final int DOWNLOADING = 1;//下载中
    private final int DOWNLOADED = 2;//下载完成
    private final int BEGINE_DOWNLOAD = 0;//开始下载
    /**
     * Copies of the onDownloadStart arguments, kept so the asynchronous permission callback can
     * read them; a second download before the grant overwrites them.
     */
    private String urls;
    private String mimetypes;
    private String contentDispositions;
    private ProgressView mProgressView;
    private LinearLayout mLlReturn;

    private WebView mWeb;
    private FrameLayout mLlContainer;
    private ProgressBar mPb;
    private TextView mTvWebTitle;
    private ImageView mIvReturn;
    private ImageView mIvHome ;
    public static final int REQUEST_ALBUM =100;
    private static final int REQUEST_CAMERA =101;
    /**
     * Pending callback for the older single-Uri openFileChooser path. It and uploadMessage must
     * each be answered once, even with null, and then cleared, so the page's file input can ask
     * again.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it takes an array, and null means nothing was
     * chosen.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private CustomDialog menuDialog;
    /**
     * Target Uri that the camera app writes to through EXTRA_OUTPUT; onActivityResult delivers
     * this Uri instead of reading one from the result Intent.
     */
    private Uri cameraUri ;
    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up ll_return and webView.
        setContentView(R.layout.activity_web);
        Log.v(TAG,"onCrate执行了");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLlReturn = findViewById(R.id.ll_return);
        mWebView = findViewById(R.id.webView);
        // The progress view is created before the WebView is set up because onProgressChanged uses
        // mProgressView without a null check.
        initProgressView();//加载动画
        initWebView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The on-screen back control behaves like the hardware back key in onKeyDown: step back in
        // page history, or close the screen when there is none.
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {

        // Settings are applied before the first loadUrl further down in this method so that the
        // first page already gets them.
        mSettings = mWebView.getSettings();

        //启用js功能
        mSettings.setJavaScriptEnabled(true);
        //启用DOM Storage API，就是sessionStorage和localStorage功能，启用
        mSettings.setDomStorageEnabled(true);
        //是否启用本地数据库对h5网页中的数据进行缓存
        mSettings.setDatabaseEnabled(true);

        //允许js自动打开窗口
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //默认编码
        mSettings.setDefaultTextEncodingName("utf-8");
        //缩放至屏幕的大小
        mSettings.setUseWideViewPort(true);
        // Wide viewport plus overview mode makes pages designed for desktop widths scale down to
        // fit the screen.
        mSettings.setLoadWithOverviewMode(true);
        //是否加载图片
        mSettings.setBlockNetworkImage(false);
        // Links that the WebView treats as downloads go to MyWebViewDownLoadListener and are not
        // shown as pages.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

        // Mixed-content mode and third-party cookies exist only from API 21, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上以兼容模式加载http和https混合的页面
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //5.0以上允许加载第三方cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        L.e(TAG,"URL"+getIntent().getExtras().getString("url"));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is filled and then hidden; onPageFinished hides it as well, so
                // whichever arrives first removes it.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    mProgressView.setProgress(100);
                    mProgressView.setVisibility(View.GONE);
                } else {
                    //更新进度
                    mProgressView.setProgress(newProgress);
                }
                L.v("Web", "页面加载进度" + newProgress);
            }



            // These openFileChooser variants match the signatures that WebViews before API 21
            // called by name; each one stores the single-Uri callback and shows the same chooser
            // menu.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                showMenuDialog();
            }

            // For Android  >= 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null before the new one
                // replaces it, so the earlier request is closed rather than lost.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Log.e(TAG,"打开弹框执行了111");
                showMenuDialog();
                // Returning true tells the WebView that this activity now owns filePathCallback
                // and will answer it.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Log.e(TAG,"打开弹框执行了4.1");
                 showMenuDialog();
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Log.e(TAG,"打开弹框执行了");
                 showMenuDialog();
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                if (mProgressView != null) {
                    mProgressView.setProgress(10);
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressView != null) {
                    //进度条消失
                    mProgressView.setVisibility(View.GONE);
                    L.v("Web", "页面加载完成了");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mProgressView != null) {
                    //显示进度条
                    mProgressView.setProgress(10);
                    mProgressView.setVisibility(View.VISIBLE);
                }
                // startsWith("http") also matches https URLs, so the second test never changes the
                // outcome. The two branches split on whether DomainNameManager claims the URL:
                // claimed URLs get signed headers, other http(s) URLs load plain, and other
                // schemes fall through to default handling.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))
                        && DomainNameManager.isBelongMyDomainName(url)) {
                    // SIGN is added last because it is the lower-case MD5 hex of the string
                    // gtStitchingString builds from the other eight entries; adding or renaming a
                    // header changes that input and therefore the signature.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("PLATFORM", NetHeaderInfo.getPlatForm());
                    headers.put("PLATFORMVERSION", NetHeaderInfo.getPlatFormVersion());
                    headers.put("APPCODE", NetHeaderInfo.getAppCode());
                    headers.put("VERSION", NetHeaderInfo.getVersion());
                    headers.put("CHANNELCODE", NetHeaderInfo.getChannelCode());
                    headers.put("TOKEN", UserInfoManager.getUserToken());
                    headers.put("IMEI", UserInfoManager.getImei());
                    headers.put("T", NetHeaderInfo.getCurTimeStamp());
                    headers.put("SIGN", EncryptUtils.encryptMD5ToString(StringArraySortUtil.gtStitchingString(headers)).toLowerCase());
                    // The page is loaded before the keyword checks. The checks are separate ifs,
                    // so a URL containing more than one keyword triggers every matching branch.
                    mWebView.loadUrl(url, headers);
                    if(url.contains("anchorApply")){
                        // "anchorApply" opens the native application screen only when getUserSex()
                        // returns 1; any other value shows a toast. Both paths close this
                        // activity.
                        if(UserInfoManager.getUserSex() == 1){
                            ActivityUtil.startAnchorApplyActivity();
                            finish();
                        }else{
                            ToastUtil.show("只有女用户才可以申请主播哟!");
                            finish();
                        }
                    }
                    if(url.contains("vipPay")){
                        ActivityUtil.startVIPActivity();
                        finish();
                    }
                    if(url.contains("diamondPay")){
                        ActivityUtil.startDiamondActivity();
                        finish();
                    }
                    // Returning true in both http(s) branches stops the WebView from also loading
                    // the URL itself, because loadUrl was already called here.
                    return true;
                } else if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    mWebView.loadUrl(url);
                    return true;
                }
                // Non-http schemes are left to the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // The first load mirrors the signing branch of shouldOverrideUrlLoading. Unlike that
        // method, the fallback here loads any non-empty URL, not only http(s) ones.
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String url = bundle.getString("url");

            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))
                    && DomainNameManager.isBelongMyDomainName(url)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("PLATFORM", NetHeaderInfo.getPlatForm());
                headers.put("PLATFORMVERSION", NetHeaderInfo.getPlatFormVersion());
                headers.put("APPCODE", NetHeaderInfo.getAppCode());
                headers.put("VERSION", NetHeaderInfo.getVersion());
                headers.put("CHANNELCODE", NetHeaderInfo.getChannelCode());
                headers.put("TOKEN", UserInfoManager.getUserToken());
                headers.put("IMEI", UserInfoManager.getImei());
                headers.put("T", NetHeaderInfo.getCurTimeStamp());
                headers.put("SIGN", EncryptUtils.encryptMD5ToString(StringArraySortUtil.gtStitchingString(headers)).toLowerCase());
                mWebView.loadUrl(bundle.getString("url"), headers);
            } else if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(bundle.getString("url"));
            }
        }

    }

    @Override
    public void initData() {
        super.initData();

        // The title extra may be absent; initTitle then receives null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title");
            initTitle(title);
            Log.v(TAG, "initDa执行了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading blank content and clearing history stops the current page. The view is detached
        // from its parent before destroy(). Nulling the field makes a repeated call skip this
        // block.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否退出APP
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // The back key is always consumed here: it steps back in page history when possible
            // and otherwise finishes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }else{
                finish();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is built once on first use and reused; its listeners read the callback fields as
     * they are when it closes.
     */
    private void showMenuDialog() {
        if (menuDialog == null) {
           initMenuDialog();
        }
        menuDialog.show();
    }

    /**
     * 初始化弹出菜单
     */
    private void initMenuDialog() {
        menuDialog = new CustomDialog(WebViewActivity.this, R.style.customDialogStyle);
        menuDialog.setCanceledOnTouchOutside(true);
        // Tapping outside cancels the dialog, and both cancel and dismiss answer any pending
        // callback with null. That way the page is never left waiting when the user backs out.
        menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });

        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG, "onDismiss: on dismiss");
                Log.e(TAG, "onDismiss: on dismiss");
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }



            }
        });
        // These runnables are what the dialog calls for its two menu options.
        menuDialog.setTakePhotoRunnable(new Runnable() {
            @Override
            public void run() {
                Log.v("Web","点击拍摄图片执行了");
            }
        });
        menuDialog.setTakePictureRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // Dismissing here does not drop the result. Dialog delivers its dismiss listener through a
        // posted message, so the code below hands the result over and clears the fields first, and
        // the listener then has nothing left to answer.
        if (menuDialog != null) {
            menuDialog.dismiss();

        }


        if (requestCode == REQUEST_ALBUM){
            Log.e("Webview", "从相册选择图片");
            // On API 21 and later, the album result is delivered only when it is a content Uri,
            // such as one from the media store, wrapped in a one-element array. A null Intent,
            // null data or another scheme returns early and leaves uploadMessage pending until the
            // dismiss listener answers it with null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 版本5.0以上就执行
                if (null == uploadMessage) return;
                if (intent == null) return;
                Uri result = intent.getData();
                if (result == null) return;
                if ("content".equalsIgnoreCase(result.getScheme())) {

                    uploadMessage.onReceiveValue(new Uri[]{result});
                    uploadMessage=null;
                    return;
                }
            } else { //android版本低于5.0就执行
                // Before API 21, data is taken only on RESULT_OK; a cancelled pick delivers null,
                // which still completes the request.
                if (null == mUploadMessage) return;
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                Log.e("Webview", "ivUrl21以下" + result);
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }else if (requestCode == REQUEST_CAMERA ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 版本5.0以上就执行

                // On API 21 and later, cameraUri is sent whenever it was set, without reading the
                // result Intent. uploadMessage is cleared in every case that reaches this point.
                if (null == uploadMessage) return;

                if(cameraUri!=null) {
                    uploadMessage.onReceiveValue(new Uri[]{cameraUri});
                    cameraUri=null;
                        Log.e("Webview", "打开相机拍照获取了camerauri" + cameraUri);
                    }

                uploadMessage=null;
            } else { //android版本低于5.0就执行
                // Before API 21, a Uri returned in the result Intent wins; otherwise the prepared
                // cameraUri is delivered.
                if (null == mUploadMessage) return;
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (result == null) {
                    mUploadMessage.onReceiveValue(cameraUri);
                } else {
                    mUploadMessage.onReceiveValue(result);
                }
                mUploadMessage = null;

            }
        }
        else {
            // Any other request code only shows a toast; pending callbacks are then answered by
            // the dialog's dismiss listener.
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();

    }

        Log.e("Webview", "onActivityresult执行了" );
    }

    /**
     * Queries every column of contentUri and returns the DATA value from the first row.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no such column,
     * and the cursor is closed in finally on every path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  null,  null,  null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a target such as DCIM/browser-photos/123456789.jpg, named by the current milliseconds
     * so repeated shots do not collide. It stores the Uri in cameraUri and starts the camera with
     * REQUEST_CAMERA.
     */
    private void getImageFromCamera() {
        String dirPath = "";
        Log.v("Web","点击打开了相机");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//拍照时存储的文件夹名称
        File fileDir = new File(dir.getAbsolutePath() + File.separator + "browser-photos");
        fileDir.mkdirs();
        dirPath = fileDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraUri =Uri.fromFile(new File(dirPath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(dirPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//文件存储路径
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens a picker over external media-store images; the chosen item comes back to
     * onActivityResult under REQUEST_ALBUM.
     */
    private void getImageFromAlbum() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_ALBUM);
    }
    /**
     * The 3dp bar is added as a child of the WebView itself, so it sits over the top edge of the
     * page rather than taking layout space.
     */
    private void initProgressView() {
        mProgressView = new ProgressView(this);
        mProgressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 3)));
        mProgressView.setColor(ContextCompat.getColor(this,R.color.c_5cb85c));
        mWebView.addView(mProgressView);
    }

    /**
     * Bridges WebView downloads to the permission flow: it saves the arguments into the activity
     * fields and then asks for WRITE_EXTERNAL_STORAGE.
     */
    class MyWebViewDownLoadListener implements DownloadListener {

        private MyWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            urls = url;
            contentDispositions = contentDisposition;
            mimetypes = mimetype;
            // Granting starts downloading with the saved fields. Denial shows a dialog where
            // cancel opens the app's system settings; both buttons finish the activity.
            PermissionUtils.permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    downloading(urls, contentDispositions, mimetypes);
                }

                @Override
                public void onDenied() {
                    MyDialogTool.showCustomDialog(WebViewActivity.this, "App需要访问存储权限才能正常使用", new MyDialogTool.DialogCallBack() {
                        @Override
                        public void setOnCancelListener() {
                            PermissionUtils.launchAppDetailsSettings();
                            finish();
                        }

                        @Override
                        public void setOnConfrimListener() {
                            finish();
                        }
                    });
                }
            }).request();
        }
    }

    /**
     * 下载
     */
    private void downloading(String url, String contentDisposition, String mimetype) {

        // The progress dialog cannot be cancelled by back or outside taps. Its yingchan button
        // only hides it, while the worker thread keeps downloading and still posts to handler.
        View view = LayoutInflater.from(this).inflate(R.layout.view_download, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        currentInfo = view.findViewById(R.id.currentInfo);
        final TextView yingcan = view.findViewById(R.id.yingchan);
        fileNameview = view.findViewById(R.id.fileNameview);
        progressbar = view.findViewById(R.id.progressbar);
        // guessFileName derives the name from the URL, Content-Disposition and MIME type.
        // fileNameview keeps it, and reSetupApk later reads it back as the file name.
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        fileNameview.setText(fileName);
        final AlertDialog dialog = builder.create();
        yingcan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(WebViewActivity.this, "已隐藏,正在后台下载，下载完会自动安装！", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();

        pdDismiss();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the blocking download off the main thread. Each callback turns byte
                    // counts into KB by integer division by 1000, so 2,500,000 bytes becomes arg1
                    // = 2500, and posts a Message for the handler to show.
                    downloadFile(url, fileName, new DownLoadFileCallBack() {
                        @Override
                        public void beginDown(int lens) {
                            Message message = new Message();
                            message.arg1 = lens / 1000;
                            message.what = BEGINE_DOWNLOAD;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void downLoading(int lens, int downLoaded) {
                            Message message = new Message();
                            message.arg1 = lens / 1000;
                            message.arg2 = downLoaded / 1000;
                            message.what = DOWNLOADING;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void finishDownLoad(File file, int lens, int downLoaded) {
                            Message message = new Message();
                            message.arg1 = lens / 1000;
                            message.arg2 = downLoaded / 1000;
                            message.obj = file;
                            message.what = DOWNLOADED;
                            handler.sendMessage(message);
                        }
                    });
                } catch (IOException e) {
                    // An IOException, including the size and completeness failures thrown by
                    // downloadFile, becomes an ERROR message that carries its text.
                    Message message = new Message();
                    message.obj = e.getMessage();
                    message.what = ERROR;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * 创建文件用于保存下载的文件
     */

    public void downloadFile(String url, String filename, DownLoadFileCallBack callBack) throws IOException {
        // Saves to the app's external Downloads/apk/<filename>, creating the folder if needed, and
        // overwrites an existing file of the same name.
        URL murl = new URL(url);
        //获取下载外部空间应用下创建的文件
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/");
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("folder", file.toString());
        //创建要下载的文件
        File temp = new File(file, filename);
        Log.e("temp", temp.toString());
        //创建链接
        URLConnection connections = murl.openConnection();
        //建立链接
        connections.connect();
        InputStream is = connections.getInputStream();
        try {
            int lens = connections.getContentLength();
            // A missing or non-positive Content-Length is refused with an IOException, because
            // progress and the completeness check below both depend on knowing the total size.
            if (lens > 0) {
                if (is == null) {
                    throw new RuntimeException("stream is null");
                }
                //创建文件流
                FileOutputStream fos = new FileOutputStream(temp);
                byte[] buf = new byte[1024];
                int length = 0;
                int downLoaded = 0;
                try {
                    callBack.beginDown(lens);
                    // Reads in 1024-byte chunks and reports the running total after each chunk;
                    // fos is closed in finally even if a read or write fails.
                    while ((length = is.read(buf)) != -1) {
                        fos.write(buf, 0, length);
                        downLoaded += length;
                        //文件的总大小，已下载的总共的数据
                        callBack.downLoading(lens, downLoaded);
                    }
                } finally {
                    fos.close();
                }

                // When fewer bytes arrived than announced, for example 4096 of 5000, the partial
                // file is deleted and an IOException is raised, so finishDownLoad is never
                // reached.
                if (downLoaded != lens) {
                    //下载不完整时删除已下载的文件
                    File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/");
                    apkFile = new File(apkFile, filename);
                    apkFile.delete();
                    temp = null;
                    throw new IOException("下载不完整");
                }
                callBack.finishDownLoad(temp, lens, downLoaded);
                //关闭流
                try {
                    // is is closed here and again in the outer finally; the second close also
                    // covers the paths that throw before this point.
                    is.close();
                } catch (Exception e) {
                    Log.e("tag", "error: " + e.getMessage(), e);
                }
            } else {
                throw new IOException("无法获知文件大小 ");
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may update the dialog views.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    currentInfo.setText("正在下载:总大小－" + msg.arg1 + "KB,已下载-" + msg.arg2 + "KB");
                    // The percentage is arg2 * 100 / arg1, so 1250 of 2500 KB gives 50. Files
                    // under 1000 bytes give arg1 = 0, which takes the error-text branch instead of
                    // dividing by zero.
                    if (msg.arg1 != 0) {
                        int progress = msg.arg2 * 100 / msg.arg1;
                        progressbar.setProgress(progress);
                    } else {
                        currentInfo.setText("数据有误，文件大小为0KB");
                    }
                    break;
                case DOWNLOADED:
                    reSetupApk();
                    break;
                case BEGINE_DOWNLOAD:
                    currentInfo.setText("开始下载:总大小" + msg.arg1 + "KB");
                    break;
                case ERROR:
                    currentInfo.setText("下载发生异常，下载失败!异常:" + msg.obj);
                    break;
            }
        }
    };

    /**
     * 安装apk
     */

    private void reSetupApk() {

        // The file name is read back from the dialog label set in downloading and joined with the
        // same Downloads/apk folder that downloadFile wrote to.
        String path = fileNameview.getText().toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the installer needs a content Uri with read permission from the FileProvider
        // authority named here; below that a plain file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/apk/", path);
            Log.e("file", file.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(this, "com.sylavex.penguin.fileprovider", file);
            Log.e("file", apkUri.toString());

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/apk/", path)), "application/vnd.android.package-archive");
        }

        // The installer is started and this screen closes, ending the web session.
        startActivity(intent);
        finish();
    }


}
