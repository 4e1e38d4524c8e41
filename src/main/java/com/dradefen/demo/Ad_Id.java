/*
 * Holds five public static, non-final strings: two banner ad unit IDs, two interstitial ad unit
 * IDs and Acccccc.
 */
package com.dradefen.demo;

public class Ad_Id {

    public static String banner1="YOUR_BANNER_AD_UNIT_ID";
    public static String banner2="YOUR_BANNER_AD_UNIT_ID";
    public static String inter1="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static  String inter2="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String Acccccc = "Acccccc Name";

}
