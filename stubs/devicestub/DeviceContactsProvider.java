// Stand-in for the device's contacts provider (authority com.android.contacts), which is part of
// the device and not rebuilt: runs and tests register it; the app's manifest does not. It keeps
// real rows in an in-memory SQLite database for what the app asks: contacts and phones queried,
// raw contacts and data rows inserted (applyBatch resolves back references), contacts deleted
// through their lookup key.
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

public class DeviceContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, PHONES = 2, RAW_CONTACTS = 3, DATA = 4, LOOKUP = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "contacts/lookup/*", LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // one raw contact per contact: the raw contact's id is the contact's id
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, is_super_primary INTEGER, data1 TEXT, data2 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, 'key' || _id AS lookup,"
                + " NULL AS photo_uri, EXISTS (SELECT 1 FROM data WHERE raw_contact_id = raw_contacts._id"
                + " AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw_contacts");
        db.execSQL("CREATE VIEW phones AS SELECT data._id, raw_contact_id AS contact_id, data1 AS data1,"
                + " data2 AS data2, display_name, NULL AS photo_uri FROM data JOIN raw_contacts"
                + " ON raw_contacts._id = raw_contact_id WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI but data/phones reads the contacts view, including raw_contacts and data. The
        // real provider serves each URI its own table.
        String view = MATCHER.match(uri) == PHONES ? "phones" : "contacts";
        return db.query(view, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) == RAW_CONTACTS) {
            // The given values are dropped; the real provider stores them.
            return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "display_name", new ContentValues()));
        }
        long id = db.insert("data", null, values);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
            ContentValues name = new ContentValues();
            name.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
            db.update("raw_contacts", name, "_id = ?", new String[]{values.getAsString(Data.RAW_CONTACT_ID)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] key = {uri.getLastPathSegment()};
        db.delete("data", "raw_contact_id IN (SELECT _id FROM contacts WHERE lookup = ?)", key);
        return db.delete("raw_contacts", "_id IN (SELECT _id FROM contacts WHERE lookup = ?)", key);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, unlike the real provider, which updates the
        // matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
