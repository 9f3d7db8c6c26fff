// Stand-in for OkGo 3.x's StringCallback (not served): called on the Android main thread with the
// response body as a String.
package unnamed;

public abstract class ResponseCallback {

    public abstract void onSuccess(HttpResponse<String> response);

    public void onError(HttpResponse<String> response) {
    }
}
