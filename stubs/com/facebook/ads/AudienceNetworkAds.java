// Stand-in for Audience Network's initializer (not served here): nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Starts nothing, unlike Audience Network.
     */
    public static void initialize(Context context) {
    }
}
