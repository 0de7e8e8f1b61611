// Stand-in for what the app-open and interstitial ads of Google Mobile Ads share (not served
// here): showing one only reports it shown; a test's own call dismisses it.
package com.google.android.gms.ads;

import android.app.Activity;

public class FullScreenAd {
    /** The ad on screen, if any. */
    public static FullScreenAd showing;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Displays nothing, unlike real ads.
     */
    public void show(Activity activity) {
        showing = this;
        callback.onAdShowedFullScreenContent();
    }

    public void dismiss() {
        showing = null;
        callback.onAdDismissedFullScreenContent();
    }
}
