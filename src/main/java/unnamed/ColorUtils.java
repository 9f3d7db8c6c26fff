package unnamed;

/**
 * 颜色透明度工具
 */
public class ColorUtils {

    /**
     * The color with its alpha replaced: alpha 0..1 maps to 0..255, e.g. black with 0.4f gives
     * 0x66000000.
     */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00ffffff) | (a << 24);
    }
}
