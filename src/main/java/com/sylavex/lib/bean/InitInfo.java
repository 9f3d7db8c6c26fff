/*
 * A holder for values delivered at startup: service contact strings, several account ids, push and
 * display options, user sex and anchor flags, and a list of account ids for message clearing. Each
 * field has a plain getter and setter, and nothing is derived or checked, so unset int fields read
 * 0, the boolean reads false, and object fields read null.
 */
package com.sylavex.lib.bean;

import java.util.List;

public class InitInfo {
    private String qqService;
    private String weixinService;
    private String phoneService;
    private String serviceTime;
    private String yunxinServiceAccid;
    private String greetServiceAccid;
    private String noticeServiceAccid;
    private String serviceDesc;
    /**
     * The field name is all capitals and its accessors are getIMEI and setIMEI, so any mapping
     * that goes by field name must use exactly IMEI.
     */
    private String IMEI;
    /**
     * The getter is isIsPush rather than isPush, so bean tools that derive property names from
     * accessors see the property as isPush.
     */
    private boolean isPush;
    private String showUiType;
    /**
     * interceptPopupType, clearMessageList, userSex and userIsAnchor are raw ints; the class
     * attaches no meaning to their values and reads 0 when unset.
     */
    private int interceptPopupType;
    private int clearMessageList;
    private int userSex;
    private int userIsAnchor;
    /**
     * Stays null until set; an empty list and a missing list are different states.
     */
    private List<String> clearMessageYunxinAccids;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getQqService() {
        return qqService;
    }

    public void setQqService(String qqService) {
        this.qqService = qqService;
    }

    public String getWeixinService() {
        return weixinService;
    }

    public void setWeixinService(String weixinService) {
        this.weixinService = weixinService;
    }

    public String getPhoneService() {
        return phoneService;
    }

    public void setPhoneService(String phoneService) {
        this.phoneService = phoneService;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getYunxinServiceAccid() {
        return yunxinServiceAccid;
    }

    public void setYunxinServiceAccid(String yunxinServiceAccid) {
        this.yunxinServiceAccid = yunxinServiceAccid;
    }

    public String getGreetServiceAccid() {
        return greetServiceAccid;
    }

    public void setGreetServiceAccid(String greetServiceAccid) {
        this.greetServiceAccid = greetServiceAccid;
    }

    public String getNoticeServiceAccid() {
        return noticeServiceAccid;
    }

    public void setNoticeServiceAccid(String noticeServiceAccid) {
        this.noticeServiceAccid = noticeServiceAccid;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    /**
     * Returns false until setIsPush is called with true.
     */
    public boolean isIsPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public String getShowUiType() {
        return showUiType;
    }

    public void setShowUiType(String showUiType) {
        this.showUiType = showUiType;
    }

    public int getInterceptPopupType() {
        return interceptPopupType;
    }

    public void setInterceptPopupType(int interceptPopupType) {
        this.interceptPopupType = interceptPopupType;
    }

    public int getClearMessageList() {
        return clearMessageList;
    }

    public void setClearMessageList(int clearMessageList) {
        this.clearMessageList = clearMessageList;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserIsAnchor() {
        return userIsAnchor;
    }

    public void setUserIsAnchor(int userIsAnchor) {
        this.userIsAnchor = userIsAnchor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through this reference also
     * change the list held by this object.
     */
    public List<String> getClearMessageYunxinAccids() {
        return clearMessageYunxinAccids;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setClearMessageYunxinAccids(List<String> clearMessageYunxinAccids) {
        this.clearMessageYunxinAccids = clearMessageYunxinAccids;
    }
}
