/*
 * Plain holder for another user's detail page, with a getter and setter per field and a nested
 * VideosBean for each video. There is no logic: masks, costs and flags are stored as delivered,
 * and the class never checks them against each other. Every int starts at 0, which for the profile
 * codes equals the 保密 value. Every boolean starts at false, and every object field, lists
 * included, starts at null.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * Another user's detail page. Profile codes (education, job, stature, income, marriage) are ints; 0 is 保密. Hidden contact fields carry a mask until bought.
 */
public class TaDetailInfo {
    /**
     * The numeric id and the IM account string below are separate values; neither is derived from
     * the other here.
     */
    private int id;
    private String yunxinAccid;
    private String name;
    private int age;
    private int sex;
    /**
     * A single location string, unlike UserDetailInfo, which stores province and city separately.
     */
    private String location;
    /**
     * Null until set; the getter hands out the same list object, not a copy.
     */
    private List<String> photos;
    private String coverPic;
    private boolean anchorAuth;
    private boolean unionAuth;
    /**
     * Because the field name itself begins with "is", the getter is isIsLike and the setter
     * setIsLike.
     */
    private boolean isLike;
    /**
     * voiceChatCost and diamondNum are plain ints with no unit or range enforced; a negative value
     * would be stored as given.
     */
    private int voiceChatCost;
    private int diamondNum;
    private String voiceDescUrl;
    /**
     * Kept as raw text next to voiceDescUrl; nothing here parses it or keeps the two in step.
     */
    private String voiceDescInfo;
    /**
     * Each element holds a video url and a first-frame url; the list is null when unset.
     */
    private List<VideosBean> videos;
    private String shortDesc;
    /**
     * height and weight are ints with no unit fixed here; an unset value reads 0.
     */
    private int height;
    private int weight;
    /**
     * Held as text and not parsed, so it can disagree with age.
     */
    private String birthday;
    /**
     * education, job, stature, income and marriage are bare int codes; only 0 has a meaning stated
     * in this class.
     */
    private int education;
    private int job;
    private int stature;
    private int income;
    private int marriage;
    /**
     * qq, weixin and phone are stored as given, mask or real value; nothing here checks them
     * against the hidden flags below.
     */
    private String qq;
    private String weixin;
    private String phone;
    /**
     * Each hidden flag pairs by name with a cost field below, but the class itself does not link a
     * flag to its cost.
     */
    private boolean hiddenContactInfo;
    private boolean hiddenPhoneInfo;
    /**
     * Both costs are ints with no unit fixed here; each reads 0 when unset.
     */
    private int viewContactInfoCost;
    private int viewPhoneInfoCost;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public boolean isAnchorAuth() {
        return anchorAuth;
    }

    public void setAnchorAuth(boolean anchorAuth) {
        this.anchorAuth = anchorAuth;
    }

    public boolean isUnionAuth() {
        return unionAuth;
    }

    public void setUnionAuth(boolean unionAuth) {
        this.unionAuth = unionAuth;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public void setVoiceChatCost(int voiceChatCost) {
        this.voiceChatCost = voiceChatCost;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public String getVoiceDescUrl() {
        return voiceDescUrl;
    }

    public void setVoiceDescUrl(String voiceDescUrl) {
        this.voiceDescUrl = voiceDescUrl;
    }

    public String getVoiceDescInfo() {
        return voiceDescInfo;
    }

    public void setVoiceDescInfo(String voiceDescInfo) {
        this.voiceDescInfo = voiceDescInfo;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHiddenContactInfo() {
        return hiddenContactInfo;
    }

    public void setHiddenContactInfo(boolean hiddenContactInfo) {
        this.hiddenContactInfo = hiddenContactInfo;
    }

    public boolean isHiddenPhoneInfo() {
        return hiddenPhoneInfo;
    }

    public void setHiddenPhoneInfo(boolean hiddenPhoneInfo) {
        this.hiddenPhoneInfo = hiddenPhoneInfo;
    }

    public int getViewContactInfoCost() {
        return viewContactInfoCost;
    }

    public void setViewContactInfoCost(int viewContactInfoCost) {
        this.viewContactInfoCost = viewContactInfoCost;
    }

    public int getViewPhoneInfoCost() {
        return viewPhoneInfoCost;
    }

    public void setViewPhoneInfoCost(int viewPhoneInfoCost) {
        this.viewPhoneInfoCost = viewPhoneInfoCost;
    }

    /**
     * One of the user's videos.
     */
    public static class VideosBean {
        private String url;
        /**
         * Stored independently of url, so either one can be null while the other is set.
         */
        private String firstFrameUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFirstFrameUrl() {
            return firstFrameUrl;
        }

        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }

    }
}
