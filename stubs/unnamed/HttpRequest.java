// Stand-in for OkGo 3.x's PostRequest<String> (not served): a form-encoded POST of the params with the
// headers as HTTP headers, run asynchronously by OkHttp; the callback runs on the main thread.
// A 2xx answer goes to onSuccess, any other status or an IO failure to onError.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    private final String url;
    private Object tag;
    private HttpHeaders headers;
    private Map<String, String> params;

    HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest headers(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void execute(final ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        HttpClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The code is 0 here when no response arrived; OkGo's Response.code() gives -1 in
                // that case.
                deliver(main, callback, new HttpResponse<String>(null, e, 0), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    // Any status outside 2xx goes to onError here, with the body kept; OkGo 3.x
                    // sends only 404 and 5xx there, with a null body, and passes other statuses
                    // such as 401 to onSuccess.
                    if (response.isSuccessful()) {
                        deliver(main, callback, new HttpResponse<>(body, null, response.code()), true);
                    } else {
                        IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                        deliver(main, callback, new HttpResponse<>(body, e, response.code()), false);
                    }
                } catch (IOException e) {
                    deliver(main, callback, new HttpResponse<String>(null, e, response.code()), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Handler main, final ResponseCallback callback, final HttpResponse<String> response, final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
