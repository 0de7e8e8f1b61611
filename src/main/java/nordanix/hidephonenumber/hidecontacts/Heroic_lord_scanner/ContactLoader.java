/*
 * Loads contacts from the phone-number table on a background thread. It keeps one Contact per
 * contact id, taken from the first row of that id, and can be filtered to names holding an emoji.
 * The list is sorted by name with a locale Collator and handed to the listener on the main thread
 * in onPostExecute.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import app.model.Contact;

/**
 * Reads the device's contacts that have a phone number, off the main thread, one Contact each
 * with its first number, sorted by name; with emojiOnly, just those whose name holds an emoji.
 */
public class ContactLoader extends AsyncTask<Void, Void, ArrayList<Contact>> {
    private final Context context;
    private final boolean emojiOnly;
    private final OnContactsLoadedListener listener;

    public interface OnContactsLoadedListener {
        void onContactsLoaded(ArrayList<Contact> contacts);
    }

    public ContactLoader(Context context, boolean emojiOnly, OnContactsLoadedListener listener) {
        // The application context, so the running task holds no activity.
        this.context = context.getApplicationContext();
        this.emojiOnly = emojiOnly;
        this.listener = listener;
    }

    @Override
    protected ArrayList<Contact> doInBackground(Void... params) {
        // Insertion-ordered and keyed by contact id, so a contact with several numbers keeps the
        // number from its first row.
        LinkedHashMap<String, Contact> byId = new LinkedHashMap<>();
        // No projection or selection, so every column of every phone row is read.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
                String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                String photo = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));
                if (photo == null) {
                    photo = "android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact";
                }
                // Rows without a display name are dropped. The emoji test uses the name, so all
                // rows of a contact pass or fail it together.
                if (name != null && !byId.containsKey(id) && (!emojiOnly || hasEmoji(name))) {
                    byId.put(id, new Contact(id, name, cursor.getString(cursor.getColumnIndex(Phone.NUMBER)), photo));
                }
            }
            cursor.close();
        }
        ArrayList<Contact> contacts = new ArrayList<>(byId.values());
        // The Collator uses the default locale, so "émile" sorts beside "Emile" rather than after
        // "Z".
        final Collator collator = Collator.getInstance();
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return collator.compare(lhs.getName(), rhs.getName());
            }
        });
        return contacts;
    }

    /**
     * Walks by code point so a surrogate pair such as U+1F600 is tested as one character. Any code
     * point of category OTHER_SYMBOL (So) counts, including non-emoji symbols such as ©.
     */
    static boolean hasEmoji(String name) {
        for (int i = 0; i < name.length(); i = name.offsetByCodePoints(i, 1)) {
            if (Character.getType(name.codePointAt(i)) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contacts) {
        // Runs on the main thread, where the listener can touch views.
        listener.onContactsLoaded(contacts);
    }
}
