/*
 * Holds one path string, stored as given, with no check.
 */
package com.sylavex.lib.event;

//图片路径
public class SendImgPathEvent {
    private String path;

    public SendImgPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
