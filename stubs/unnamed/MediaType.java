/*
 * Stand-in for PictureSelector's PictureMimeType (renamed here; not served): the kinds of media as
 * ints (1 image, 2 video, 3 audio) and the kind of a MIME text such as "video/mp4". The several
 * names of each helper are the ones the callers use.
 */
package unnamed;

public class MediaType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static int image() {
        return ofImage();
    }

    public static int video() {
        return ofVideo();
    }

    public static int audio() {
        return ofAudio();
    }

    /** The kind GridImageAdapter compares LocalMedia.getMimeType() with for audio. */
    public static int getAudioType() {
        return ofAudio();
    }

    /** Kind of a MIME text: "video/..." 2, "audio/..." 3, anything else 1. */
    public static int getMediaType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    public static int typeOf(String pictureType) {
        return getMediaType(pictureType);
    }

    public static int pictureType(String pictureType) {
        return getMediaType(pictureType);
    }

    public static int getType(String pictureType) {
        return getMediaType(pictureType);
    }

    public static int of(String pictureType) {
        return getMediaType(pictureType);
    }
}
