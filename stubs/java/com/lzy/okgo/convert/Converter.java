package com.lzy.okgo.convert;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
