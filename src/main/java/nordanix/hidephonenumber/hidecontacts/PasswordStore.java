package nordanix.hidephonenumber.hidecontacts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the lock screen's PIN in SharedPreferences. Until a PIN is set, the password is the
 * literal "0000", which the lock screen takes as its first run.
 */
public class PasswordStore {
    private static final String PASSWORD_KEY = "password";
    private final SharedPreferences preferences;

    public PasswordStore(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getSharedPreferences("password_store", Context.MODE_PRIVATE);
    }

    public static PasswordStore getInstance(Context context) {
        // A new object is made on each call, and all of them share the same preferences file.
        return new PasswordStore(context);
    }

    /**
     * A password to check against is there: the one set, or the first run's "0000".
     */
    public boolean isPasswordSaved() {
        return getPassword() != null;
    }

    public String getPassword() {
        return preferences.getString(PASSWORD_KEY, "0000");
    }

    public void setPassword(String password) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        preferences.edit().putString(PASSWORD_KEY, password).apply();
    }
}
