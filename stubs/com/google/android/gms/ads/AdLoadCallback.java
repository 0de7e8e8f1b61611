// Stand-in for Google Mobile Ads' AdLoadCallback (not served here): what the ads' load callbacks
// share, loaded or failed.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public abstract void onAdLoaded(AdT ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
