// Stand-in for SVGAPlayer (not served): obfuscated SVGAParser; a(assetName, callback) = parse,
// brg.b = ParseCallback (onComplete(brn) / onError()).
package unnamed;

import android.content.Context;

public class brg extends SVGAParser {

    public interface b {
        void onComplete(brn videoItem);

        void onError();
    }

    public brg(Context context) {
        super(context);
    }

    public void a(String assetName, b callback) {
        SVGAVideoEntity entity = load(assetName);
        if (entity == null) {
            callback.onError();
        } else {
            callback.onComplete(new brn(entity));
        }
    }
}
