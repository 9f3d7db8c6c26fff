// Stand-in for the Upyun Android SDK's UpProgressListener (not served): bytes sent so far of the total.
package unnamed;

public interface UploadProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
