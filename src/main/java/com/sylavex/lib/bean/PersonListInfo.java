/*
 * Plain mutable holder for one list row, with getter and setter pairs only and no logic. Which
 * fields matter depends on dataType: user rows fill the profile fields, and link rows fill title,
 * coverPic, url and openType. selected and greeted use is-prefixed getters. Both start false,
 * every int starts at 0 and every object field starts at null.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * One row of a user list. dataType "0" is a user; "1" is a link row (title, coverPic, url, openType "0" in-app or "1" external).
 */
public class PersonListInfo {
    /**
     * Kept as text, so compare it with "0" or "1" using equals, not ==.
     */
    private String dataType;
    private int id;
    private String yunxinAccid;
    private String name;
    private String avatar;
    private String coverPic;
    private int age;
    /**
     * sex and age are bare ints; no range or code list is checked here.
     */
    private int sex;
    private String shortDesc;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it affect
     * this row.
     */
    private List<String> photos;
    /**
     * Held as text; this class never parses it into a date.
     */
    private String createdTime;
    private String geoDesc;
    private String constellation;
    private String city;
    private String title;
    /**
     * Also text, so "0" and "1" must be compared as strings, like dataType.
     */
    private String openType;
    private String url;
    private int appStatus;
    /**
     * A plain flag that starts false and changes only through setSelected, since the field is
     * private.
     */
    private boolean selected;
    /**
     * Independent of selected: nothing here ties the two flags together, so either can be true
     * without the other.
     */
    private boolean greeted;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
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

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getGeoDesc() {
        return geoDesc;
    }

    public void setGeoDesc(String geoDesc) {
        this.geoDesc = geoDesc;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isGreeted() {
        return greeted;
    }

    public void setGreeted(boolean greeted) {
        this.greeted = greeted;
    }
}
