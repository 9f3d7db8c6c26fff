/*
 * Shows an image banner loaded from the "picUrl" argument, with a visible close icon. Tapping the
 * image opens "linkUrl" and then dismisses the dialog. When "openType" is 0, the link opens in the
 * app's WebViewActivity with "title" as its title; otherwise it opens in whatever app handles
 * ACTION_VIEW for that URL. Unlike the other dialogs, it leaves the default cancel behavior in
 * place and inflates with getActivity() rather than a stored context.
 */
package com.sylavex.lib.dialogFragment;

import com.liaohai.sq.R;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.util.ImageloaderUtil;

public class HomeDialogFragment extends DialogFragment implements View.OnClickListener {

    private String picUrl;
    private String linkUrl;
    private String title;
    private int openType;
    private ImageView mIvAdvertising;
    private ImageView mIvDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            picUrl = bundle.getString("picUrl");
            linkUrl = bundle.getString("linkUrl");
            title = bundle.getString("title");
            // Bundle.getInt returns 0 for a missing key, and the field also defaults to 0 without
            // arguments, so the in-app web view is the default route.
            openType = bundle.getInt("openType");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog, null);
        mIvAdvertising = view.findViewById(R.id.iv_advertising);
        mIvAdvertising.setOnClickListener(this);
        ImageloaderUtil.load(mIvAdvertising, picUrl);

        mIvDismiss = view.findViewById(R.id.iv_dismiss);
        mIvDismiss.setVisibility(View.VISIBLE);
        mIvDismiss.setOnClickListener(this);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_advertising) {
            if (openType == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                // The extras are keyed "title" and "url" for WebViewActivity.
                bundle.putString("url", linkUrl);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                //启动外部网页
                Uri uri = Uri.parse(linkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app can handle the URI; the start
                // is then skipped, but the dialog is still dismissed below.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            dismissDialog();
        } else if (id == R.id.iv_dismiss) {
            dismissDialog();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from super.show is swallowed, so a show attempted after the
            // state was saved does nothing.
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public void dismissDialog() {
        // Returns early without a live activity; otherwise the dialog is dismissed without a
        // state-loss check.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }
}
