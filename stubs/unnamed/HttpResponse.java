// Stand-in for OkGo 3.x's com.lzy.okgo.model.Response<T> (not served): the body of a successful call,
// or the exception of a failed one.
package unnamed;

public class HttpResponse<T> {

    private final T body;
    private final Throwable exception;
    private final int code;

    HttpResponse(T body, Throwable exception, int code) {
        this.body = body;
        this.exception = exception;
        this.code = code;
    }

    public T getBody() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }
}
