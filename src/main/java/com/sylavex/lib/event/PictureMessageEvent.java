/*
 * Carries the list of LocalMedia items from the picture library; the same list object is stored
 * and returned.
 */
package com.sylavex.lib.event;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

//选择的图片
public class PictureMessageEvent {
    private List<LocalMedia> medias;

    public PictureMessageEvent(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }
}
