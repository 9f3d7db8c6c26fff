/* Stand-in for PictureSelector's PictureMimeType under its obfuscated name (not served): d() = ofAudio(). */
package unnamed;

public class bnm {

    public static int d() {
        return MediaType.ofAudio();
    }
}
