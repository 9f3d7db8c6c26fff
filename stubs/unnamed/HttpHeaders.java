// Stand-in for OkGo 3.x's com.lzy.okgo.model.HttpHeaders (not served): ordered header names and values.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}
