package com.lzy.okgo.model;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public class Response<T> {

    private final T body;
    private final okhttp3.Response raw;
    private final Throwable exception;

    public Response(T body, okhttp3.Response raw, Throwable exception) {
        this.body = body;
        this.raw = raw;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The failure's message, or else the HTTP status message. */
    public String message() {
        if (exception != null) {
            return String.valueOf(exception.getMessage() != null ? exception.getMessage() : exception);
        }
        return raw == null ? null : raw.message();
    }
}
