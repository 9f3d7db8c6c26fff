// Stand-in for NineGridImageView (not served): renamed NineGridImageViewAdapter<T> (not
// com.sylavex.lib.adapter.GridImageAdapter). Callers override either onDisplayImage /
// generateImageView / onItemImageClick or the same three renamed displayImage / createImageView /
// onImageClick; the first three pass on to the second three.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

public abstract class GridImageAdapter<T> extends NineGridImageViewAdapter<T> {

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, T t) {
        displayImage(context, imageView, t);
    }

    @Override
    protected ImageView generateImageView(Context context) {
        return createImageView(context);
    }

    @Override
    protected void onItemImageClick(Context context, int index, List<T> list) {
        onImageClick(context, index, list);
    }

    protected void displayImage(Context context, ImageView imageView, T t) {
    }

    protected ImageView createImageView(Context context) {
        return super.generateImageView(context);
    }

    protected void onImageClick(Context context, int index, List<T> list) {
    }
}
