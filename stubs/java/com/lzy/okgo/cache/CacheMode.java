package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public enum CacheMode {
    /** No cache of its own: every request goes to the server. */
    DEFAULT
}
