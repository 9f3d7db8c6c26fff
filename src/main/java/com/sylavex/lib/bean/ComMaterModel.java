/*
 * A plain holder that describes one media file. Every field, the numbers included, is a String, so
 * a caller that needs arithmetic on width, height, size or dur has to parse them first and deal
 * with null or text that is not a number.
 */
package com.sylavex.lib.bean;

/**
 * Description of one uploaded media file (url, ext, size, first frame, width, height, duration), all as text.
 */
public class ComMaterModel {
    private String url;
    private String ext;
    private String size;
    private String firstFrameUrl;
    private String width;
    private String height;
    private String dur;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public void setFirstFrameUrl(String firstFrameUrl) {
        this.firstFrameUrl = firstFrameUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }
}
