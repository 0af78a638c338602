package com.daldetor.sundong.thdialplate.utils;

/**
 * The type Ids.
 */
public class IDs {

    /**
     * The constant APP_ID.
     */
    public static final String APP_ID = "YOUR_ADMOB_APP_ID";

    /**
     * AdMob interstitial ad unit ID.
     */
    public static final String INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
}
