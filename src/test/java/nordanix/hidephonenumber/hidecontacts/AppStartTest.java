/*
 * Walks the start of the app on Robolectric: the splash screen and its ad-config fetch, the first
 * splash, the PIN lock screen and the home screen's buttons. Activities are built one at a time.
 * follow reads the intent a screen started, checks the target class and builds that target from
 * the same intent, so a test can chain screens. Ad-config tests serve JSON from a local HttpServer
 * and pass its URL to fetchAdConfig; tearDown clears MobileAds.fill and stops the server.
 */
package nordanix.hidephonenumber.hidecontacts;

import static nordanix.hidephonenumber.hidecontacts.TestDevice.app;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;


import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.AdPreferences;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.AppOpenAdManager;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.Heroic_SplashScreen;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.Heroic_lord_Main_Activity;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_splash.Heroic_lord_FirstSplashActivity;

/**
 * The start: splash, first splash, PIN lock, home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Server of the current config test; it stays null in tests that serve nothing, which tearDown
     * checks for.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // fill is static and outlives each test, so it is reset here.
        MobileAds.fill = false;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call on the same screen returns the
     * next intent. If the screen started nothing, next is null and the test fails with a
     * NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void withoutNetworkTheSplashLeadsThroughTheFirstSplashToTheLockScreen() {
        // With the network off, the splash must already be finishing once setup returns, after
        // starting the first splash.
        TestDevice.networkOff();
        Heroic_SplashScreen splash = Robolectric.buildActivity(Heroic_SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        Heroic_lord_FirstSplashActivity first = follow(splash, Heroic_lord_FirstSplashActivity.class);
        // The first splash moves on only after a delay, and idling one second lets it start the
        // lock screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow(first, Heroic_lord_LockScreenActivity.class);
    }

    /**
     * Serves json with status 200.
     */
    private String serve(String json) throws Exception {
        return serve(200, json);
    }

    /**
     * Binding port 0 lets the system pick a free port, which is read back from getAddress to build
     * the URL. The root context answers every path, so /appads.php in the URL matches it.
     */
    private String serve(int status, String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request gets the fixed status and body; the length given to sendResponseHeaders
        // equals the number of bytes written.
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appads.php";
    }

    @Test
    public void fetchedAdConfigIsStoredAndTheSplashMovesOnOnceTheAppOpenAdFails() throws Exception {
        // Every key carries a distinct value, so the joined string checked below shows which JSON
        // key reached which AdPreferences field.
        String url = serve("{\"data\": {\"admob_bannerid\": \"b1\", \"admob_interid\": \"i1\", \"admob_nativeid\": \"n1\","
                + " \"admob_openadid\": \"o1\", \"admob_interid_back\": \"ib1\", \"fb_inter\": \"fi1\", \"fb_native\": \"fn1\","
                + " \"fb_native_banner\": \"fnb1\", \"fb_banner\": \"fb1\", \"back_clicker\": \"3\", \"fornt_clicker\": \"2\","
                + " \"app_flag\": true, \"primary_ad\": \"admob\"}}");
        // Built but not set up; fetchAdConfig gets it as the activity from which the next screen
        // is started.
        Heroic_SplashScreen splash = Robolectric.buildActivity(Heroic_SplashScreen.class).get();
        Heroic_SplashScreen.fetchAdConfig(splash, url);
        // The fetch finishes off the test thread, so the wait ends once the splash has started an
        // activity; peek leaves that intent in place for the check below.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(Heroic_lord_FirstSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A full config sets the static configLoaded flag and fills the AdPreferences fields.
        assertTrue(Heroic_SplashScreen.configLoaded);
        assertEquals("b1 i1 n1 o1 ib1 fi1 fn1 fnb1 fb1 3 2 true admob", String.join(" ", AdPreferences.bannerId,
                AdPreferences.interstitialId, AdPreferences.nativeId, AdPreferences.appOpenId, AdPreferences.backInterstitialId,
                AdPreferences.fbInterstitialId, AdPreferences.fbNativeId, AdPreferences.fbNativeBannerId, AdPreferences.fbBannerId,
                AdPreferences.backInterIds, AdPreferences.frontInterIds, String.valueOf(AdPreferences.splashFlag), AdPreferences.primaryAd));
        // The app-open id is also persisted and is read back under adMobAppOpenKey.
        assertEquals("o1", AdPreferences.loadString(splash, AdPreferences.adMobAppOpenKey));
    }

    @Test
    public void anHttpErrorOrAConfigWithoutDataOrAKeyStillLeadsToTheNextScreen() throws Exception {
        // The flag is static and an earlier test in the same JVM may have set it, so it is reset
        // first.
        Heroic_SplashScreen.configLoaded = false;
        // Each pair is a status and a body: a 500 with HTML, a 200 without data, and a 200 whose
        // data lacks most keys.
        String[][] answers = {{"500", "<html>Server error</html>"}, {"200", "{\"error\": \"unknown app\"}"},
                {"200", "{\"data\": {\"admob_bannerid\": \"b2\"}}"}};
        for (String[] answer : answers) {
            String url = serve(Integer.parseInt(answer[0]), answer[1]);
            Heroic_SplashScreen splash = Robolectric.buildActivity(Heroic_SplashScreen.class).get();
            Heroic_SplashScreen.fetchAdConfig(splash, url);
            idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // The body serves as the assertion message, so a failure names its case.
            assertEquals(answer[1], Heroic_lord_FirstSplashActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Stopped for each case before serve replaces the field with a new server; tearDown
            // stops only the last one.
            server.stop(0);
        }
        // None of the three answers counts as a loaded config.
        assertFalse(Heroic_SplashScreen.configLoaded);
    }

    @Test
    public void theAppOpenAdIsNotShownOverTheSplash() throws Exception {
        // A fresh manager, separate from the application's own, so the test controls every call.
        AppOpenAdManager manager = new AppOpenAdManager();
        MobileAds.fill = true;
        Activity lock = Robolectric.buildActivity(Heroic_lord_LockScreenActivity.class).setup().get();
        // With fill on, this first call starts a load without showing anything, and the idle lets
        // the load finish.
        manager.showAdIfAvailable(lock, Heroic_SplashScreen.class);
        idleUntil(() -> true);
        Activity splash = Robolectric.buildActivity(Heroic_SplashScreen.class).get();
        // The second argument is the splash class: on a splash activity the loaded ad stays
        // hidden, while on the lock screen the same call shows it.
        manager.showAdIfAvailable(splash, Heroic_SplashScreen.class);
        assertFalse(AppOpenAdManager.isShowing);
        manager.showAdIfAvailable(lock, Heroic_SplashScreen.class);
        assertTrue(AppOpenAdManager.isShowing);
        // Dismissed so that the static showing state is not left set for later tests.
        FullScreenAd.showing.dismiss();
    }

    /**
     * Maps each character to its key by digit - '0', so '7' clicks btn_num7; a non-digit character
     * would index outside the array.
     */
    private static void type(Activity lock, String digits) {
        int[] keys = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
                R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};
        for (char digit : digits.toCharArray()) {
            lock.findViewById(keys[digit - '0']).performClick();
        }
    }

    /**
     * Reads the four PIN slots as one string with '_' for an empty slot; a typed digit shows as
     * '*', as the wrong-PIN test checks.
     */
    private static String slots(Activity lock) {
        StringBuilder slots = new StringBuilder();
        for (int id : new int[]{R.id.btn_passwd1, R.id.btn_passwd2, R.id.btn_passwd3, R.id.btn_passwd4}) {
            String text = ((Button) lock.findViewById(id)).getText().toString();
            slots.append(text.isEmpty() ? "_" : text);
        }
        return slots.toString();
    }

    @Test
    public void theFirstRunSetsAPinThatLaterRunsUnlockWith() {
        // a first-run password read back from storage is another String than the literal
        new PasswordStore(app()).setPassword(new String("0000"));
        // Typing the stored first-run PIN clears the slots and switches the prompt. The next four
        // digits, 1234, become the new PIN, which is held but not yet saved, as the stored value
        // still 0000 shows.
        Heroic_lord_LockScreenActivity lock = Robolectric.buildActivity(Heroic_lord_LockScreenActivity.class).setup().get();
        type(lock, "0000");
        assertEquals("____", slots(lock));
        assertEquals("Confirm password :", ((TextView) lock.findViewById(R.id.txtPleaseEnterPassword)).getText().toString());
        type(lock, "1234");
        assertEquals("____", slots(lock));
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertEquals("0000", new PasswordStore(app()).getPassword());
        // A mismatched confirmation shows a toast but keeps the digits, so deleting the last one
        // and typing 4 turns 1235 into 1234, which matches.
        type(lock, "1235");
        assertEquals("New password & Confirm password does not matched!", ShadowToast.getTextOfLatestToast());
        lock.findViewById(R.id.btn_del).performClick();
        type(lock, "4");
        follow(lock, Heroic_lord_HomeActivity.class);
        assertTrue(lock.isFinishing());
        // Only the matched confirmation saves the new PIN and opens home.
        assertEquals("1234", new PasswordStore(app()).getPassword());

        // A new lock screen now unlocks straight to home with 1234.
        Heroic_lord_LockScreenActivity again = Robolectric.buildActivity(Heroic_lord_LockScreenActivity.class).setup().get();
        type(again, "1234");
        follow(again, Heroic_lord_HomeActivity.class);
    }

    @Test
    public void aWrongPinIsRefusedAndDeleteAndHintKeysWork() {
        new PasswordStore(app()).setPassword("1234");
        Heroic_lord_LockScreenActivity lock = Robolectric.buildActivity(Heroic_lord_LockScreenActivity.class).setup().get();
        // Two digits and one delete leave a single filled slot.
        type(lock, "12");
        lock.findViewById(R.id.btn_del).performClick();
        assertEquals("*___", slots(lock));
        // The fourth digit completes 1999, which is refused with a toast and clears every slot.
        type(lock, "999");
        assertEquals("Password incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("____", slots(lock));
        assertNull(shadowOf(lock).getNextStartedActivity());

        lock.findViewById(R.id.btn_hint).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aLoadedInterstitialIsPassedBeforeTheNextScreenOpens() throws Exception {
        shadowOf((Application) app()).grantPermissions(Heroic_lord_Main_Activity.permissions);
        Heroic_lord_HomeActivity home = Robolectric.buildActivity(Heroic_lord_HomeActivity.class).setup().get();
        MobileAds.fill = true;
        // Loads an interstitial into the static adMobInterstitial field; the wait ends when that
        // field is set.
        Heroic_SplashScreen.loadInterstitial(home);
        idleUntil(() -> Heroic_SplashScreen.adMobInterstitial != null);
        // With an interstitial loaded, the button shows it instead of opening the screen, and the
        // intent is sent only once the ad is dismissed.
        home.findViewById(R.id.button_secured).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        FullScreenAd.showing.dismiss();
        assertEquals(Heroic_lord_SecuredContactsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensEachScreen() {
        Heroic_lord_HomeActivity home = Robolectric.buildActivity(Heroic_lord_HomeActivity.class).setup().get();
        int[] buttons = {R.id.button_contacts, R.id.button_secured, R.id.button_tabs};
        Class<?>[] screens = {Heroic_lord_ContactsActivity.class, Heroic_lord_SecuredContactsActivity.class, Heroic_lord_Main_Activity.class};
        // The two arrays pair by index. Because getNextStartedActivity consumes each intent, every
        // pass sees only the intent its own button started.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
