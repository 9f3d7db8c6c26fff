// Stand-in for SVGAPlayer (not served): obfuscated SVGAVideoEntity (see unnamed.SVGAVideoEntity).
package unnamed;

public class brn extends SVGAVideoEntity {

    public brn(SVGAVideoEntity entity) {
        super(entity.shape);
    }
}
