// Stand-in for Banner 1.4.x (not served): obfuscated com.youth.banner.loader.ImageLoader. The
// Banner hands each image (a URL, resource id, ...) and its ImageView to displayImage.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public abstract class cay {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
