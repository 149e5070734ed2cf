package com.lorleria.lietest.utils;

/**
 * Switches read by the pages.
 */
public class Constant {

    /** On a Huawei build the dream and more entries are hidden. */
    public static boolean IS_HUAWEI = false;

    /** "on" shows Xiaomi's interstitial ads. */
    public static String CHAPING_XIAOMI = "on";

    /** "on" asks for a store rating before the sign pairing works. */
    public static String HP = "on";
}
