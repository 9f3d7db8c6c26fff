package unnamed;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat (getColor, getDrawable) under the name the code uses. */
public class ColorCompat extends ContextCompat {
}
