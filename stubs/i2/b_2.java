// Stand-in for Google Mobile Ads' interstitial load callback (not served here).
package i2;

import com.google.android.gms.ads.MobileAds;

public abstract class b_2 extends MobileAds.Loaded<a> {
}
