package unnamed;

import java.util.HashMap;

/** The map that request parameters are put into. */
public class ParamMap<K, V> extends HashMap<K, V> {
}
