/*
 * Keeps user, session, chat, customer-service and app settings in the key-value store behind
 * PrefsUtil, as static getter and setter pairs over private key constants. The class holds no
 * state of its own beyond those constants, so each getter asks PrefsUtil afresh, and a value set
 * anywhere is seen by the next read anywhere. Getters return whatever PrefsUtil yields for a
 * missing key. The exceptions are getAppCode and getAppChannel, which fall back to fixed strings.
 * WXPayEntryActivity reads the WeChat pay app id and the server pay id stored here to register
 * with the WeChat SDK and to report a payment result.
 */
package com.sylavex.lib;

import android.text.TextUtils;

import unnamed.PrefsUtil;

/**
 * Every member is static and no constructor is declared, so callers use the class name directly.
 * An instance made through the implicit constructor would carry no data.
 */
public class UserInfoManager {
    /**key-已经初始化了的数据*/
    private static final String KEY_INIT_DATA = "initData";
    /**key-是否显示一键匹配*/
    private static final String KEY_IS_SHOW_ONE_KEY_MATCH = "isShowOneKeyMatch";
    /**key-是否显示未读消息通知*/
    private static final String KEY_IS_SHOW_NEW_MSG_TOAST = "isShowNewMsgToast";
    /**
     * This old timestamp and the current timestamp below are both stored as strings, not numbers,
     * so any arithmetic on them needs parsing by the caller.
     */
    private static final String KEY_OLD_TIME_STAMP = "oldTimeStamp";
    /**当前手机时间戳*/
    private static final String KEY_CUR_TIME_STAMP = "curTimeStamp";
    /**
     * Each constant's string value is the name under which its data is stored. Changing a value
     * leaves data saved under the old name unreachable through these methods, so the values have
     * to stay stable once used.
     */
    private static final String KEY_IMEI = "IMEI";
    /**
     * The QQ, WeChat and phone customer-service contacts, the service time and the service
     * description are each stored as plain strings. They are read and written only through their
     * matching getter and setter pair.
     */
    private static final String KEY_QQ_SERVICE = "qqService";
    private static final String KEY_WEIXIN_SERVICE = "weixinService";
    private static final String KEY_PHONE_SERVICE = "phoneService";
    private static final String KEY_SERVICE_TIME = "serviceTime";
    /**
     * These three customer-service account ids are separate keys, so setting one never changes the
     * other two.
     */
    private static final String KEY_YUNXIN_SERVICE_ACCID = "yunxinServiceAccid";
    private static final String KEY_GREET_SERVICE_ACCID = "greetServiceAccid";
    private static final String KEY_NOTICE_SERVICE_ACCID = "noticeServiceAccid";
    private static final String KEY_SERVICE_DESC = "serviceDesc";
    /**是否开启推送*/
    private static final String KEY_IS_PUSH = "isPush";
    /**show页面类型*/
    private static final String KEY_SHOW_UI_TYPE = "showUiType";
    /**拦截弹窗类型*/
    private static final String KEY_INTERCEPT_POPUP_TYPE = "interceptPopupType";
    /**性别*/
    private static final String KEY_USER_SEX = "userSex";
    /**年龄*/
    private static final String KEY_USER_AGE = "userAge";
    /**是否是主播*/
    private static final String KEY_USER_IS_ANCHOR = "userIsAnchor";
    /**清空消息*/
    private static final String KEY_CLEAR_MESSAGE_LIST = "clearMessageList";
    /**用户ID*/
    private static final String KEY_USER_ID = "userId";
    /**用户name*/
    private static final String KEY_USER_NAME = "userName";
    /**用户的头像*/
    private static final String KEY_USER_AVATAR = "userAvatar";
    /**用户手机号码*/
    private static final String KEY_USER_PHONE = "userPhone";
    /**用户token*/
    private static final String KEY_USER_TOKEN = "userToken";
    /**用户云信的Accid*/
    private static final String KEY_USER_NIM_ACCID = "userNimAccid";
    /**用户云信的Token*/
    private static final String KEY_USER_NIM_TOKEN = "userNimToken";
    /**
     * Despite the "is" prefix, this key and the other isChatting keys hold values and not flags:
     * an accid string, a name string, an int uid and an int sex code.
     */
    private static final String KEY_IS_CHATTING_ACCID = "isChattingAccid";
    /**包名*/
    private static final String KEY_BUNDLEID = "bundleid";
    /**imei未加密原文*/
    private static final String KEY_IMEI_ORIGIN = "imeiOrigin";

