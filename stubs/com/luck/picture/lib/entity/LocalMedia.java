/*
 * Stand-in for PictureSelector's LocalMedia (no served version has the members called here): one
 * picked file. getMimeType() is the kind as an int (1 image, 2 video, 3 audio), getPictureType() the
 * MIME text such as "image/jpeg". a() b() d() e() f() k() l() are the obfuscated names of the same
 * getters that the code also calls. The stand-in picker neither crops nor compresses, so only path
 * is filled among the three paths.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private String compressPath;
    private String cutPath;
    private boolean isCut;
    private boolean compressed;
    private final long duration;
    private final int mimeType;
    private final String pictureType;
    private final int width;
    private final int height;

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /** Length in milliseconds (audio/video), else 0. */
    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    /** getPictureType() */
    public String a() {
        return pictureType;
    }

    /** getPath() */
    public String b() {
        return path;
    }

    /** The final file: compressed, else cut, else the original. */
    public String d() {
        if (compressed) {
            return compressPath;
        }
        return isCut ? cutPath : path;
    }

    /** getDuration() */
    public long e() {
        return duration;
    }

    /** isCompressed() */
    public boolean f() {
        return compressed;
    }

    /** width in pixels (images) */
    public int k() {
        return width;
    }

    /** height in pixels (images) */
    public int l() {
        return height;
    }
}
