/*
 * Plain holder for the reader's editable profile, with a getter and setter per field and no logic.
 * Every int starts at 0, so an unset profile code reads as 保密. Every string starts at null, which
 * differs from the "" used for a missing voice intro, so a check for no intro has to cover both.
 */
package com.sylavex.lib.bean;

/**
 * The reader's own editable profile. Profile codes are ints (0 保密); voiceDescInfo is the voice intro as JSON text, "" when none.
 */
public class UserDetailInfo {
    private int id;
    private String name;
    private int sex;
    private int age;
    /**
     * Location is split into province and city, unlike TaDetailInfo's single location string.
     */
    private String province;
    private String city;
    private int height;
    private int weight;
    /**
     * Age and birthday are stored separately; nothing here computes one from the other, so they
     * can disagree.
     */
    private String birthday;
    /**
     * income, marriage, education, job and stature are the int profile codes; no value range is
     * checked.
     */
    private int income;
    private int marriage;
    private int education;
    private int job;
    private int stature;
    private String shortDesc;
    /**
     * The contact strings are stored as typed; no format check happens here.
     */
    private String weixin;
    private String qq;
    private String phone;
    /**
     * JSON kept as text that this class never parses; an empty string marks no intro, while null
     * means the field was never set.
     */
    private String voiceDescInfo;
    /**
     * Kept apart from voiceDescInfo; nothing here keeps the two in step.
     */
    private String voiceDescUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVoiceDescInfo() {
        return voiceDescInfo;
    }

    public void setVoiceDescInfo(String voiceDescInfo) {
        this.voiceDescInfo = voiceDescInfo;
    }

    public String getVoiceDescUrl() {
        return voiceDescUrl;
    }

    public void setVoiceDescUrl(String voiceDescUrl) {
        this.voiceDescUrl = voiceDescUrl;
    }
}
