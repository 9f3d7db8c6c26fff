/*
 * Sends requests to the current domain plus a path. The headers carry device, app and user values
 * and a lowercase MD5 SIGN built over those values, the parameters and a private key. The reply is
 * parsed as BaseResponse and routed by code: 0 goes to onSuccess, -999 refreshes the token and
 * repeats the request, and other codes show toasts, open screens or purchase dialogs before
 * onFail. Unparsable bodies and transport errors report code "99999". netRequest stores the
 * timestamp before building headers, so the signed and sent T match the current call.
 */
package com.sylavex.lib.netRequestUtil;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import android.content.Context;
import android.os.Bundle;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.TokenInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.bean.BaseResponse;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.okgoutils.utils.StringArraySortUtil;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DomainNameManager;
import com.sylavex.lib.util.L;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

import unnamed.ResponseFormatter;
import unnamed.ToastUtil;
import unnamed.HttpClient;
import unnamed.ResponseCallback;
import unnamed.HttpHeaders;
import unnamed.HttpResponse;
import unnamed.HttpRequest;

/**
 * 网络请求工具类
 */
public class NetRequestUtil {


    /**
     * Only successes reach the caller; failures still show their toasts and screens inside
     * netRequest but are not passed on.
     */
    public static void netSuccessRequest(Context context, Map<String, String> paraMap, String url, final NetSuccessResultCallback callback) {
        NetRequestUtil.netRequest(context, paraMap, url, new NetResultCallback() {
            @Override
            public void onSuccess(String netResult) {
                callback.onSuccess(netResult);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * 网络请求方法
     *
     * @param context   上下文
     * @param paraMap   请求参数集合
     * @param url       请求接口路径
     * @param callback  请求结果回调
     */
    public static void netRequest(final Context context, final Map<String, String> paraMap, final String url, final NetResultCallback callback) {
        //保存timeStamp
        UserInfoManager.setCurTimeStamp(NetHeaderInfo.getCurTimeStamp());
        // Tagging with the bare path lets cancelNetRequest drop every pending call to that path.
        HttpRequest request = HttpClient
                .newRequest(DomainNameManager.getDomainName() + url)
                .tag(url)
                .headers(httpHeaderMap(paraMap, context))
                .params(paraMap);
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // Uses the body's toString as the JSON text; a null result means the body could
                // not be parsed and is reported as "99999".
                BaseResponse baseResponse = DataAnalysisUtil.jsonToBean(response.getBody().toString(), BaseResponse.class);
                if (baseResponse == null) {
                    callback.onFail("99999", "");
                    return;
                }
                int code = baseResponse.getCode();
                //请求结果打印
                try {
                    // Logging runs inside its own try, so a formatting error cannot stop the code
                    // handling below.
                    String baseResponseStr = ResponseFormatter.format(baseResponse);
                    L.v("url:" + url + "baseResponse:", baseResponseStr);
                    String basePara = new GsonBuilder().create().toJson(paraMap);
                    L.v("url:" + url + "basePara:", basePara);
                } catch (Exception e) {

                }
                // The caller is notified before setSpecialUrl runs, so the stored account flags
                // are not yet updated inside onSuccess.
                if (code == 0) {
                    callback.onSuccess(baseResponse.getData().toString());
                    /*==========请求成功进行一些特殊数据处理=================*/
                    NetRequestUtil.setSpecialUrl(baseResponse.getData().toString(), url);
                    //请求成功
                } else if (code == -999) {//token刷新
                    // Passing null parameters is allowed because headerMap skips a null map.
                    NetRequestUtil.netRequest(context, null, "/v1/login/refreshToken", new NetResultCallback() {
                        @Override
                        public void onSuccess(String netResult) {
                            TokenInfo tokenInfo = DataAnalysisUtil.jsonToBean(netResult, TokenInfo.class);
                            if (tokenInfo == null) {
                                callback.onFail("99999", "");
                                return;
                            }
                            UserInfoManager.setUserToken(tokenInfo.getToken());
                            UserInfoManager.setUserNimToken(tokenInfo.getYunxinToken());
                            //网易云信登录
                            nimLogin(UserInfoManager.getUserNimAccid(), UserInfoManager.getUserNimToken());
                            // The new tokens are stored first, so the repeated request signs and
                            // sends the new TOKEN. The call does not wait for the NIM login, and
                            // the original callback receives the final result.
                            NetRequestUtil.netRequest(context, paraMap, url, callback);
                        }

                        @Override
                        public void onFail(String failCode, String msg) {
                            callback.onFail(failCode, msg);
                        }
                    });
                } else if (code == -998) {//注册
                    ToastUtil.show("提示：" + baseResponse.getMsg());
                    ActivityUtil.startRegisterActivity();
                } else if (code == -100) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -101) {//提示
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -102) {//重新登录、注册
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                    ActivityUtil.startRegisterActivity();
                } else if (code == -103) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -104) {//购买金币
                    try {
                       // If showing the dialog throws, the catch falls back to a toast plus the
                       // diamond screen.
                       showGoodsDialog(context, 2, baseResponse.getMsg());
                    } catch (Exception e) {
                        ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                        ActivityUtil.startDiamondActivity();
                    }
                } else if (code == -105) {//跳转购买VIP
                    try {
                        showGoodsDialog(context, 1, baseResponse.getMsg());
                    } catch (Exception e) {
                        ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                        ActivityUtil.startVIPActivity();
                    }
                } else if (code == -106) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -107) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -201) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                } else if (code == -202) {
                    ToastUtil.show("提示：" + code + " " + baseResponse.getMsg());
                }
                // Every non-zero code except -999 ends here, including codes with no branch above.
                // For -999 the refresh chain reports to the callback instead.
                if (code != 0 && code != -999) {
                    callback.onFail(String.valueOf(code), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                super.onError(response);
                L.v("网络连接失败，请稍后再试:" + url, response.getException().getMessage());
                ToastUtil.show("网络连接失败，请检查网络设置");
                // Transport failures share "99999" with unparsable bodies, so callers cannot tell
                // the two apart by code.
                callback.onFail("99999", "");
            }
        });
    }

    //网易云信登录
    private static void nimLogin(String nimAccid, String nimToken) {
        LoginInfo info = new LoginInfo(nimAccid, nimToken);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };
        // The login result is ignored; all three callback methods are empty.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * 通过url 取消网络请求
     */
    public static void cancelNetRequest(String url) {
        // Matches the tag set in netRequest, so the url must be the same path string, without the
        // domain.
        HttpClient.cancelTag(HttpClient.getInstance().getOkHttpClient(), url);
    }


    /**
     * Sent as the INNERVERSION header after signing, so it is not covered by SIGN.
     */
    private static String INNERVERSION = "20200630";

    /**
     * 基础header参数map集合
     */
    public static Map<String, String> baseHeaderParaMap() {
        // Builds a new map on every call, with values read at that moment. T is whatever
        // netRequest stored last.
        Map<String, String> map = new HashMap<>();
        map.put("PLATFORM", NetHeaderInfo.getPlatForm());  //平台
        map.put("PLATFORMVERSION", NetHeaderInfo.getPlatFormVersion());  //平台版本
        map.put("APPCODE", NetHeaderInfo.getAppCode());  //APP编码
        map.put("VERSION", NetHeaderInfo.getVersion());  //代码的版本号
        map.put("CHANNELCODE", NetHeaderInfo.getChannelCode());  //渠道code
        map.put("TOKEN", UserInfoManager.getUserToken());  //提交登录成功后保存的身份令牌
        map.put("IMEI", UserInfoManager.getImei());  //IMEI
        map.put("T", UserInfoManager.getCurTimeStamp());  //请求时保存的时间戳
        return map;
    }

    /**
     * 网络请求参数集合，包括基础header参数和所有拼接的请求参数
     */
    public static Map<String, String> headerMap(Map<String, String> paraMap, Context context) {
        // Forms only the signing input. Request parameters are added last, so a parameter with the
        // same name as a base header replaces that value in the signature but not in the sent
        // headers.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.putAll(baseHeaderParaMap());  //所有基类header参数
        // The private key enters the signed map only and is never sent as a header or parameter.
        headerMap.put("privatekey","YOUR_PRIVATE_KEY");  //调用者在调用签名sign之前，将这个privateKey加上请求参数后一起生成sign 不用传入请求参数中
        if (paraMap != null) {
            headerMap.putAll(paraMap);  //所有请求参数
        }
        return headerMap;
    }

    /**
     * 拼接sign后转换成HttpHeaders
     */
    public static HttpHeaders httpHeaderMap(Map<String, String> paraMap, Context context) {
        // SIGN is the lowercase MD5 hex of the string StringArraySortUtil builds from the full
        // signing map.
        String sign = EncryptUtils.encryptMD5ToString(StringArraySortUtil.gtStitchingString(headerMap(paraMap, context))).toLowerCase();
        HttpHeaders httpHeaders = new HttpHeaders();
        //http header
        for (String key : NetRequestUtil.baseHeaderParaMap().keySet()) {
            httpHeaders.put(key, NetRequestUtil.baseHeaderParaMap().get(key));
        }
        httpHeaders.put("SIGN", sign);  //加密串 参与加密的参数：所有请求参数 包含基础header部分字段 和 body参数，但是header中的SIGN不参与加密
        // This header and the ones below it are added after the signature, so the server cannot
        // check them against SIGN.
        httpHeaders.put("DEVICEID", NetHeaderInfo.getDeviceId());  //设备ID
        httpHeaders.put("BUNDLEID", NetHeaderInfo.getBundleId());  //bundleId
        httpHeaders.put("INNERVERSION", INNERVERSION);  //后台自己记录的版本号
        httpHeaders.put("HASLETTER", "0");  //是否允许接收信件 1：是，0：否
        httpHeaders.put("HASNOBLE", "0");  //贵族身份 1：是，0：否
        httpHeaders.put("IMEIORIGIN", UserInfoManager.getUserImeiOrigin());  //原始IMEI
        return httpHeaders;
    }


    /**
     * Acts only for the account detail path, turning each record flag on when its field equals 1.
     */
    private static void setSpecialUrl(String data,String url) {
        if (url.equals("/v2/account/detail")) {
            AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(data, AccountDetailInfo.class);
            UserInfoManager.setIsRecordVideo(accountDetailInfo.getIsRecordVideo()==1);
            UserInfoManager.setIsRecordVoice(accountDetailInfo.getIsRecordVoice()==1);
            return;
        }
    }



    /**
     * 显示购买框
     * @param type  1 购买vip  2.购买金币
     */
    private static void showGoodsDialog(Context context,int type, String voiceChatRightMsg) {
        // Popup type 1 picks the payment dialog; any other value picks the chat-rights dialog,
        // which also shows the server message.
        if (UserInfoManager.getInterceptPopupType() == 1) {
            NewPayWayDialogFragment dialog = new NewPayWayDialogFragment();
            Bundle bundle = new Bundle();
            // The type goes to both dialogs as a string, "1" for VIP and "2" for coins.
            bundle.putString("chatRightRedirect", type + "");
            bundle.putInt("bannerIndex", 7);
            dialog.setArguments(bundle);
            dialog.show(ActivityUtils.getActivityByContext(context).getFragmentManager(), "");
        } else {
            VoiceChatMsgDialogFragment dialog = new VoiceChatMsgDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("voiceChatRightMsg", voiceChatRightMsg);
            bundle.putString("voiceChatRightRedirect", type + "");
            dialog.setArguments(bundle);
            dialog.show(ActivityUtils.getActivityByContext(context).getFragmentManager(), "");
        }
    }

}
