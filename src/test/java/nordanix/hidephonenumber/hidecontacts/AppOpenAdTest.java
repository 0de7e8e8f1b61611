/*
 * Drives the app-open ad through the lock screen's moves to the background and back. The
 * application's AppOpenAdManager holds a loaded ad from the first start and shows it on a return
 * to the foreground. It shows no second ad while one is on screen, loads a fresh ad after
 * dismissal, and passes over an ad whose load time is far enough in the past. The test reads the
 * manager's private loadedAd and writes its loadTime by reflection. MobileAds.fill is a static
 * switch that makes ad loads fill; it is turned on inside the test and cleared in tearDown.
 */
package nordanix.hidephonenumber.hidecontacts;

import static nordanix.hidephonenumber.hidecontacts.TestDevice.app;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.AppOpenAdManager;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.Heroic_MyApplication;

/**
 * The app-open ad on return to the foreground. The process lifecycle is one for the whole
 * JVM and keeps every application created in it as an observer, so this class runs in a JVM of its
 * own (surefire reuses no fork) and starts one application only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @After
    public void tearDown() {
        // fill is static and lives on in the JVM, so it is cleared here so that no later test
        // inherits filled ads.
        MobileAds.fill = false;
    }

    /**
     * Reads a field declared on type itself, not an inherited one, from owner; an unknown name
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Follows the application's appOpenAdManager field to that manager's loadedAd, the ad held for
     * the next show.
     */
    private static Object loadedAd(Heroic_MyApplication app) throws Exception {
        return field(field(app, Heroic_MyApplication.class, "appOpenAdManager"), AppOpenAdManager.class, "loadedAd");
    }

    @Test
    public void aFilledAppOpenAdShowsOnceOnReturnToTheForegroundAndIsReloadedAfterDismissal() throws Exception {
        Heroic_MyApplication app = (Heroic_MyApplication) app();
        // Registers the process lifecycle initializer as a content provider under this authority,
        // so that the process-wide foreground and background events are dispatched during the
        // test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "nordanix.hidephonenumber.hidecontacts.lifecycle-process");
        // Set before the activity starts, so that the load made at first start fills.
        MobileAds.fill = true;
        ActivityController<Heroic_lord_LockScreenActivity> lock = Robolectric.buildActivity(Heroic_lord_LockScreenActivity.class).setup();
        try {
            returnToTheForeground(app, lock);
        } finally {
            // the process lifecycle outlives this test: leave it in the background
            lock.pause().stop().destroy();
            // Idling after destroy lets the delayed background event reach the process lifecycle,
            // which the rest of the JVM shares.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * After stop, idling one second covers the process lifecycle's delay before it reports the
     * background; restart and resume then bring the app to the foreground again.
     */
    private static void toTheBackgroundAndBack(ActivityController<?> lock) {
        lock.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lock.restart().resume();
    }

    private static void returnToTheForeground(Heroic_MyApplication app, ActivityController<?> lock) throws Exception {
        // The condition holds at once, so the call is used only for its idling, which lets the
        // first load finish before the checks.
        idleUntil(() -> true);
        assertFalse("the first start loads the ad", AppOpenAdManager.isShowing);
        Object first = loadedAd(app);
        assertTrue(first != null);

        // The first return shows the very ad loaded at start; FullScreenAd.showing is the ad
        // currently on screen.
        toTheBackgroundAndBack(lock);
        assertTrue(AppOpenAdManager.isShowing);
        assertSame(first, FullScreenAd.showing);

        // A second return while that ad is still up must leave the same ad showing and start no
        // other.
        toTheBackgroundAndBack(lock);
        assertSame("not shown again while on screen", first, FullScreenAd.showing);

        // Dismissal clears isShowing and starts a new load, so afterwards the manager must hold a
        // different ad object.
        FullScreenAd.showing.dismiss();
        idleUntil(() -> true);
        assertFalse(AppOpenAdManager.isShowing);
        Object second = loadedAd(app);
        assertTrue(second != null && second != first);

        // an ad loaded 4 hours ago counts as gone: the next return loads a new one instead
        Field loadTime = AppOpenAdManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Sets loadTime on the manager instance to 4 × 3,600,000 = 14,400,000 ms before now.
        loadTime.setLong(field(app, Heroic_MyApplication.class, "appOpenAdManager"), System.currentTimeMillis() - 4 * 3600000L);
        toTheBackgroundAndBack(lock);
        // The aged ad is not shown on this return; after idling, loadedAd holds an object other
        // than second.
        assertFalse(AppOpenAdManager.isShowing);
        idleUntil(() -> true);
        assertTrue(loadedAd(app) != second);
    }

}
