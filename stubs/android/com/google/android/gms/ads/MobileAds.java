package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' set-up call, which no registry here serves: nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
