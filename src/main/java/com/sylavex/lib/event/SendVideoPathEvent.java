/*
 * Holds one path string as given; null or empty paths are not rejected.
 */
package com.sylavex.lib.event;

//视频路径
public class SendVideoPathEvent {
    private String path;

    public SendVideoPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
