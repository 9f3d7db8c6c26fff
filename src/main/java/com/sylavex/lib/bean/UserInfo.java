/*
 * A Gson-mapped holder for a user's profile and account state: identity and avatar, location, VIP
 * and letter limits, chat and voice settings, gift and view counters, a photo list, age and flags.
 * Only plain getters and setters move values in and out; nothing is computed. Missing keys leave
 * int fields at 0, booleans at false and objects at null.
 */
package com.sylavex.lib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Apart from longX, every field maps by its own name, so renaming a field changes the key it
 * reads.
 */
public class UserInfo {
    private String id;
    private String name;
    private int sex;
    private String avatar;
    private String yunxinAccid;
    private int realTaAuth;
    private int appStatus;
    private String shortDesc;
    /**
     * The key long cannot be a Java field name because long is a keyword, so the annotation maps
     * it to longX; the longitude and lat both stay Strings and are never parsed here.
     */
    @SerializedName("long")
    private String longX;
    private String lat;
    private int isVip;
    /**
     * Kept as an unparsed String; any comparison with the current time must parse it elsewhere.
     */
    private String vipLimitTime;
    /**
     * Two accessor pairs, isIsCanReader/setIsCanReader and isCanReader/setCanReader, read and
     * write this same field, so either pair sees the other's changes.
     */
    private boolean isCanReader;
    private int diamondNum;
    /**
     * These is-prefixed fields are ints, not booleans, so checks compare numbers and an absent key
     * reads as 0.
     */
    private int isDisableFreeChat;
    private int isDisableYunxin;
    private int isBanPhoneDeviceId;
    private int phoneAuth;
    private int isSubmitAvatar;
    private int voiceChatRight;
    private int voiceChatCost;
    private int likeMeNum;
    private int myLikeNum;
    private int viewNum;
    private int restChatNum;
    private int isAlwaysChat;
    private boolean showGoodsPortal;
    private int receiveGiftNum;
    private int giveGiftNum;
    private int viewedNum;
    private int isLetter;
    private String letterLimitTime;
    /**
     * Null when the key is absent; only a present but empty array gives an empty list.
     */
    private List<String> photos;
    private int isGuideToBindPhone;
    private int age;
    public int getIsGuideToBindPhone() {
        return isGuideToBindPhone;
    }

    public void setIsGuideToBindPhone(int isGuideToBindPhone) {
        this.isGuideToBindPhone = isGuideToBindPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public int getRealTaAuth() {
        return realTaAuth;
    }

    public void setRealTaAuth(int realTaAuth) {
        this.realTaAuth = realTaAuth;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    /**
     * Returns the value read from the JSON key long, not a key named longX.
     */
    public String getLongX() {
        return longX;
    }

    public void setLongX(String longX) {
        this.longX = longX;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipLimitTime() {
        return vipLimitTime;
    }

    public void setVipLimitTime(String vipLimitTime) {
        this.vipLimitTime = vipLimitTime;
    }

    /**
     * Same field as isCanReader(); the two getters always return the same value.
     */
    public boolean isIsCanReader() {
        return isCanReader;
    }

    public void setIsCanReader(boolean isCanReader) {
        this.isCanReader = isCanReader;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getIsDisableFreeChat() {
        return isDisableFreeChat;
    }

    public void setIsDisableFreeChat(int isDisableFreeChat) {
        this.isDisableFreeChat = isDisableFreeChat;
    }

    public int getIsDisableYunxin() {
        return isDisableYunxin;
    }

    public void setIsDisableYunxin(int isDisableYunxin) {
        this.isDisableYunxin = isDisableYunxin;
    }

    public int getIsBanPhoneDeviceId() {
        return isBanPhoneDeviceId;
    }

    public void setIsBanPhoneDeviceId(int isBanPhoneDeviceId) {
        this.isBanPhoneDeviceId = isBanPhoneDeviceId;
    }

    public int getPhoneAuth() {
        return phoneAuth;
    }

    public void setPhoneAuth(int phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public int getIsSubmitAvatar() {
        return isSubmitAvatar;
    }

    public void setIsSubmitAvatar(int isSubmitAvatar) {
        this.isSubmitAvatar = isSubmitAvatar;
    }

    public int getVoiceChatRight() {
        return voiceChatRight;
    }

    public void setVoiceChatRight(int voiceChatRight) {
        this.voiceChatRight = voiceChatRight;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public void setVoiceChatCost(int voiceChatCost) {
        this.voiceChatCost = voiceChatCost;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public void setLikeMeNum(int likeMeNum) {
        this.likeMeNum = likeMeNum;
    }

    public int getMyLikeNum() {
        return myLikeNum;
    }

    public void setMyLikeNum(int myLikeNum) {
        this.myLikeNum = myLikeNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getRestChatNum() {
        return restChatNum;
    }

    public void setRestChatNum(int restChatNum) {
        this.restChatNum = restChatNum;
    }

    public int getIsAlwaysChat() {
        return isAlwaysChat;
    }

    public void setIsAlwaysChat(int isAlwaysChat) {
        this.isAlwaysChat = isAlwaysChat;
    }

    public boolean isShowGoodsPortal() {
        return showGoodsPortal;
    }

    public void setShowGoodsPortal(boolean showGoodsPortal) {
        this.showGoodsPortal = showGoodsPortal;
    }

    public int getReceiveGiftNum() {
        return receiveGiftNum;
    }

    public void setReceiveGiftNum(int receiveGiftNum) {
        this.receiveGiftNum = receiveGiftNum;
    }

    public int getGiveGiftNum() {
        return giveGiftNum;
    }

    public void setGiveGiftNum(int giveGiftNum) {
        this.giveGiftNum = giveGiftNum;
    }

    /**
     * Returns the stored list reference, so editing it also edits this object's photos.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * setCanReader assigns the field without this. because its parameter is named canReader and
     * does not shadow the field.
     */
    public boolean isCanReader() {
        return isCanReader;
    }

    public void setCanReader(boolean canReader) {
        isCanReader = canReader;
    }

    public int getViewedNum() {
        return viewedNum;
    }

    public void setViewedNum(int viewedNum) {
        this.viewedNum = viewedNum;
    }

    public int getIsLetter() {
        return isLetter;
    }

    public void setIsLetter(int isLetter) {
        this.isLetter = isLetter;
    }

    /**
     * Like vipLimitTime, this limit is an unparsed String.
     */
    public String getLetterLimitTime() {
        return letterLimitTime;
    }

    public void setLetterLimitTime(String letterLimitTime) {
        this.letterLimitTime = letterLimitTime;
    }

    /**
     * Age is stored as sent and not derived from any other field.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
