/*
 * Holds static helpers that the tests share. They give access to the application context, register
 * DeviceContactsProvider under the contacts authority, and write and read device contacts through
 * the ContentResolver. They also format a stored HiddenContact's entries, cut the network and wait
 * on the main looper. registerContacts must run before addContact or deviceContacts, because both
 * reach the provider only through that authority.
 */
package nordanix.hidephonenumber.hidecontacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import devicestub.DeviceContactsProvider;

/**
 * What the tests' device has: the contacts provider stand-in with its rows, the network, and time
 * for the main looper.
 */
final class TestDevice {

    static Context app() {
        // Robolectric's application for the current test.
        return RuntimeEnvironment.getApplication();
    }

    static void registerContacts() {
        // Registering runs the provider's onCreate, which opens a new, empty in-memory database,
        // so no rows are left over from an earlier registration.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** numbers and types alternate: "111", "2", "222", "1". */
    static void addContact(String name, String... numbersAndTypes) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw-contact insert is operation 0. Every back reference to 0 below puts its data row
        // on the raw contact this creates.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name).build());
        // Steps by two, so an odd count of arguments throws at numbersAndTypes[i + 1]. With no
        // numbers, only the name row is written. For example, "111", "2", "0205550101", "1" gives
        // four operations in all.
        for (int i = 0; i < numbersAndTypes.length; i += 2) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, numbersAndTypes[i])
                    .withValue(Phone.TYPE, numbersAndTypes[i + 1]).build());
        }
        // applyBatch throws checked exceptions, which is why the method declares throws Exception.
        app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** "name: number/type, number/type" for each device contact, by name. */
    static ArrayList<String> deviceContacts() {
        ArrayList<String> rows = new ArrayList<>();
        // Sorted by display name in the provider's SQL. Each contact then gets its own phone
        // query, bound to its _id.
        try (Cursor contacts = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME)) {
            while (contacts.moveToNext()) {
                // Gives rows like "Name: 111/2", or just "Name:" for a contact without phones.
                StringBuilder row = new StringBuilder(contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) + ":");
                try (Cursor phones = app().getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                        new String[]{contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID))}, null)) {
                    while (phones.moveToNext()) {
                        row.append(" ").append(phones.getString(phones.getColumnIndex(Phone.NUMBER)))
                                .append("/").append(phones.getString(phones.getColumnIndex(Phone.TYPE)));
                    }
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** "number/type number/type" for a stored contact's entries. */
    static String entries(HiddenContact contact) {
        StringBuilder entries = new StringBuilder();
        for (ContactEntry entry : contact.entries) {
            // The space goes only between entries, so two entries give "222/2 0205550101/1" and no
            // entries give "".
            entries.append(entries.length() == 0 ? "" : " ").append(entry.number).append("/").append(entry.type);
        }
        return entries.toString();
    }

    static void networkOff() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the usual sign that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, and lets background work (AsyncTask, HTTP) answer, until done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the looper by 20 ms of looper time,
        // then sleeps 10 ms of real time so other threads can finish.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The check comes after the idle, so even a condition that is already true idles the
            // looper once.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // An AssertionError fails the calling test with no further message.
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
