package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public class OkGo {

    static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url, client);
    }
}
