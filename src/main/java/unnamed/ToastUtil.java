/*
 * Shows text messages as Android toasts from any calling thread. Every public method ends in
 * toast; only showLong uses the long duration, and all the others use the short one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

/** 提示: every kind of message is a Toast; showLong stays longer. */
public class ToastUtil {

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    private static void toast(final String msg, final int duration) {
        // Null or empty text shows nothing. So does a call made while ApplicationHolder has no
        // application instance.
        if (TextUtils.isEmpty(msg) || ApplicationHolder.instance == null) {
            return;
        }
        // Posting to the main looper lets callers on any thread use these methods, because the
        // toast is then created and shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationHolder.instance, msg, duration).show();
            }
        });
    }
}
