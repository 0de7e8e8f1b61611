/*
 * Starts the push, Audience Network and Mobile Ads SDKs at process start, and tries to show an app
 * open ad each time the whole app returns to the foreground. It registers itself for per-activity
 * callbacks, which serve only to remember the latest started activity. It also registers as a
 * process lifecycle observer, whose ON_START event hands that activity to AppOpenAdManager. The
 * static prefs and appContext are set in onCreate and stay null before it runs.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

public class Heroic_MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static boolean foregroundFlag = false;
    public static SharedPreferences prefs;
    private static Context appContext;
    AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;

    /**
     * Notification channels exist only from API 26, so the call is skipped on older versions.
     */
    private void createServiceChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and its visible name are the same string; code that posts
            // notifications must use this id.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("WhatsShake Service", "WhatsShake Service", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an app open ad is showing, started activities are not recorded, so currentActivity
        // keeps the activity that was current before the ad.
        if (!AppOpenAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // This file is named after the package, which is a different file from the ones
        // AdPreferences reads and writes.
        prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit();

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
        appContext = getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createServiceChannel();
        }
        AudienceNetworkAds.initialize(this);
        l0.a.c(this);

        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Registering here makes onActivityStarted track activities from the first one onward.
        registerActivityLifecycleCallbacks(this);

        // Add an observer for the app lifecycle events
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    // Move to Foreground Callback
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Depends on onActivityStarted having already recorded currentActivity; passing the splash
        // class keeps the ad off the splash screen.
        if (AdPreferences.isNetworkAvailable(currentActivity))
            appOpenAdManager.showAdIfAvailable(currentActivity, Heroic_SplashScreen.class);
    }

}
