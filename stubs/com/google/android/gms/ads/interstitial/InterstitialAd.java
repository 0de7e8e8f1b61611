// Stand-in for Google Mobile Ads' interstitial ad (not served here): loads through MobileAds,
// which answers no-fill unless a test sets MobileAds.fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAd {

    public static void load(Activity activity, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Unlike Google's load, uses no argument.
        MobileAds.answer(new InterstitialAd(), callback);
    }
}
