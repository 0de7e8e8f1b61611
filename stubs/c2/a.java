// Stand-in for Google Mobile Ads' app-open ad (not served here): loads through MobileAds, which
// answers no-fill unless a test sets MobileAds.fill.
package c2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class a extends FullScreenAd {

    public static void a(Context context, String adUnitId, AdRequest request, int orientation, a_2 callback) {
        MobileAds.answer(new a(), callback);
    }

    /** The load callback. */
    public abstract static class a_2 extends MobileAds.Loaded<a> {
    }
}
