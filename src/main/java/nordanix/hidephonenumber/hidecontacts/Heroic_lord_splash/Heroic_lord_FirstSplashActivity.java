package nordanix.hidephonenumber.hidecontacts.Heroic_lord_splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import nordanix.hidephonenumber.hidecontacts.Heroic_lord_LockScreenActivity;
import nordanix.hidephonenumber.hidecontacts.R;

/**
 * The screen after the splash: it shows the app's name for a second, then leads on to the lock
 * screen.
 */
public class Heroic_lord_FirstSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heroic_lord_spash_screen);
        // A main-looper handler runs the step on the UI thread 1000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Heroic_lord_FirstSplashActivity.this, Heroic_lord_LockScreenActivity.class));
                // Finishing here keeps back on the lock screen from returning to this screen.
                finish();
            }
        }, 1000);
    }
}