    /**
     * Certification state is stored as a string. Callers compare it as text, not as a number.
     */
    private static final String KEY_HOST_CERTIFICATION_STATE = "hostCertificationState";
    public static final String KEY_PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";
    /**活动场景*/
    private static final String KEY_ACTIVITY_SCENE = "activityScene";

    /**
     * WXPayEntryActivity.syncPayStatus reads this key and sends nothing when it is empty. It must
     * therefore be set before the WeChat pay result comes back.
     */
    private static final String KEY_SERVICE_PAY_ID = "servicePayId";
    /**
     * WXPayEntryActivity.onCreate reads this key and never creates the WeChat API when it is
     * empty. It must therefore be set before that activity starts.
     */
    private static final String KEY_WECHAT_PAY_APP_ID = "weChatPayAppId";
    /**当前会话id*/
    private static final String KEY_CURRENT_CHAT_ID = "currentChatId";
    /**
     * The video and voice recording flags use separate boolean keys, so one can be on while the
     * other is off.
     */
    private static final String KEY_IS_RECORD_VIDEO = "isRecordVideo";
    private static final String KEY_IS_RECORD_VOICE = "isRecordVoice";
    /**视频缩小*/
    private static final String KEY_IS_FOLD_AVCHAT = "isFoldAvchat";
    // 是否在语音聊天中
    private static final String KEY_IS_CHATING_AUDIO = "isChatingAudio";
    /**风格编号*/
    private static final String KEY_STYLENO = "styleNo";
    /**
     * The auto-answer setting is a boolean. The bad-words list is kept as one single string, and
     * any splitting into words is left to the caller.
     */
    private static final String KEY_IS_AUTO_ANSWER_PHONE = "isAutoAnswerPhone";
    private static final String KEY_BAD_WORDS = "badWords";
    /**当前聊天的人的名字*/
    private static final String KEY_IS_CHATTING_NAME = "isChattingName";
    /**当前聊天的UID*/
    private static final String KEY_IS_CHATTING_UID = "isChattingUid";
    /**当前聊天的对象性别*/
    private static final String KEY_IS_CHATTING_SEX = "isChattingSex";
    /**当前应用以什么样的渠道和编码时行投影的*/
    private static final String KEY_APP_CHANNEL = "appChannel";
    /**
     * App code and UI version are stored as strings next to the channel. Only the code and the
     * channel getters supply a fallback.
     */
    private static final String KEY_APP_CODE = "appCode";
    private static final String KEY_APP_UI_VERSION = "appUiVersion";
    /**
     * The outgoing and incoming delete uuids are kept under separate keys, so a message id
     * recorded for one direction does not affect the other.
     */
    private static final String KEY_DELETE_MSG_OUT_UUID = "deleteMsgOutUuid";
    /**是否是留言通知Activity在Alive*/
    private static final String KEY_IS_MESSAGE_ACTIVITY_ALIVE = "isMessageActivityAlive";
    private static final String KEY_DELETE_MSG_IN_UUID = "deleteMsgInUuid";

    /**
     * 清除用户token
     * */
    public static void removeAllData(){
        // Only the token key is removed. User id, name, avatar, phone, chat state and every other
        // value stay, so after this call getUserToken returns the missing-key value while
        // getUserId still returns the old id.
        PrefsUtil.remove(KEY_USER_TOKEN);
    }

    public static String getInitData(){
        // The init data is kept as one opaque string. Any structure inside it is for the caller to
        // parse.
        return PrefsUtil.getString(KEY_INIT_DATA);
    }

    public static void setInitData(String data){
        PrefsUtil.putString(KEY_INIT_DATA, data);
    }

