package nordanix.hidephonenumber.hidecontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android would, on Robolectric as the host: the manifest's application, then
 * its launcher activity; follows each screen the app itself opens and prints it with its texts,
 * until the lock screen waits for a PIN. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // what the device has: its contacts, the process lifecycle; no network on this host
        TestDevice.registerContacts();
        // Sets up the process lifecycle provider by hand, as StartApp registers its own providers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "nordanix.hidephonenumber.hidecontacts.lifecycle-process");
        TestDevice.networkOff();

        Intent next = TestDevice.app().getPackageManager().getLaunchIntentForPackage(TestDevice.app().getPackageName());
        // Ends when a screen starts no further activity, so a screen that always restarts itself
        // would loop forever.
        while (next != null) {
            // The launch intent names its component explicitly; a class that is not an Activity
            // makes asSubclass throw.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Two seconds of looper time let work posted by the screen run before its texts are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getSimpleName() + texts);
            // Only the first activity this screen started is followed; any later ones are dropped.
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Waiting for a PIN.");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // INVISIBLE and GONE views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are listed; empty texts add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
