package com.sylavex.lib.bean;

/**
 * An uploaded voice clip: stored path, byte size, duration in seconds, MD5 and extension, all as text.
 */
public class EditorVoiceBean {
    private String url;
    private String size;
    private String dur;
    private String md5;
    private String ext;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
