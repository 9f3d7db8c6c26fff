/*
 * Central table of request addresses: five page URLs built from a domain looked up at runtime, one
 * fixed absolute URL, and many relative endpoint paths, each starting with the "/v1" or "/v2"
 * prefix defined below. The relative paths carry no scheme or host, so whatever sends the request
 * must supply one. The class holds only these constants and has no methods or other state. Two
 * pairs point at the same path under different names: LIKE_HER with IS_LIKE_URL, and
 * GETSELF_EDIT_URL with GET_SELF_EDITED_DATA. Editing one of a pair leaves the other unchanged.
 */
package com.sylavex.lib.okgoutils;

import com.sylavex.lib.util.DomainNameManager;

/**
 * Reading a field built only from the version prefixes does not initialize this class, because
 * such fields are compile-time constants copied into the caller. Reading any H5 URL does
 * initialize it, and that is when DomainNameManager is called.
 */
public class ApiConfig {
    /**
     * Being a compile-time constant, this prefix and every path made only from it are inlined into
     * the classes that use them. A change to the value therefore takes effect only after those
     * classes are recompiled; for example SIGN_IN compiles to "/v1/activity/sign".
     */
    public static final String API_VERSION = "/v1";
    /**
     * Used by exactly two endpoints, INIT_DATA_URL and GET_ACCOUNT_DETAIL, so INIT_DATA_URL reads
     * "/v2/init/getInitData". Moving either back to "/v1" means changing its own line, not this
     * value.
     */
    public static final String API_VERSION_V2 = "/v2";
    /**
     * Not a compile-time constant: the domain is fetched once, during class initialization, and
     * the five H5 URLs are concatenated from that single result, so a domain chosen later is not
     * seen by them. If getDomainName returned null, string concatenation would turn each into
     * "null/h5/…". The path is appended with no separator check, so the domain's exact trailing
     * form carries into every page URL.
     */
    public static final String COMMEN_H5= DomainNameManager.getDomainName();
    //用户协议
    public static final String USER_PROTOCOL_URL=COMMEN_H5+"/h5/userAgreement";
    //隐私政策
    public static final String USER_POLICY_URL=COMMEN_H5+"/h5/privacyAgreement";
    //绿色公约
    public static final String GREEN_CONVENTION_URL=COMMEN_H5+"/h5/greenConvention";
    /**
     * Same form as the other page URLs: the fetched domain followed by an "/h5/…" path, which
     * makes it absolute rather than relative like the endpoints below.
     */
    public static final String ANCHOR_APPLY_URL=COMMEN_H5+"/h5/anchorApply";
    //支付协议
    public static final String PAY_AGREEMENT_URL=COMMEN_H5+"/h5/payAgreement";

    //更新状态
    public static final String CHANGE_MESSAGE_HELPER_STATUS=API_VERSION+"/user/changeMessageHelperStatus";
    public static final String CHANGE_GROUPS_SENDER_STATUS=API_VERSION+"/messageHelper/changeGroupSenderStatus";
    //脚本化-获取用户编辑后的新数据
    public static final String GetSelfEditedDataNewUrL=API_VERSION+"/messageHelper/getSelfEditedDataNew";
    /**
     * Lives under /tribe while GET_DYNAMICS_URL lives under /ta, so the two reach separate server
     * routes despite their similar names.
     */
    public static final String NEW_GET_DYNAMICS_URL= API_VERSION +"/tribe/getActionListNew";

    //获取数据公共开关接口
    public static final String GET_SWITCH_DATA_URL=API_VERSION+"/messageHelper/getSwitchData";

    public static final String GetRankListUrl=API_VERSION+"/rank/getList";

    //上报第三方异常信息
    public static final String NIMLOGIN_ERROR_INFO=API_VERSION+"/im/sendErrorData";

    //删除账号
    public static final String DeleteSelfUrl=API_VERSION+"/user/deleteSelf";
    //开启跟关闭信息提示功能接口
    public static final String CLOSE_CHAT_NOTICE = API_VERSION+"/account/closeChatNotice";

    //脚本化-提交新编辑数据
    public static final String MessageHelperSubmitNewUrL=API_VERSION+"/messageHelper/submitNew";

