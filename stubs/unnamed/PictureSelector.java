/*
 * Stand-in for PictureSelector's PictureSelector with obfuscated members (not served):
 * a(Activity) = create, a(Intent) = obtainMultipleResult, a(kind) = openGallery, which gives the
 * selection model: a(int) = theme, b(int) = maxSelectNum, f(int) = forResult. Works through
 * MediaPicker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelector {

    final Activity activity;

    PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector a(Activity activity) {
        return new PictureSelector(activity);
    }

    public static List<LocalMedia> a(Intent data) {
        return MediaPicker.obtainMultipleResult(data);
    }

    /** openGallery(MediaType.ofImage() ...) */
    public Model a(int mediaType) {
        return new Model(MediaPicker.create(activity).openGallery(mediaType));
    }

    /** The selection model (obfuscated names), shared with bmy. */
    public static class Model {

        private final MediaPicker picker;

        Model(MediaPicker picker) {
            this.picker = picker;
        }

        /** theme */
        public Model a(int styleId) {
            picker.theme(styleId);
            return this;
        }

        /** maxSelectNum */
        public Model b(int max) {
            picker.maxSelectNum(max);
            return this;
        }

        /** forResult */
        public void f(int requestCode) {
            picker.forResult(requestCode);
        }
    }
}
