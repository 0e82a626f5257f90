package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's set-up: there is no network to reach, so nothing to set up.
 */
public final class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
