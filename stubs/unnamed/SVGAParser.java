// Stand-in for SVGAPlayer (not served): renamed SVGAParser. parse(assetName, callback) reads the
// named file from the app's assets (the stand-in's plain-text shape description, see
// SVGAVideoEntity) and calls onComplete with it, or onError when it cannot be read.
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCallback {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetName, ParseCallback callback) {
        SVGAVideoEntity entity = load(assetName);
        if (entity == null) {
            callback.onError();
        } else {
            callback.onComplete(entity);
        }
    }

    /** The entity described by the asset, or null if it is missing or unreadable. */
    protected SVGAVideoEntity load(String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return SVGAVideoEntity.fromText(out.toString("UTF-8"));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
