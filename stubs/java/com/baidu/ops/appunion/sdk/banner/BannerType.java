package com.baidu.ops.appunion.sdk.banner;

/**
 * Stand-in for Baidu AppUnion's banner kinds.
 */
public enum BannerType {
    IMAGE_ONLY
}
