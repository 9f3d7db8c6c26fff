/*
 * Stand-in for PictureSelector's PictureSelector under its obfuscated name (not served):
 * a(Activity) = create, a(Intent) = obtainMultipleResult, a(kind) = openGallery (then b(int)
 * maxSelectNum, f(int) forResult), b(String) = play an audio file or URL. Works through MediaPicker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class bmy {

    private final Activity activity;

    private bmy(Activity activity) {
        this.activity = activity;
    }

    public static bmy a(Activity activity) {
        return new bmy(activity);
    }

    public static List<LocalMedia> a(Intent data) {
        return MediaPicker.obtainMultipleResult(data);
    }

    public PictureSelector.Model a(int mediaType) {
        return new PictureSelector.Model(MediaPicker.create(activity).openGallery(mediaType));
    }

    public void b(String audioPath) {
        MediaPicker.create(activity).playAudio(audioPath);
    }
}
