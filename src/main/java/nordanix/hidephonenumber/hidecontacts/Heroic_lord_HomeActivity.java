/*
 * The home screen, where each button opens one screen through launchActivity, so a loaded
 * interstitial may show first. On creation it asks for the contacts read and write permissions if
 * any of them is missing.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.BaseAdActivity;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.Heroic_lord_Main_Activity;

/**
 * Opened after unlocking: one button for each of the app's screens.
 */
public class Heroic_lord_HomeActivity extends BaseAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heroic_lord_activity_home);
        opens(R.id.button_contacts, Heroic_lord_ContactsActivity.class);
        opens(R.id.button_secured, Heroic_lord_SecuredContactsActivity.class);
        opens(R.id.button_tabs, Heroic_lord_Main_Activity.class);
        // the contact screens read and write the device's contacts
        if (Heroic_lord_Main_Activity.countMissingPermissions(Heroic_lord_Main_Activity.permissions, this) > 0) {
            // Request code 1; this class does not override onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, Heroic_lord_Main_Activity.permissions, 1);
        }
    }

    /**
     * Binds a button to open the given screen class.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(new Intent(Heroic_lord_HomeActivity.this, screen));
            }
        });
    }
}
