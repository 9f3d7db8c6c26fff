// Stand-in for the Upyun Android SDK's form uploader (not served). The bucket is read from the
// base64 JSON policy, as the SDK does, and the file is sent to the upload stand-in at
// DomainNameManager.getDomainName() + "/upload/<bucket>" (raw body; policy in X-Upyun-Policy,
// "UPYUN operator:sign" in Authorization), off the main thread. Progress and completion are
// reported on the main thread; completion carries the server's JSON answer (or the error text).
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.sylavex.lib.util.DomainNameManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class UpyunUploader {

    private static final UpyunUploader INSTANCE = new UpyunUploader();
    private static final long PROGRESS_STEP = 64 * 1024;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "upyun-upload");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public static UpyunUploader getInstance() {
        return INSTANCE;
    }

    public void upload(final File file, final String policy, final String operator, final String sign,
                       final UploadCompleteListener complete, final UploadProgressListener progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result;
                try {
                    String json = new String(Base64.decode(policy, Base64.DEFAULT), Charset.forName("UTF-8"));
                    String bucket = new JSONObject(json).getString("bucket");
                    // Upyun's form API takes a multipart form with policy and signature fields at
                    // the bucket's own address. This stub instead posts the bare file to the app's
                    // domain.
                    Request request = new Request.Builder()
                            .url(DomainNameManager.getDomainName() + "/upload/" + bucket)
                            .header("X-Upyun-Policy", policy)
                            .header("Authorization", "UPYUN " + operator + ":" + sign)
                            .post(new FileBody(file, progress))
                            .build();
                    Response response = client.newCall(request).execute();
                    try {
                        result = response.body() == null ? "" : response.body().string();
                        ok = response.isSuccessful();
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    result = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String text = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (complete != null) {
                            complete.onComplete(success, text);
                        }
                    }
                });
            }
        });
    }

    /** The file as the request body, reporting progress every PROGRESS_STEP bytes and at the end. */
    private class FileBody extends RequestBody {
        private final File file;
        private final UploadProgressListener progress;

        FileBody(File file, UploadProgressListener progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long sent = 0;
            long reported = 0;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(file);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (sent - reported >= PROGRESS_STEP || sent == total) {
                        reported = sent;
                        report(sent, total);
                    }
                }
            } finally {
                in.close();
            }
        }

        private void report(final long sent, final long total) {
            if (progress == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    progress.onRequestProgress(sent, total);
                }
            });
        }
    }
}