    public static String getImei(){
        return PrefsUtil.getString(KEY_IMEI);
    }
    public static void setImei(String imei){
        // This overwrites the stored value without any check, so passing null or an empty string
        // replaces an earlier IMEI.
        PrefsUtil.putString(KEY_IMEI,imei);
    }

    public static String getQqService(){
        return PrefsUtil.getString(KEY_QQ_SERVICE);
    }
    public static void setQqService(String qq){
        PrefsUtil.putString(KEY_QQ_SERVICE,qq);
    }

    public static String getWeixinService(){
        return PrefsUtil.getString(KEY_WEIXIN_SERVICE);
    }
    public static void setWeixinService(String weixin){
        PrefsUtil.putString(KEY_WEIXIN_SERVICE,weixin);
    }

    public static String getPhoneService(){
        return PrefsUtil.getString(KEY_PHONE_SERVICE);
    }
    public static void setPhoneService(String phone){
        PrefsUtil.putString(KEY_PHONE_SERVICE,phone);
    }

    public static String getServiceTime(){
        return PrefsUtil.getString(KEY_SERVICE_TIME);
    }
    public static void setServiceTime(String time){
        PrefsUtil.putString(KEY_SERVICE_TIME,time);
    }

    public static String getYunxinServiceAccid(){
        return PrefsUtil.getString(KEY_YUNXIN_SERVICE_ACCID);
    }
    public static void setYunxinServiceAccid(String accid){
        PrefsUtil.putString(KEY_YUNXIN_SERVICE_ACCID,accid);
    }

    public static String getGreetServiceAccid(){
        return PrefsUtil.getString(KEY_GREET_SERVICE_ACCID);
    }
    public static void setGreetServiceAccid(String accid){
        PrefsUtil.putString(KEY_GREET_SERVICE_ACCID,accid);
    }


    public static String getNoticeServiceAccid(){
        return PrefsUtil.getString(KEY_NOTICE_SERVICE_ACCID);
    }
    public static void setNoticeServiceAccid(String accid){
        PrefsUtil.putString(KEY_NOTICE_SERVICE_ACCID,accid);
    }

    public static String getServiceDesc(){
        return PrefsUtil.getString(KEY_SERVICE_DESC);
    }
    public static void setServiceDesc(String desc){
        PrefsUtil.putString(KEY_SERVICE_DESC,desc);
    }

    public static boolean getIsPush(){
        // Push on or off is a boolean. When it has never been set, the result depends on
        // PrefsUtil's default for a missing key.
        return PrefsUtil.getBoolean(KEY_IS_PUSH);
    }
    public static void setIsPush(boolean isPush){
        PrefsUtil.putBoolean(KEY_IS_PUSH,isPush);
    }



    public static String getShowUiType(){
        return PrefsUtil.getString(KEY_SHOW_UI_TYPE);
    }

    public static void setShowUiType(String showUiType){
        PrefsUtil.putString(KEY_SHOW_UI_TYPE,showUiType);
    }

    public static int getInterceptPopupType(){
        // The popup type is an int code, and its meaning is defined by the callers that set it.
        return PrefsUtil.getInt(KEY_INTERCEPT_POPUP_TYPE);
    }

    public static void setInterceptPopupType(int interceptPopupType){
        PrefsUtil.putInt(KEY_INTERCEPT_POPUP_TYPE,interceptPopupType);
    }

    public static int getUserSex(){
        // Sex is stored as an int code. For the current chat partner the same idea uses a separate
        // key, KEY_IS_CHATTING_SEX.
        return PrefsUtil.getInt(KEY_USER_SEX);
    }

    public static void setUserSex(int userSex){
        PrefsUtil.putInt(KEY_USER_SEX,userSex);
    }

    public static int getUserAge(){
        return PrefsUtil.getInt(KEY_USER_AGE);
    }
    public static void setUserAge(int userAge){
        PrefsUtil.putInt(KEY_USER_AGE,userAge);
    }

    public static int getUserIsAnchor(){
        // The anchor state is an int and not a boolean, so callers compare it against their own
        // codes.
        return PrefsUtil.getInt(KEY_USER_IS_ANCHOR);
    }
    public static void setUserIsAnchor(int userisAnchor){
        PrefsUtil.putInt(KEY_USER_IS_ANCHOR,userisAnchor);
    }

