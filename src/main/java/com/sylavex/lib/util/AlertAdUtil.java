/*
 * Fetches popup configuration for a scene and shows it as a dialog. showAlertAdWithActivity posts
 * the scene to "/v1/popup/getPopupData", parses the reply into AlertViewInfo with GsonFactory, and
 * chooses between two displays. showAlertImg hands image fields to HomeDialogFragment through its
 * arguments. showAlertText builds an AlertDialog whose confirm button may open the link either in
 * WebViewActivity or through an external ACTION_VIEW intent.
 */
package com.sylavex.lib.util;

import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlertViewInfo;
import com.sylavex.lib.dialogFragment.HomeDialogFragment;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;

import java.util.Map;


public class AlertAdUtil {

    /**
     * 通过Activity来显示广告
     * @param activity
     * @param scene
     */
    public static void showAlertAdWithActivity(final BaseActivity activity, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        // Only the success callback is supplied, so a failed request shows nothing.
        NetRequestUtil.netSuccessRequest(activity, params, "/v1/popup/getPopupData", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String result) {
                AlertViewInfo alertViewInfo = GsonFactory.fromJson(result, AlertViewInfo.class);

                // GsonFactory.fromJson returns null on unparsable input, so malformed replies and
                // replies with isPopup false both end here silently.
                if (alertViewInfo == null || !alertViewInfo.getIsPopup()) {
                    return;
                }

                // Only isText equal to 0 gives the image dialog; any other value gives the text
                // dialog.
                if (alertViewInfo.getIsText() == 0) {   //图片弹窗
                    showAlertImg(activity, alertViewInfo);
                }else {
                    showAlertText(activity, alertViewInfo);
                }
            }
        });
    }

    /**
     * 显示图片弹窗
     */
    public static void showAlertImg(BaseActivity activity, AlertViewInfo alertViewInfo) {
        HomeDialogFragment homeDialogFragment = new HomeDialogFragment();

        Bundle bundle = new Bundle();
        // These four keys are the arguments handed to HomeDialogFragment; openType is stored as an
        // int.
        bundle.putString("picUrl", alertViewInfo.getPicUrl());
        bundle.putString("linkUrl", alertViewInfo.getLinkUrl());
        bundle.putString("title", alertViewInfo.getTitle());
        bundle.putInt("openType", alertViewInfo.getOpenType());

        homeDialogFragment.setArguments(bundle);
        // Shown on the activity's platform FragmentManager with an empty tag.
        homeDialogFragment.show(activity.getFragmentManager(),"");
    }

    /**
     * 显示文本弹窗
     */
    public static void showAlertText(final BaseActivity activity, final AlertViewInfo alertViewInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(alertViewInfo.getTitle());
        dialog.setMessage(alertViewInfo.getDescri());

        // Type 0 shows one confirm button that only dismisses; any other type adds a cancel button
        // and makes confirm open the link.
        if (alertViewInfo.getType() == 0) {
            dialog.setPositiveButton("确认",null);
        }else {
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = alertViewInfo.getLinkUrl();
                    // openType 0 opens the URL in WebViewActivity with title and url extras; any
                    // other value hands it to the system as an ACTION_VIEW intent.
                    if (alertViewInfo.getOpenType() == 0) {   // 跳转到内置浏览器
                        Bundle bundle = new Bundle();
                        bundle.putString("title", alertViewInfo.getTitle());
                        bundle.putString("url", url);

                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        ActivityUtils.startActivity(intent);
                    } else {
                        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The intent is started only when some installed activity can handle it;
                        // otherwise the click just closes the dialog.
                        if (action.resolveActivity(activity.getPackageManager()) != null) {
                            ActivityUtils.startActivity(action);
                        }
                    }
                }
            });
        }
        dialog.create().show();
    }

}
