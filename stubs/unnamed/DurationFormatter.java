/* Stand-in for PictureSelector's duration text helper (renamed; not served): milliseconds as "mm:ss". */
package unnamed;

import java.util.Locale;

public class DurationFormatter {

    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
