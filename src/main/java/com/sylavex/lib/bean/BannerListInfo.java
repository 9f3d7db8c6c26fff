package com.sylavex.lib.bean;

/**
 * One banner: cover picture, link, title; openType 0 opens the link in the in-app web view.
 */
public class BannerListInfo {
    private String coverPic;
    private String url;
    private String title;
    private int openType;

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
