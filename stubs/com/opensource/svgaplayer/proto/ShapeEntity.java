// Stand-in for SVGAPlayer (not served): com.opensource.svgaplayer.proto.ShapeEntity, reduced to
// one solid shape: its type and its fill colour. The enums carry the constants callers name.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {

    public enum ShapeType { SHAPE, RECT, ELLIPSE, KEEP }

    public static final class ShapeStyle {

        public enum LineCap { LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE }

        public enum LineJoin { LineJoin_BEVEL, LineJoin_MITER, LineJoin_ROUND }

        /** Fill colour, ARGB. */
        public final int fill;

        public ShapeStyle(int fill) {
            this.fill = fill;
        }
    }

    public final ShapeType type;
    public final ShapeStyle styles;

    public ShapeEntity(ShapeType type, ShapeStyle styles) {
        this.type = type;
        this.styles = styles;
    }
}
