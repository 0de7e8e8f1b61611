/*
 * Holds the downloaded ad ids and switches as static fields any class can read, along with the
 * preference keys they are saved under. Strings go through a private SharedPreferences file named
 * by the app name followed by the package name. Booleans use a second file named by the app name
 * alone, so each value must be read with the loader that matches its saver.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import nordanix.hidephonenumber.hidecontacts.R;

public class AdPreferences {

    /**
     * Preference keys under which each downloaded value is saved; fetchAdConfig pairs each key
     * with a JSON field and with the matching id field below.
     */
    public static String adMobInterstitialKey = "pffadmob_intr";
    public static String adMobNativeKey = "pffadmob_native";
    public static String adMobBannerKey = "pffadmob_banner";
    public static String adMobAppOpenKey = "pffadmob_appopen";
    public static String adMobBackInterstitialKey = "pffadxx_intr";
    public static String fbInterstitialKey = "pfffb_inter";
    public static String fbNativeKey = "pfffb_native";
    public static String fbNativeBannerKey = "pfffb_native_banner";
    public static String fbBannerKey = "pfffb_banner";
    public static String frontInterIdKey = "pffinterid_constant";
    public static String backInterIdsKey = "pffinterids_back_constant";
    public static String splashFlagKey = "pffsplash_flag";
    public static String primaryAdKey = "pffprimary_ad";

    /**
     * Live ids read by the ad loaders; they start empty and are filled from preferences after a
     * successful config fetch.
     */
    public static String interstitialId = "";
    public static String nativeId = "";
    public static String bannerId = "";
    public static String appOpenId = "";
    public static String backInterstitialId = "";
    public static String fbInterstitialId = "";
    public static String fbNativeId = "";
    public static String fbNativeBannerId = "";
    public static String fbBannerId = "";
    /**
     * These two start at "1" rather than empty, and are overwritten by the fetched back_clicker
     * and fornt_clicker values.
     */
    public static String frontInterIds = "1";
    public static String backInterIds = "1";
    /**
     * A boxed Boolean with no initial value, so it is null until fetchAdConfig loads it; unboxing
     * it before then throws NullPointerException.
     */
    public static Boolean splashFlag;
    public static String primaryAd = "";

    /**
     * Writes synchronously with commit, so the value is on disk when this returns and
     * fetchAdConfig can read it straight back.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(
                        context.getString(R.string.app_name)
                                + context.getPackageName(),
                        Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Uses the file named by the app name alone, the same one loadBoolean reads.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(context.getString(R.string.app_name),
                        Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Reports true only when the active network is connected or connecting and either the mobile
     * network or Wi-Fi is too. Other transports, such as Ethernet, return false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) && (wifiInfo == null || !wifiInfo.isConnectedOrConnecting())) {
            return false;
        }
        return true;
    }

    /**
     * Returns false both when the context is null and when the key was never saved.
     */
    public static boolean loadBoolean(Context context, String key) {
        boolean result = false;
        if (null != context) {
            SharedPreferences pref = context
                    .getSharedPreferences(
                            context.getString(R.string.app_name),
                            Context.MODE_PRIVATE);
            result = pref.getBoolean(key, false);

        }

        return result;
    }

    /**
     * Returns the word "blank", not null or empty, when the context is null or the key is absent,
     * so callers must test for that word.
     */
    public static String loadString(Context context, String key) {
        String result = "blank";
        if (null != context) {
            SharedPreferences pref = context.getSharedPreferences(
                    context.getString(R.string.app_name)
                            + context.getPackageName(), Context.MODE_PRIVATE);
            result = pref.getString(key, "blank");
        }

        return result;

    }

}
