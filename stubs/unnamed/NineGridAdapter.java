// Stand-in for NineGridImageView (not served): renamed NineGridImageViewAdapter<T>; callers override
// onDisplayImage / generateImageView / onItemImageClick.
package unnamed;

import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

public abstract class NineGridAdapter<T> extends NineGridImageViewAdapter<T> {
}
