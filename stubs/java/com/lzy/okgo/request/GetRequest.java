package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url, OkHttpClient client) {
        super(url, client);
    }
}
