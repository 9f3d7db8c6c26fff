// Stand-in for OkGo 3.x's OkGo set-up entry (not served): keeps the Application and the OkHttpClient
// that every HttpClient request goes through.
package unnamed;

import android.app.Application;

import okhttp3.OkHttpClient;

public class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private Application application;
    private OkHttpClient okHttpClient;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public HttpClientManager init(Application app) {
        this.application = app;
        return this;
    }

    public HttpClientManager setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    /** The client set by setOkHttpClient, or a default one if none was set. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
