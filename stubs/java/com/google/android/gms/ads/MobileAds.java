package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it starts nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