    public static int getClearMessageList(){
        return PrefsUtil.getInt(KEY_CLEAR_MESSAGE_LIST);
    }
    public static void setClearMessageList(int clearMessageList){
        PrefsUtil.putInt(KEY_CLEAR_MESSAGE_LIST,clearMessageList);
    }




    public static int getUserId(){
        // User id is an int. Ids that do not fit in 32 bits cannot be stored through this pair.
        return PrefsUtil.getInt(KEY_USER_ID);
    }
    public static void setUserId(int userId){
        PrefsUtil.putInt(KEY_USER_ID,userId);
    }

    public static String getUserName(){
        return PrefsUtil.getString(KEY_USER_NAME);
    }
    public static void setUserName(String userName){
        PrefsUtil.putString(KEY_USER_NAME,userName);
    }

    public static String getUserAvatar(){
        return PrefsUtil.getString(KEY_USER_AVATAR);
    }
    public static void setUserAvatar(String userAvatar){
        PrefsUtil.putString(KEY_USER_AVATAR,userAvatar);
    }

    public static String getUserPhone(){
        return PrefsUtil.getString(KEY_USER_PHONE);
    }
    public static void setUserPhone(String userPhone){
        PrefsUtil.putString(KEY_USER_PHONE,userPhone);
    }

    public static String getUserToken(){
        // The token is what removeAllData clears. It is the only value that method touches.
        return PrefsUtil.getString(KEY_USER_TOKEN);
    }
    public static void setUserToken(String userToken){
        PrefsUtil.putString(KEY_USER_TOKEN,userToken);
    }

    public static String getUserNimAccid(){
        // The NIM accid and token are stored separately from the app token, so clearing the app
        // token leaves both NIM values in place.
        return PrefsUtil.getString(KEY_USER_NIM_ACCID);
    }
    public static void setUserNimAccid(String nimAccid){
        PrefsUtil.putString(KEY_USER_NIM_ACCID,nimAccid);
    }

    public static String getUserNimToken() {
        return PrefsUtil.getString(KEY_USER_NIM_TOKEN);
    }
    public static void setUserNimToken(String nimToken){
        PrefsUtil.putString(KEY_USER_NIM_TOKEN,nimToken);
    }

    public static String getIsChattingAccid(){
        return PrefsUtil.getString(KEY_IS_CHATTING_ACCID);
    }
    public static void setIsChattingAccid(String chattingAccid){
        PrefsUtil.putString(KEY_IS_CHATTING_ACCID,chattingAccid);
    }

    public static String getUserBundleid(){
        return PrefsUtil.getString(KEY_BUNDLEID);
    }
    public static void setUserBundleid(String bundleid){
        PrefsUtil.putString(KEY_BUNDLEID,bundleid);
    }

    public static String getUserImeiOrigin(){
        return PrefsUtil.getString(KEY_IMEI_ORIGIN);
    }
    public static void setUserImeiOrigin(String imei){
        PrefsUtil.putString(KEY_IMEI_ORIGIN,imei);
    }


    public static String getHostCertificationState(){
        // The certification state is read here, but its setter sits further down after the
        // activity-scene pair.
        return PrefsUtil.getString(KEY_HOST_CERTIFICATION_STATE);
    }

    public static int getActivityScene(){
        return PrefsUtil.getInt(KEY_ACTIVITY_SCENE);
    }

    public static void setActivityScene(int activityScene){
        PrefsUtil.putInt(KEY_ACTIVITY_SCENE,activityScene);
    }

    public static void setHostCertificationState(String state){
        PrefsUtil.putString(KEY_HOST_CERTIFICATION_STATE,state);
    }
    public static boolean getIsShowOneKeyMatch(){

        // The one-key-match and new-message-toast flags are booleans with no default set here.
        // When unset, they depend on PrefsUtil's missing-key value.
        return PrefsUtil.getBoolean(KEY_IS_SHOW_ONE_KEY_MATCH);
    }
    public static void setIsShowOneKeyMatch(boolean is){
        PrefsUtil.putBoolean(KEY_IS_SHOW_ONE_KEY_MATCH,is);
    }

