// Stand-in for SVGAPlayer (not served): renamed SVGAVideoEntity. Real .svga animations are not
// decoded here; the stand-in's .svga asset is a plain-text description of one solid shape
// ("shape=circle|ellipse|rect" and "color=#RRGGBB" lines), held as a ShapeEntity.
package unnamed;

import android.graphics.Color;

import com.opensource.svgaplayer.proto.ShapeEntity;

public class SVGAVideoEntity {

    public final ShapeEntity shape;

    public SVGAVideoEntity(ShapeEntity shape) {
        this.shape = shape;
    }

    /** Reads the text form; unknown keys are ignored, defaults are a grey circle. */
    public static SVGAVideoEntity fromText(String text) {
        ShapeEntity.ShapeType type = ShapeEntity.ShapeType.ELLIPSE;
        int color = Color.GRAY;
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("shape")) {
                type = value.equals("rect") ? ShapeEntity.ShapeType.RECT : ShapeEntity.ShapeType.ELLIPSE;
            } else if (key.equals("color")) {
                color = Color.parseColor(value);
            }
        }
        return new SVGAVideoEntity(new ShapeEntity(type, new ShapeEntity.ShapeStyle(color)));
    }
}
