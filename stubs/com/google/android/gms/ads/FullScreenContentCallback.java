// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad was shown. */
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
