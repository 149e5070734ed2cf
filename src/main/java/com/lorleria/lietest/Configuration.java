/*
 * Holds two public string constants, APPID and InterstitialPosID, read statically.
 */
package com.lorleria.lietest;

public class Configuration {

    public static final String APPID = "YOUR_APP_ID";

    public static final String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";




}
