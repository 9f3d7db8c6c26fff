// Stand-in for the Upyun Android SDK's form uploader under its obfuscated name (not served):
// a() is getInstance(), a(File, policy, operator, sign, byz, bza) is the form upload. Same work as
// UpyunUploader.
package unnamed;

import java.io.File;

public class byw {

    private static final byw INSTANCE = new byw();

    public static byw a() {
        return INSTANCE;
    }

    public void a(File file, String policy, String operator, String sign, final byz complete, final bza progress) {
        UpyunUploader.getInstance().upload(file, policy, operator, sign, new UploadCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (complete != null) {
                    complete.onComplete(isSuccess, result);
                }
            }
        }, new UploadProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
                if (progress != null) {
                    progress.onRequestProgress(bytesWrite, contentLength);
                }
            }
        });
    }
}
