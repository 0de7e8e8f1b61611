// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): no network and no
// ads. Every load answers on the main thread with a no-fill LoadAdError, unless a test's own call
// sets fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set only by a test's own call: loads then fill. */
    public static boolean fill;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load: the filled ad when fill is set, else the no-fill error. */
    public static <T> void answer(final T ad, final AdLoadCallback<T> loaded) {
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded.onAdLoaded(ad);
                } else {
                    loaded.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }
}
