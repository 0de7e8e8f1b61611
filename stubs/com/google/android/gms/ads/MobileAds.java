// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): no network and no
// ads. Every load answers on the main thread with a no-fill LoadAdError, unless a test's own call
// sets fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** Set only by a test's own call: loads then fill. */
    public static boolean fill;

    public static void initialize(Context context, final h2.c_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new h2.b_2());
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load: the filled ad when fill is set, else the no-fill error. */
    public static <T> void answer(final T ad, final Loaded<T> loaded) {
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded.a(ad);
                } else {
                    loaded.a(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    /** What the ads' load callbacks share: loaded, or failed. */
    public abstract static class Loaded<T> {
        public abstract void a(T ad);

        public abstract void a(LoadAdError loadAdError);
    }
}
