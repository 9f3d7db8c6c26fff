/*
 * Stand-in for PictureSelector's PictureSelector + PictureSelectionModel (renamed; no served version
 * has these members). create() gives the option builder: every option method records the option it
 * names, forResult(requestCode) opens the stand-in picker (PictureSelectorActivity), which uses the
 * media kind, maxSelectNum and single selection. with() gives the second set of names the code
 * uses, where selectionMode(requestCode) opens the picker. The preview calls open the photo viewer
 * (images), a video player, or play audio with MediaPlayer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaPicker {

    private static final String TAG = "MediaPicker";
    private static MediaPlayer player;

    private final Activity activity;
    private final Bundle options = new Bundle();

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public static With with(Activity activity) {
        return new With(create(activity));
    }

    /** The files the picker returned; empty when it was cancelled. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable list = data == null ? null : data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) list;
    }

    public static List<LocalMedia> obtainResult(Intent data) {
        return obtainMultipleResult(data);
    }

    public static List<LocalMedia> obtainSelectResult(Intent data) {
        return obtainMultipleResult(data);
    }

    public static List<LocalMedia> getResults(Intent data) {
        return obtainMultipleResult(data);
    }

    // ---- the kind of media (MediaType.ofImage() ...) ----

    public MediaPicker openGallery(int mediaType) {
        options.putInt(PictureSelectorActivity.CHOOSE_MODE, mediaType);
        return this;
    }

    public MediaPicker chooseMode(int mediaType) {
        return openGallery(mediaType);
    }

    public MediaPicker mediaType(int mediaType) {
        return openGallery(mediaType);
    }

    // ---- how many ----

    public MediaPicker maxSelectNum(int max) {
        options.putInt(PictureSelectorActivity.MAX_SELECT_NUM, max);
        return this;
    }

    public MediaPicker maxSelect(int max) {
        return maxSelectNum(max);
    }

    /** 1 single, 2 multiple. */
    public MediaPicker selectionMode(int mode) {
        options.putInt(PictureSelectorActivity.SELECTION_MODE, mode);
        return this;
    }

    public MediaPicker singleSelect(boolean single) {
        return selectionMode(single ? 1 : 2);
    }

    public MediaPicker selectionLimit(int limit) {
        options.putInt("selectionLimit", limit);
        return this;
    }

    // ---- options the stand-in picker records only ----

    public MediaPicker theme(int styleId) {
        options.putInt("theme", styleId);
        return this;
    }

    public MediaPicker themeStyle(int styleId) {
        return theme(styleId);
    }

    public MediaPicker imageSpanCount(int count) {
        options.putInt("imageSpanCount", count);
        return this;
    }

    public MediaPicker spanCount(int count) {
        return imageSpanCount(count);
    }

    public MediaPicker videoMaxSecond(int seconds) {
        options.putInt("videoMaxSecond", seconds);
        return this;
    }

    public MediaPicker videoMinSecond(int seconds) {
        options.putInt("videoMinSecond", seconds);
        return this;
    }

    public MediaPicker withAspectRatio(int x, int y) {
        options.putIntArray("aspectRatio", new int[]{x, y});
        return this;
    }

    public MediaPicker cropSize(int x, int y) {
        return withAspectRatio(x, y);
    }

    public MediaPicker compress(boolean on) {
        options.putBoolean("compress", on);
        return this;
    }

    public MediaPicker isCompress(boolean on) {
        return compress(on);
    }

    public MediaPicker enableCrop(boolean on) {
        options.putBoolean("enableCrop", on);
        return this;
    }

    public MediaPicker circleCrop(boolean on) {
        options.putBoolean("circleCrop", on);
        return this;
    }

    public MediaPicker freeStyleCrop(boolean on) {
        options.putBoolean("freeStyleCrop", on);
        return this;
    }

    public MediaPicker showCropFrame(boolean on) {
        options.putBoolean("showCropFrame", on);
        return this;
    }

    public MediaPicker showCropGrid(boolean on) {
        options.putBoolean("showCropGrid", on);
        return this;
    }

    public MediaPicker rotateEnabled(boolean on) {
        options.putBoolean("rotateEnabled", on);
        return this;
    }

    public MediaPicker scaleEnabled(boolean on) {
        options.putBoolean("scaleEnabled", on);
        return this;
    }

    public MediaPicker originalAfterCrop(boolean on) {
        options.putBoolean("originalAfterCrop", on);
        return this;
    }

    public MediaPicker isGif(boolean on) {
        options.putBoolean("isGif", on);
        return this;
    }

    public MediaPicker showCamera(boolean on) {
        options.putBoolean("isCamera", on);
        return this;
    }

    public MediaPicker isCamera(boolean on) {
        return showCamera(on);
    }

    public MediaPicker enableCameraMode(boolean on) {
        options.putBoolean("enableCameraMode", on);
        return this;
    }

    public MediaPicker previewImage(boolean on) {
        options.putBoolean("previewImage", on);
        return this;
    }

    public MediaPicker previewEnabled(boolean on) {
        return previewImage(on);
    }

    public MediaPicker enablePreview(boolean on) {
        return previewImage(on);
    }

    public MediaPicker isPreviewVideo(boolean on) {
        options.putBoolean("previewVideo", on);
        return this;
    }

    public MediaPicker previewEggs(boolean on) {
        options.putBoolean("previewEggs", on);
        return this;
    }

    // ---- starting ----

    /** Opens the picker; the chosen files come back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the picked images in the photo viewer, starting at position. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // PictureSelector opens its own external preview screen for this; the stub instead gives
        // the photo-pager viewer the same path list as both the big and the small images.
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.d());
        }
        new PhotoPagerConfig.Builder(activity)
                .setBigImageUrls(paths)
                .setSmallImageUrls(paths)
                .setPosition(position)
                .build();
    }

    public void openPreview(int position, List<LocalMedia> medias) {
        externalPicturePreview(position, medias);
    }

    public void previewImages(int position, List<LocalMedia> medias) {
        externalPicturePreview(position, medias);
    }

    /** Plays a video file or URL. */
    public void openExternalPreview(String videoPath) {
        Intent intent = new Intent(activity, PictureVideoPlayActivity.class);
        intent.putExtra(PictureVideoPlayActivity.EXTRA_PATH, videoPath);
        activity.startActivity(intent);
    }

    /** Plays an audio file or URL; a new call stops the one before. */
    public void playAudio(String audioPath) {
        // There is no on-screen player, and nothing stops the sound except a later call;
        // PictureSelector's audio preview shows a player with its own controls.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + audioPath, e);
        }
    }

    public void preview(String audioPath) {
        playAudio(audioPath);
    }

    /** The builder MediaPicker.with() gives: the same options under the other names. */
    public static class With {

        private final MediaPicker picker;

        With(MediaPicker picker) {
            this.picker = picker;
        }

        public With openGallery(int mediaType) {
            picker.openGallery(mediaType);
            return this;
        }

        public With maxSelectNum(int max) {
            picker.maxSelectNum(max);
            return this;
        }

        public With spanCount(int count) {
            picker.imageSpanCount(count);
            return this;
        }

        public With videoMaxSeconds(int seconds) {
            picker.videoMaxSecond(seconds);
            return this;
        }

        public With videoMinSeconds(int seconds) {
            picker.videoMinSecond(seconds);
            return this;
        }

        public With theme(int styleId) {
            picker.theme(styleId);
            return this;
        }

        /**
         * Opens the picker. In the code's with() chains this last call carries the request code its
         * onActivityResult reads (1 images, 2 video); none of them calls forResult.
         */
        public void selectionMode(int requestCode) {
            // Unlike PictureSelectionModel.selectionMode, which only sets single or multiple
            // selection and returns the builder, this ends the chain by starting the picker.
            picker.forResult(requestCode);
        }

        /** Plays the video. */
        public void preview(String videoPath) {
            picker.openExternalPreview(videoPath);
        }

        public void preview(int position, List<LocalMedia> medias) {
            picker.externalPicturePreview(position, medias);
        }
    }
}