    public static final String POST_LOCATION_URL=API_VERSION+"/user/submitLocationInfo";
    public static final String GetQuickTextList=API_VERSION+"/textChat/getQuickTextList";
    public static final String SaveQuickText=API_VERSION+"/textChat/saveQuickText";
    public static final String APP_STATUS_URL=API_VERSION+"/user/syncAppStatus";
    //脚本化-获取编辑过的数据
    public static final String GETSELF_EDIT_URL=API_VERSION+"/messageHelper/getSelfEditedData";
    public static final String GetZanSubmitUrl=API_VERSION+"/action/zanSubmit";
    public static final String GetActionGetListData=API_VERSION+"/action/getList";
    public static final String GetRelationshipData=API_VERSION+"/ta/getRelationshipData";
    //通话 APP直接申请
    public static final String GetApplyByOneFlowUrl=API_VERSION+"/voiceChat/applyByOneFlow";
    //举报
    public static final String ComplainUrl=API_VERSION+"/ext/complain";
    public static final String GetLocationDetail=API_VERSION+"/ext/getLocationDetail";
    //登录信息发送验证码
    public static final String SEND_PHONE_CODE_URL = API_VERSION+"/login/sendPhoneCode";
    /**
     * Resolves to "/v1/user/getGiftData", a different route from GetGiftsUrl, which is
     * "/v1/gift/getList".
     */
    public static final String GitGiftDataUrl=API_VERSION+"/user/getGiftData";
    //登录接口
    public static final String SUBMIT_URL = API_VERSION+"/login/submit";
    public static final String Get_TextChat_ImageYijian_Url=API_VERSION+"/textChat/imageYijian";
    //申请匹配
    public static final String SUBMIT_ONE_KEY_URL = API_VERSION+"/voiceChat/submitYijian";
    //提交短视频信息
    public static final String GET_SHORT_VIDEO_URL = API_VERSION+"/action/submit";
    public static final String GET_UPYUN_SIGN_URL = API_VERSION+"/upyun/getSignData";
    public static final String Get_TextChat_SubmitYijian_Url=API_VERSION+"/textChat/submitYijian";
    //初始化数据
    public static final String INIT_DATA_URL = API_VERSION_V2 + "/init/getInitData";
    //获取首页提示弹框的资料
    public static final String HOME_ALERT_URL = API_VERSION + "/popup/getPopupData";
    //获取打招呼列表
    public static final String GET_GREET_LIST_URL = API_VERSION+"/ta/getGreetList";
    //获取广场动态数据
    public static final String GET_DYNAMICS_URL = API_VERSION+"/ta/getActionList";
    public static final String GET_USER_SPECIAL_DATA = API_VERSION+"/im/getUserSpecialData";
    //获取视频列表数据
    public static final String GET_VIDEO_LIST_URL = API_VERSION+"/ta/getVideoList";
    //获取详情数据
    public static final String GET_DETAIL_INFO_URL = API_VERSION+"/ta/detail";
    //获取推荐用户列表
    public static final String REC_LIST_URL = API_VERSION + "/ta/getRecList";
    //异步申请视频或语音聊天
    public static final String POST_AUDIO_URL = API_VERSION + "/voiceChat/apply";
    //获取一键申请语音列表
    public static final String GET_ONE_KEY_LIST = API_VERSION + "/voiceChat/getYijianList";
    //获取通话记录数据
    public static final String VOICE_CHAT_HISTORY_LIST=API_VERSION+"/voiceChat/getHistoryList";
    //获取未操作列表获取
    public static final String VOICE_CHAT_NOTICE_LIST=API_VERSION+"/voiceChat/getNoticeList";
    //获取红包数据
    public static final String GET_PHONE_FEE = API_VERSION +"/activity/getPhoneFee";
    //获取红包列表
    public static final String PHONE_FEE_LIST = API_VERSION +"/activity/phoneFeeList";
    //签到
    public static final String SIGN_IN = API_VERSION +"/activity/sign";
    //上报答案
    public static final String UPLOAD_ANSWER = API_VERSION +"/im/answerAsk";
    /**
     * Same string as GETSELF_EDIT_URL, "/v1/messageHelper/getSelfEditedData". The two are
     * independent constants, so a change to one path must be copied to the other.
     */
    public static final String GET_SELF_EDITED_DATA = API_VERSION +"/messageHelper/getSelfEditedData";
    /**
     * Posts to "/messageHelper/submit", which differs from MessageHelperSubmitNewUrL
     * ("/messageHelper/submitNew"), so each constant reaches a separate route.
     */
    public static final String SUBMIT_SELF_EDITED_DATA = API_VERSION +"/messageHelper/submit";
    //获取出金限制
    public static final String GetWithdrawLimitUrl=API_VERSION+"/withdraw/getWithdrawLimit";
    //获取黑名单列表
    public static final String GetBlackListUrl=API_VERSION+"/user/getBanList";
    //获取提币数据
    public static final String GetWithdrawHistoryUrl=API_VERSION+"/withdraw/getWithdrawHistory";
    //提现
    public static final String WithdrawApplyUrl=API_VERSION+"/withdraw/withdrawApply";
    public static final String GET_DEFAULT_LIST=API_VERSION+"/messageHelper/getDefaultList";
    //点击喜欢
    public static final String LIKE_HER = API_VERSION +"/ta/like";
    //升级VIP钻石列表
    public static final String BUY_VIP_DIAMOND_URL = API_VERSION +"/goods/getGoodsAndPayInfo";
    //黑名单
    public static final String BlackListUrl=API_VERSION+"/user/ban";

