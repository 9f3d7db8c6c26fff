/*
 * A plain holder for one uploaded image. Unlike EditorVoiceBean, size, width and height are ints
 * here, so they can be used directly in layout math.
 */
package com.sylavex.lib.bean;

/**
 * An uploaded image of a fused reply: stored path, file name, byte size, MD5, extension and pixel size.
 */
public class EditorPhotoBean {
    private String url;
    private String text;
    /**
     * As an int it holds at most 2147483647 bytes.
     */
    private int size;
    private String md5;
    private String ext;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
