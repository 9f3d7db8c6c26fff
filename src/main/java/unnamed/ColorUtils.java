package unnamed;

/**
 * 颜色透明度工具
 */
public class ColorUtils {

    /**
     * The color with its alpha replaced, as ColorAlphaUtil.withAlpha: black with 0.4f gives
     * 0x66000000.
     */
    public static int applyAlpha(int color, float alpha) {
        return ColorAlphaUtil.withAlpha(color, alpha);
    }
}
