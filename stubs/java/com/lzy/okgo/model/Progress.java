package com.lzy.okgo.model;

/**
 * Stand-in for OkGo, which is not served: the HTTP is handed on to okhttp3.
 */
public class Progress {
}
