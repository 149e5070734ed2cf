package com.lzy.okgo.callback;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
