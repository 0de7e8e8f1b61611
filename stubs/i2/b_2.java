// Stand-in for Google Mobile Ads' interstitial load callback (not served here).
package i2;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public abstract void a(LoadAdError loadAdError);

    public abstract void a(a interstitialAd);
}
