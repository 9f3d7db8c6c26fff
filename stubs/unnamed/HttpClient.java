// Stand-in for OkGo 3.x's OkGo request entry (not served): newRequest(url) is OkGo.<String>post(url);
// requests run on the OkHttpClient kept by HttpClientManager.
package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return HttpClientManager.getInstance().getOkHttpClient();
    }

    /** A form POST to url. */
    public static HttpRequest newRequest(String url) {
        return new HttpRequest(url);
    }

    /** Cancels the queued and running calls of client whose tag equals tag. */
    public static void cancelTag(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
