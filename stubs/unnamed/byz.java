// Stand-in for the Upyun Android SDK's UpCompleteListener under its obfuscated name (not served).
package unnamed;

public interface byz {
    void onComplete(boolean isSuccess, String result);
}
