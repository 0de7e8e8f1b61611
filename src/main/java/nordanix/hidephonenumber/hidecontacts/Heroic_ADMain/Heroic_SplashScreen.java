/*
 * Runs the launch sequence: the activity starts both ad SDKs, downloads the ad configuration for
 * this package if the device is online, then opens Heroic_lord_FirstSplashActivity and finishes
 * itself. A successful JSON object fetch saves every value through AdPreferences, reloads the
 * values into its static fields, and starts three interstitial loads whose results stay in static
 * fields of this class. That success path and both failure paths then call showNextScreen.
 * showNextScreen loads an app open ad when online and moves on once that ad is dismissed or cannot
 * load or show; offline it moves on at once.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import nordanix.hidephonenumber.hidecontacts.Heroic_lord_splash.Heroic_lord_FirstSplashActivity;
import nordanix.hidephonenumber.hidecontacts.R;

import java.util.EnumSet;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Heroic_SplashScreen extends AppCompatActivity {

    public static String logTag = "Splashdata";
    /**
     * Static, so the loaded ads outlive this activity, which finishes as soon as the next screen
     * opens.
     */
    public static InterstitialAd fbInterstitialAd;
    /**
     * Holds the splash load callback, not an ad; it is replaced on each loadAppOpenAd call.
     */
    public static AppOpenAd.AppOpenAdLoadCallback appOpenAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobBackInterstitial;
    /**
     * Set true once a fetched configuration has been saved and reloaded; nothing here resets it to
     * false.
     */
    public static boolean configLoaded;
    /**
     * Load config for the current Audience Network interstitial, rebuilt on each
     * loadFbInterstitial call.
     */
    public static InterstitialAd.InterstitialLoadAdConfig fbInterstitialConfig;

    /**
     * Finishing the splash after starting the next screen removes it from the back stack, so Back
     * does not return to it.
     */
    public static void startNextActivity(long delay, final Activity activity) {
        Intent intent = new Intent(activity, Heroic_lord_FirstSplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Reads AdPreferences.interstitialId at call time, so it must run after the configuration has
     * been reloaded. A failed load leaves adMobInterstitial null rather than keeping an older ad.
     */
    public static void loadInterstitial(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdPreferences.interstitialId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(logTag, loadAdError.getMessage());
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }

    public static void fetchAdConfig(final Activity activity, String url) {
        AsyncHttpClient async = new AsyncHttpClient();
        // The overall, connect and response timeouts are all 200,000 ms, which is 200 seconds, so
        // a stalled server can hold the splash screen that long before onFailure moves on.
        async.setTimeout(200000);
        async.setConnectTimeout(200000);
        async.setResponseTimeout(200000);
        async.get(url, null, new JsonHttpResponseHandler() {

            // A timeout or an HTTP error still moves on, with the values from earlier runs.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showNextScreen(activity);
            }

            // Covers failures whose body is plain text rather than JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showNextScreen(activity);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // If "data" is missing, or a JSON key is missing, the next screen opens with the
                // values from earlier runs; keys saved before the missing one stay saved.
                if (response.has("data")) {
                    try {
                        JSONObject dataObject = response.getJSONObject("data");
                        AdPreferences.saveString(activity, AdPreferences.adMobBannerKey, dataObject.getString("admob_bannerid"));
                        AdPreferences.saveString(activity, AdPreferences.adMobInterstitialKey, dataObject.getString("admob_interid"));
                        AdPreferences.saveString(activity, AdPreferences.adMobNativeKey, dataObject.getString("admob_nativeid"));
                        AdPreferences.saveString(activity, AdPreferences.adMobAppOpenKey, dataObject.getString("admob_openadid"));
                        AdPreferences.saveString(activity, AdPreferences.adMobBackInterstitialKey, dataObject.getString("admob_interid_back"));
                        AdPreferences.saveString(activity, AdPreferences.fbInterstitialKey, dataObject.getString("fb_inter"));
                        AdPreferences.saveString(activity, AdPreferences.fbNativeKey, dataObject.getString("fb_native"));
                        AdPreferences.saveString(activity, AdPreferences.fbNativeBannerKey, dataObject.getString("fb_native_banner"));
                        AdPreferences.saveString(activity, AdPreferences.fbBannerKey, dataObject.getString("fb_banner"));
                        AdPreferences.saveString(activity, AdPreferences.backInterIdsKey, dataObject.getString("back_clicker"));
                        AdPreferences.saveString(activity, AdPreferences.frontInterIdKey, dataObject.getString("fornt_clicker"));
                        // The only boolean, so it goes through saveBoolean into the app-name file;
                        // the string values go to the other file.
                        AdPreferences.saveBoolean(activity, AdPreferences.splashFlagKey, dataObject.getBoolean("app_flag"));
                        AdPreferences.saveString(activity, AdPreferences.primaryAdKey, dataObject.getString("primary_ad"));

                        // Reading each value back from preferences fills the shared static fields
                        // with exactly what was just committed.
                        AdPreferences.bannerId = AdPreferences.loadString(activity, AdPreferences.adMobBannerKey);
                        AdPreferences.interstitialId = AdPreferences.loadString(activity, AdPreferences.adMobInterstitialKey);
                        AdPreferences.nativeId = AdPreferences.loadString(activity, AdPreferences.adMobNativeKey);
                        AdPreferences.appOpenId = AdPreferences.loadString(activity, AdPreferences.adMobAppOpenKey);
                        AdPreferences.backInterstitialId = AdPreferences.loadString(activity, AdPreferences.adMobBackInterstitialKey);
                        AdPreferences.fbInterstitialId = AdPreferences.loadString(activity, AdPreferences.fbInterstitialKey);
                        AdPreferences.fbNativeId = AdPreferences.loadString(activity, AdPreferences.fbNativeKey);
                        AdPreferences.fbNativeBannerId = AdPreferences.loadString(activity, AdPreferences.fbNativeBannerKey);
                        AdPreferences.fbBannerId = AdPreferences.loadString(activity, AdPreferences.fbBannerKey);
                        AdPreferences.backInterIds = AdPreferences.loadString(activity, AdPreferences.backInterIdsKey);
                        AdPreferences.frontInterIds = AdPreferences.loadString(activity, AdPreferences.frontInterIdKey);
                        AdPreferences.splashFlag = AdPreferences.loadBoolean(activity, AdPreferences.splashFlagKey);
                        AdPreferences.primaryAd = AdPreferences.loadString(activity, AdPreferences.primaryAdKey);

                        configLoaded = true;

                        // The three loads start only after the ids above are set, because each
                        // reads its id from AdPreferences when called. They run alongside the app
                        // open ad load, and showNextScreen does not wait for them.
                        loadFbInterstitial(activity);
                        loadInterstitial(activity);
                        loadBackInterstitial(activity);
                        showNextScreen(activity);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNextScreen(activity);
                    }
                } else {
                    showNextScreen(activity);
                }
            }
        });
    }

    /**
     * Same as loadInterstitial but uses backInterstitialId and stores the result in
     * adMobBackInterstitial.
     */
    public static void loadBackInterstitial(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdPreferences.backInterstitialId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(logTag, loadAdError.getMessage());
                        adMobBackInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobBackInterstitial = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }

    /**
     * Builds a new Audience Network interstitial for fbInterstitialId with video precaching and
     * starts loading it; the ad and its load config are kept in static fields.
     */
    public static void loadFbInterstitial(final Activity activity) {
        // Destroys any earlier ad first, so only the newest instance stays referenced.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }

        Log.e(logTag, "Fb_ads_load: Loading interstitial ad...");

        fbInterstitialAd = new InterstitialAd(activity, AdPreferences.fbInterstitialId);



        // Initialize the listener
        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // The identity check only limits logging to the current instance; a reload follows
                // every error and destroys and replaces that instance.
                if (ad == fbInterstitialAd) {
                    Log.e(logTag, "onError: Interstitial ad failed to load: " + adError.getErrorMessage());
                }
                loadFbInterstitial(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        };

        // Configure the ad with cache flags
        fbInterstitialConfig = fbInterstitialAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();


        // Load the ad
        fbInterstitialAd.loadAd(fbInterstitialConfig);
    }

    /**
     * Online, leaving the splash waits for the app open ad to load, then be dismissed or fail;
     * offline, the next activity opens at once.
     */
    public static void showNextScreen(final Activity activity) {
        if (AdPreferences.isNetworkAvailable(activity)) {
            loadAppOpenAd(activity);
        } else {
            startNextActivity(2500, activity);
        }
    }

    /**
     * Each outcome except a successful show ends in startNextActivity: load failure, show failure
     * and dismissal. After a successful show, only the dismiss callback moves on.
     */
    public static void loadAppOpenAd(final Activity activity) {
        appOpenAd = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("admob AppOpenAd", "splash onAdFailedToLoad  " + loadAdError);
                startNextActivity(2500, activity);
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // The appOpenAd here is the loaded ad parameter, which shadows the static callback
                // field of the same name.
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("admob AppOpenAd", "splash onAdDismissedFullScreenContent  AD Dismissed");
                        startNextActivity(100, activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.e("admob AppOpenAd", "splash onAdFailedToShowFullScreenContent  " + adError);
                        startNextActivity(2500, activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("admob AppOpenAd", "splash onAdShowedFullScreenContent  AD Showed");
                    }
                });

                // The splash layout stays up for a further 2,500 ms after the ad loads, and then
                // the ad covers it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appOpenAd.show(activity);
                    }
                }, 2500);

            }
        };

        AppOpenAd.load(activity, AdPreferences.appOpenId, new AdRequest.Builder().build(), 1, appOpenAd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heroic_lord_spash_screen);
        // Both SDKs are initialized again here, as in the application class; the empty listener
        // means the splash does not wait for Mobile Ads initialization to complete.
        AudienceNetworkAds.initialize(this);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Offline, the fetch and every ad load are skipped and the next activity opens directly.
        if (AdPreferences.isNetworkAvailable(Heroic_SplashScreen.this)) {
            // The request is keyed by this app's package name in the app_package query parameter.
            fetchAdConfig(Heroic_SplashScreen.this, "http://ads.example/adsapp/appads.php?app_package=" + getPackageName());
        } else {
            startNextActivity(2500, Heroic_SplashScreen.this);
        }

    }
}
