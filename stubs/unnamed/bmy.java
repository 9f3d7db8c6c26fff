/*
 * Stand-in for PictureSelector's PictureSelector under its obfuscated name (not served):
 * a(Activity) = create, a(Intent) = obtainMultipleResult, a(kind) = openGallery (then b(int)
 * maxSelectNum, f(int) forResult), b(String) = play an audio file or URL. The same class as
 * unnamed.PictureSelector under its other name, which it extends; works through MediaPicker.
 */
package unnamed;

import android.app.Activity;

public class bmy extends PictureSelector {

    private bmy(Activity activity) {
        super(activity);
    }

    public static bmy a(Activity activity) {
        return new bmy(activity);
    }

    public void b(String audioPath) {
        MediaPicker.create(activity).playAudio(audioPath);
    }
}
