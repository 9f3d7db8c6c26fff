// Stand-in for the Upyun Android SDK's UpCompleteListener (not served): the end of one form upload.
package unnamed;

public interface UploadCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
