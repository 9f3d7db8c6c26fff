// Stand-in for SVGAPlayer (not served): obfuscated SVGADrawable (see unnamed.SVGADrawable).
package unnamed;

public class bre extends SVGADrawable {

    public bre(brn videoItem) {
        super(videoItem);
    }
}
