/*
 * Keeps at most one app open ad in memory, loads it on demand and shows it over the current
 * activity when asked. loadAd starts a request unless one is already in flight or a cached ad is
 * under four hours old. showAdIfAvailable either shows the cached ad or, if none is ready, starts
 * a load for next time. The static isShowing flag is shared with the application class, and the
 * dismiss and failure callbacks clear the cache and load a replacement.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager {

    public static boolean isShowing = false;
    private AppOpenAd loadedAd = null;
    private boolean isLoading = false;
    /**
     * Epoch milliseconds of the last successful load. Its zero start value never matters, because
     * isAdAvailable tests loadedAd first and a load sets both together.
     */
    private long loadTime = 0;


    private boolean isAdAvailable() {
        return loadedAd != null && wasLoadedWithin(4);
    }

    /**
     * Example: an ad loaded three hours ago gives 10,800,000 ms, which is under 4 × 3,600,000 =
     * 14,400,000, so it still counts as available.
     */
    private boolean wasLoadedWithin(long hours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < numMilliSecondsPerHour * hours;
    }

    public void loadAd(Activity activity) {

        // Guards against overlapping requests and against replacing a still-fresh ad.
        if (isLoading || isAdAvailable()) {
            Log.e("AppOpenAdManager", "already available.");
            return;
        }

        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                activity,
                AdPreferences.appOpenId,
                request,
                1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {

                        Log.e("AppOpenAdManager", "onAdLoaded.");
                        isLoading = false;
                        loadedAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        isLoading = false;
                        loadedAd = null;
                    }
                });
    }

    public void showAdIfAvailable(final Activity activity, Class<?> targetActivity) {

        // No ad is shown over the activity passed as targetActivity; the splash screen passes
        // itself here and runs its own app open ad.
        if (activity.getClass().equals(targetActivity)) {
            Log.e("AppOpenAdManager", "Spllash activity running");

            return;
        }
        if (isShowing) {
            Log.e("AppOpenAdManager", "The app open ad is already showing.");
            return;
        }

        // Nothing is shown this time; the load started here serves the next foreground event.
        if (!isAdAvailable()) {
            Log.e("AppOpenAdManager", "The app open ad is not ready yet.");
            loadAd(activity);
            return;
        }

        Log.e("AppOpenAdManager", "Will show ad.");
        loadedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        Log.e("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        isShowing = false;
                        loadedAd = null;
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        Log.e("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        isShowing = false;                        loadedAd = null;
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
        // Set before show, so a foreground event arriving meanwhile returns early at the isShowing
        // check.
        isShowing = true;
        loadedAd.show(activity);
    }
}