    public static boolean getIsShowNewMsgToast(){

        return PrefsUtil.getBoolean(KEY_IS_SHOW_NEW_MSG_TOAST);
    }
    public static void setIsShowNewMsgToast(boolean is){
        PrefsUtil.putBoolean(KEY_IS_SHOW_NEW_MSG_TOAST,is);
    }

    public static String getOldTimeStamp() {
        // The value comes back exactly as stored, and nothing here checks that it is a number.
        return PrefsUtil.getString(KEY_OLD_TIME_STAMP);
    }
    public static void setOldTimeStamp(String oldTimeStamp) {
        PrefsUtil.putString(KEY_OLD_TIME_STAMP,oldTimeStamp);
    }

    public static String getCurTimeStamp() {
        return PrefsUtil.getString(KEY_CUR_TIME_STAMP);
    }
    public static void setCurTimeStamp(String oldTimeStamp) {
        // This writes the current-timestamp key, whatever the parameter is called, so the old
        // timestamp is left unchanged.
        PrefsUtil.putString(KEY_CUR_TIME_STAMP,oldTimeStamp);
    }

    public static boolean getIsAutoAnswerPhone() {
        return PrefsUtil.getBoolean(KEY_IS_AUTO_ANSWER_PHONE);
    }
    public static void setIsAutoAnswerPhone(boolean is) {
        PrefsUtil.putBoolean(KEY_IS_AUTO_ANSWER_PHONE,is);
    }

    public static String getBadWords() {
        return PrefsUtil.getString(KEY_BAD_WORDS);
    }
    public static void setBadWords(String badwords) {
        PrefsUtil.putString(KEY_BAD_WORDS,badwords);
    }

    public static String getIsChattingName() {
        return PrefsUtil.getString(KEY_IS_CHATTING_NAME);
    }

    public static void setIsChattingName(String name) {
        PrefsUtil.putString(KEY_IS_CHATTING_NAME,name);
    }

    public static int getIsChattingUid() {
        // The uid of the current chat partner is an int. It is kept apart from the string accid of
        // the same partner.
        return PrefsUtil.getInt(KEY_IS_CHATTING_UID);
    }
    public static void setIsChattingUid(int uid) {
        PrefsUtil.putInt(KEY_IS_CHATTING_UID,uid);
    }

    public static int getIsChattingSex() {
        return PrefsUtil.getInt(KEY_IS_CHATTING_SEX);
    }
    public static void setIsChattingSex(int sex) {
        PrefsUtil.putInt(KEY_IS_CHATTING_SEX,sex);
    }

    public static String getWechatPayAppId() {
        // This value is read in WXPayEntryActivity.onCreate, where an empty result stops the
        // WeChat SDK from being created.
        return PrefsUtil.getString(KEY_WECHAT_PAY_APP_ID);
    }

    public static void setWechatPayAppId(String appId) {
        PrefsUtil.putString(KEY_WECHAT_PAY_APP_ID,appId);
    }

    public static String getServicePayId() {
        // This value is read by WXPayEntryActivity.syncPayStatus and sent to the server as payId
        // along with the status code.
        return PrefsUtil.getString(KEY_SERVICE_PAY_ID);
    }

    public static void setServicePayId(String payId) {
        PrefsUtil.putString(KEY_SERVICE_PAY_ID,payId);
    }

    public static String getCurrentChatId() {
        return PrefsUtil.getString(KEY_CURRENT_CHAT_ID);
    }


    public static void setCurrentChatId(String id) {
        // Each call replaces the previous chat id, so only one current chat is tracked at a time.
        PrefsUtil.putString(KEY_CURRENT_CHAT_ID,id);

    }

    public static boolean getIsRecordVideo() {
        return PrefsUtil.getBoolean(KEY_IS_RECORD_VIDEO);
    }
    public static void setIsRecordVideo(boolean is) {
        PrefsUtil.putBoolean(KEY_IS_RECORD_VIDEO,is);
    }