    //获取敏感词列表
    public static final String GET_BAD_WORD_DATA = API_VERSION+"/init/getBadWordData";
    //绑定手机号
    public static final String BINDING_PHONE_URL = API_VERSION+"/user/bindPhone";
    //获取刷新token
    public static final String REFRESH_TOKEN_URL = API_VERSION+"/login/refreshToken";
    //CP列表信息
    public static final String RELATED_USER_LIST_URL = API_VERSION+"/user/getRelatedUserList";
    //PUBLISH
    public static final String PUBLISH_DYNAMIC_URL = API_VERSION+"/tribe/submitAction";
//    上传头像
    public static final String CHANGE_HEAD_IV_URL = API_VERSION+"/user/changeAvatar";
    public static final String CHANGE_USER_DETAIL_URL = API_VERSION+"/user/changeInfo";
    //获取个人详细信息
    public static final String GET_USER_DETAIL_URL = API_VERSION+"/user/detail";
    //获取基础信息
    public static final String GET_BASEINFO_URL = API_VERSION+"/user/baseInfo";

    public static final String CHANGE_LOCATION_ROAM = API_VERSION+"/user/locationRoam";
    //上传图片
    public static final String UPLOAD_PHOTOS_URL = API_VERSION+"/user/submitPhotos";
    //上传实名认证视频
    public static final String UP_VIDEO_URL = API_VERSION+"/user/submitRealTaAuth";
    //获取宝瓶列表信息
    public static final String GetBottleUrl=API_VERSION+"/bottle/getBottle";
    //获取更多宝瓶信息
    public static final String GetMoreBottleUrl=API_VERSION+"/bottle/getMoreBottle";
    //提交宝瓶求助信息信息
    public static final String SubmitBottleUrl=API_VERSION+"/bottle/submitBottle";
    //修改宝瓶求助信息信息
    public static final String ReSubmitBottleUrl=API_VERSION+"/bottle/reSubmitBottle";
    public static final String GetRecipientListUrl=API_VERSION+"/bottle/getRecipientList";
    public static final String GET_DIAMOND_LOG = API_VERSION+"/user/getDiamondLog";
    public static final String COMMEIT_CONTENT_URL = API_VERSION+"/tribe/submitComment";
    //获取动态列表
    public static final String GET_TRIBLE_LIST_NEW = API_VERSION+"/tribe/getTribeListNew";
    //获取动态列表
    public static final String GET_TRIBE_URL = API_VERSION+"/tribe/getList";
    //获取查看微信信息
    public static final String VIEW_CONTACT_URL = API_VERSION+"/ta/viewContactInfo";
    //获取查看手机号信息
    public static final String VIEW_PHONE_URL = API_VERSION+"/ta/viewPhoneInfo";
    //获取打赏列表
    public static final String GetGiftsUrl=API_VERSION+"/gift/getList";
    //赠送他礼物
    public static final String GiveGiftUrl=API_VERSION+"/ta/giveGift";
    /**
     * The second v2 path, resolving to "/v2/account/detail", while CLOSE_CHAT_NOTICE, the other
     * /account route here, uses the v1 prefix.
     */
    public static final String GET_ACCOUNT_DETAIL=API_VERSION_V2+"/account/detail";
    //获取支付宝支付信息
    public static final String GET_ALIPAY_INFO=API_VERSION+"/pay/alipayPay";
    //支付宝同步支付信息
    public static final String UPLOAD_ALIPAY_INFO=API_VERSION+"/pay/alipaySyncNotice";
    //获取微信支付信息
    public static final String GET_WECHAT_PAY_INFO=API_VERSION+"/pay/wxpayPay";

    //获取banner信息
    public static final String GET_BANNER_LIST = API_VERSION+"/banner/getBannerList";
    public static final String SAY_GREET_URL = API_VERSION+"/ta/greet";
    //是否喜欢她
    public static final String IS_LIKE_URL = API_VERSION+"/ta/like";
    //提交点赞
    public static final String SUBMIT_ZAN_URL = API_VERSION+"/tribe/submitZan";
    //上传微信支付信息
    public static final String UPLOAD_WECHAT_PAY_INFO = API_VERSION+"/pay/wxpaySyncNotice";
    /**
     * Absolute URL held as a literal, so it depends on neither the fetched domain nor the version
     * prefixes. Like the v1 and v2 paths, it is inlined into callers.
     */
    public static final String BOOK_CITY_URL = "http://novel.yoobooks.com/index.php/cms/index/index.html";

    /**
     * The three meeting routes share the "/v1/meeting" base and differ only in their last segment:
     * getList, join and submit.
     */
    public static final String MettingGetListUrl=API_VERSION+"/meeting/getList";
    public static final String MettingJoinUrl=API_VERSION+"/meeting/join";
    public static final String MettingSubmitUrl=API_VERSION+"/meeting/submit";

    public static final String SEARCH_TA=API_VERSION+"/search/ta";
    //提交状态
    public static final String SYNC_STATUS=API_VERSION+"/voiceChat/syncStatus";
    //举报Ta
    public static final String COMPLAIN_TA=API_VERSION+"/ta/complain";
}
