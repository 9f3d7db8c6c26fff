// Stand-in for the Upyun Android SDK's UpProgressListener under its obfuscated name (not served).
package unnamed;

public interface bza {
    void onRequestProgress(long bytesWrite, long contentLength);
}