    public static boolean getIsRecordVoice() {
        return PrefsUtil.getBoolean(KEY_IS_RECORD_VOICE);
    }
    public static void setIsRecordVoice(boolean is) {
        PrefsUtil.putBoolean(KEY_IS_RECORD_VOICE,is);
    }
    //视频缩小
    public static boolean getIsFoldAVChat(){
        // The fold flag for the video chat is a boolean. It is stored on its own, apart from the
        // audio-chat flag below.
        return PrefsUtil.getBoolean(KEY_IS_FOLD_AVCHAT);
    }
    //视频缩小
    public static void setIsFoldAVChat(boolean isFold) {
        PrefsUtil.putBoolean(KEY_IS_FOLD_AVCHAT,isFold);

    }

    /**
     * 设定是否在语音聊天中
     * @param isAudioChat
     */
    public static void setIsChatingAudio(boolean isAudioChat){
        // The flag stays true until this method is called with false, so it has to be cleared when
        // the audio chat ends.
        PrefsUtil.putBoolean(KEY_IS_CHATING_AUDIO, isAudioChat);
    }
    //判断是否在语音聊天中
    public static boolean getIsChatingAudio(){
        return PrefsUtil.getBoolean(KEY_IS_CHATING_AUDIO);
    }

    public static String getStyleNo() {
        return PrefsUtil.getString(KEY_STYLENO);
    }


    public static void setStyleNo(String styleNo) {
        PrefsUtil.putString(KEY_STYLENO,styleNo);
    }

    public static String getAppCode() {

        // The stored code is read once for the test and again to return it. A null or empty value,
        // for example after setAppCode(""), yields "default", while a stored "abc" is returned
        // unchanged.
        if (TextUtils.isEmpty( PrefsUtil.getString(KEY_APP_CODE))){
            return "default";
        }else {
            return PrefsUtil.getString(KEY_APP_CODE);
        }

    }

    public static void setAppCode(String appCode) {
        PrefsUtil.putString(KEY_APP_CODE,appCode);
    }

    public static String getAppChannel() {
        // This works the same way as getAppCode. A null or empty stored channel yields "channel",
        // and any other stored string is returned as it is.
        if (TextUtils.isEmpty(PrefsUtil.getString(KEY_APP_CHANNEL))){
            return "channel";
        }else {
            return PrefsUtil.getString(KEY_APP_CHANNEL);
        }

    }

    public static void setAppChannel(String appChannel) {
        PrefsUtil.putString(KEY_APP_CHANNEL,appChannel);
    }

    public static String getAppUiVersion() {
        // Unlike the app code and channel, the UI version has no fallback, so an unset value comes
        // back as PrefsUtil's missing-key result.
        return PrefsUtil.getString(KEY_APP_UI_VERSION);
    }

    public static void setAppUiVersion(String appuiversion) {
        PrefsUtil.putString(KEY_APP_UI_VERSION,appuiversion);
    }

    public static String getDeleteMsgOutUuid(){
        return PrefsUtil.getString(KEY_DELETE_MSG_OUT_UUID);
    }


    public static void setDeleteMsgOutUuid(String msgUuid){
        // This overwrites the single stored outgoing uuid, so only the latest one is kept.
        PrefsUtil.putString(KEY_DELETE_MSG_OUT_UUID,msgUuid);
    }

    public static String  getDeleteMsgInUuid(){
        return PrefsUtil.getString(KEY_DELETE_MSG_IN_UUID);
    }


    public static void setDeleteMsgInUuid(String msgUuid){
        // This overwrites the single stored incoming uuid, so only the latest one is kept.
        PrefsUtil.putString(KEY_DELETE_MSG_IN_UUID,msgUuid);
    }


    public static boolean getIsMessageActivityAlive() {
        // The flag reports what was last set and does not check whether the activity really
        // exists. It stays true until it is set to false again.
        return  PrefsUtil.getBoolean(KEY_IS_MESSAGE_ACTIVITY_ALIVE);
    }

    public static void setIsMessageActivityAlive(boolean isMessageActivityAlive) {
        PrefsUtil.putBoolean(KEY_IS_MESSAGE_ACTIVITY_ALIVE,isMessageActivityAlive);
    }


}
