// Stand-in for DevRing's HttpThrowable (DevRing is not served): a failed request, with its type,
// a readable message and the cause.
package com.ljy.devring.http.support.throwable;

public class HttpThrowable extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public int errorType;
    public String message;
    public Throwable throwable;

    public HttpThrowable(int errorType, String message, Throwable throwable) {
        super(message, throwable);
        this.errorType = errorType;
        this.message = message;
        this.throwable = throwable;
    }
}
