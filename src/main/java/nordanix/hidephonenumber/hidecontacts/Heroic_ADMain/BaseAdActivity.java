/*
 * Routes navigation through interstitial ads held in static fields on the splash screen. Each ad
 * is cleared from its field before it is shown. The follow-up action runs right away when no ad is
 * there, or else when the ad is dismissed or fails to show.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Screens that pass an interstitial on their way: the one the splash loaded before opening the
 * next screen, the back one before leaving. With no ad loaded, they go on at once.
 */
public class BaseAdActivity extends AppCompatActivity {

    /**
     * Starts the given screen after the forward interstitial, if one is loaded.
     */
    public void launchActivity(final Intent intent) {
        InterstitialAd ad = Heroic_SplashScreen.adMobInterstitial;
        // An interstitial shows once.
        Heroic_SplashScreen.adMobInterstitial = null;
        showThen(ad, new DoneCallback() {
            @Override
            public void onDone() {
                startActivity(intent);
            }
        });
    }

    /**
     * Same as launchActivity, but with the back interstitial and a caller-supplied action.
     */
    public void showInterstitialThen(DoneCallback callback) {
        InterstitialAd ad = Heroic_SplashScreen.adMobBackInterstitial;
        Heroic_SplashScreen.adMobBackInterstitial = null;
        showThen(ad, callback);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call.
     */
    public void callNumber(String number) {
        Log.e("Permission:","Permission Granted!");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void showThen(InterstitialAd ad, final DoneCallback callback) {
        if (ad == null) {
            callback.onDone();
            return;
        }
        // The callback is attached before show() so that both dismissal and a failed show continue
        // the flow.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onDone();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onDone();
            }
        });
        ad.show(this);
    }
}
