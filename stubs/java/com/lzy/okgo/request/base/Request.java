package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public abstract class Request<T, R extends Request> {

    private final String url;
    private final OkHttpClient client;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Converter<T> converter;

    protected Request(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** The stand-in keeps no cache: every mode goes to the server. */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /** The URL with the params added to its query, encoded. */
    public HttpUrl getUrl() {
        // OkGo's own getUrl returns the base URL as a String without the params, but in this stub
        // it returns the parsed HttpUrl with every param added to the query.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /**
     * Runs the call off the main thread and converts the body there, with the request's converter
     * or else the callback's; the callback hears of it on the main thread.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(getUrl()).get().build();
        } catch (IllegalArgumentException e) {
            deliver(main, callback, new Response<T>(null, null, e));
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, new Response<T>(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    T body = (converter != null ? converter : callback).convertResponse(raw);
                    response = new Response<>(body, raw, null);
                } catch (Throwable e) {
                    response = new Response<>(null, raw, e);
                } finally {
                    raw.close();
                }
                deliver(main, callback, response);
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
