package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.event.CloseActivityEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WxH5PayActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_h5);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras, mWebView is never looked up or loaded, so the screen stays blank.
            return;
        }

        final String url = bundle.getString("url");
        final String referer = bundle.getString("referer");

        mWebView = (WebView) findViewById(R.id.webView_wxpay_h5);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // loadUrl attaches these headers only to this one request, which is why the client below
        // builds the Referer header again for each navigation.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        mWebView.loadUrl(url, extraHeaders);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // weixin:// links are handed to the WeChat app
                if (url.startsWith("weixin://")) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }

                // Every other URL is loaded here by hand so that it carries the same Referer.
                // Returning true stops the WebView from also loading it on its own without the
                // header.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", referer);
                view.loadUrl(url, extraHeaders);

                // The success and failure markers get the same handling: finish this activity,
                // then post the close event with an empty string.
                if (url.contains("wxpayH5Succss")) {
                    finish();
                    EventBus.getDefault().post(new CloseActivityEvent(""));
                }
                if (url.contains("wxpayH5Fail")) {
                    finish();
                    EventBus.getDefault().post(new CloseActivityEvent(""));
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();

            }

        });
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("微信支付");
    }

    @Override
    public void setListener() {
        super.setListener();
    }
}
