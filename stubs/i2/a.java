// Stand-in for Google Mobile Ads' interstitial ad (not served here): loads through MobileAds,
// which answers no-fill unless a test sets MobileAds.fill.
package i2;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class a extends FullScreenAd {

    public static void a(Activity activity, String adUnitId, AdRequest request, b_2 callback) {
        MobileAds.answer(new a(), callback);
    }
}
