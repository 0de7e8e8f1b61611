/*
 * Hosts HomeFragment in fragment_container under a search field and asks for the contact
 * permissions when they are missing. Every text change, and every permission result whatever the
 * outcome, calls updateSearch. That method finds the host fragment's child pages and calls
 * onRefresh on each added page that implements SwipeRefreshLayout.OnRefreshListener.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contacts.HomeFragment;
import nordanix.hidephonenumber.hidecontacts.R;

/**
 * Hosts the contacts and emoji tabs under a search field; each change of the field re-runs the
 * search on the pages.
 */
public class Heroic_lord_Main_Activity extends AppCompatActivity {
    /**
     * Static and shared, so HomeActivity checks and requests exactly these two permissions.
     */
    public static String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private EditText searchField;

    /**
     * Returns 0 when all are granted; the callers only test for a value above zero.
     */
    public static int countMissingPermissions(String[] permissions, Context context) {
        int missing = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heroic_lord_main_activity);
        searchField = findViewById(R.id.search_text);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each keystroke, so typing "ab" triggers two full refresh rounds.
                updateSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // After recreation the fragment manager restores HomeFragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
        }
        if (countMissingPermissions(permissions, this) > 0) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes the pages whether or not permission was granted.
        updateSearch();
    }

    public String getSearchText() {
        return searchField.getText().toString();
    }

    /**
     * Each page reloads its contacts and applies the search text to them.
     */
    public void updateSearch() {
        Fragment home = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Text changes can arrive before the host fragment is added; the method then does nothing.
        if (home == null || !home.isAdded()) {
            return;
        }
        // The pages are children of HomeFragment, so they are looked up in its child manager, not
        // in the activity's manager.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof SwipeRefreshLayout.OnRefreshListener && page.isAdded()) {
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            }
        }
    }
}
