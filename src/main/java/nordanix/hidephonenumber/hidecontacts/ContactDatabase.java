/*
 * Stores hidden contacts in a single SQLite table, one row per contact, with the numbers and their
 * types kept as comma-joined strings. insertContact writes one row, getAllContacts reads every row
 * and splits those strings back into HiddenContact entries, and deleteContact removes rows by
 * name. Each of these methods opens the database through the helper and closes it before
 * returning. onCreate builds the table, and onUpgrade drops and rebuilds it, so a version change
 * discards every stored contact.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ContactDatabase extends SQLiteOpenHelper {


    //database details
    private static int databaseVersion = 1;
    private static String databaseName = "db_contacts.db";
    private static String tableName = "hiddenContacts";

    //columns
    private static String nameColumn = "contactName";
    private static String numberColumn = "contactNum";
    /**
     * Integer key that SQLite fills in with AUTOINCREMENT; it is separate from idColumn and is
     * never read back by getAllContacts.
     */
    private static String primaryKeyColumn = "_id";
    private static String typeColumn = "contactType";
    /**
     * Plain text column supplied by the caller, not a key; the form's save path writes "1" for
     * every contact.
     */
    private static String idColumn = "id";
    private static String pictureColumn = "contactPic";


    public ContactDatabase(Context context){
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Removes every row whose name equals the argument, so two contacts with the same name go
     * together; the name is bound to "?" as a value, not spliced into the SQL.
     */
    public void deleteContact(String name){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(tableName, nameColumn + "=?", new String[] {name});
        sqLiteDatabase.close();
    }

    /**
     * number and type must be comma-joined lists paired by position, since getAllContacts splits
     * both at commas and matches them by index. insertOrThrow throws on failure instead of
     * returning -1, so the log line runs only after a successful insert.
     */
    public void insertContact(String id, String name, String picture, String number, String type){
        ContentValues contentValues = new ContentValues();
        contentValues.put(idColumn, id);
        contentValues.put(nameColumn, name);
        contentValues.put(pictureColumn, picture);
        contentValues.put(numberColumn, number);
        contentValues.put(typeColumn, type);
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.insertOrThrow(tableName, null, contentValues);
        Log.e("db.info", "values added to database");
        sqLiteDatabase.close();
    }

    public ArrayList<HiddenContact> getAllContacts(){
        ArrayList<HiddenContact> contacts = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // All nulls select every column of every row, with no ordering or filter.
        Cursor cursor = sqLiteDatabase.query(tableName, null, null, null, null, null, null);
        while (cursor.moveToNext()){
            String id = cursor.getString(cursor.getColumnIndex(idColumn));
            String name = cursor.getString(cursor.getColumnIndex(nameColumn));
            String picture = cursor.getString(cursor.getColumnIndex(pictureColumn));
            String number = cursor.getString(cursor.getColumnIndex(numberColumn));
            String type = cursor.getString(cursor.getColumnIndex(typeColumn));

            // Example: number "555p1,777" and type "0,2" give entries ("555p1","0") and
            // ("777","2"). The type list needs at least as many parts as the number list, or
            // typeArray[i] goes out of bounds.
            String[] numArray = number.split(",");
            String[] typeArray = type.split(",");
            int numberLength = numArray.length;
            int typeLength = typeArray.length;
            HiddenContact contact = new HiddenContact();
            contact.setId(id);
            contact.setName(name);
            contact.setPicture(picture);
            // split always yields at least one element, so an empty number string still adds one
            // entry with an empty number.
            if(numberLength == 1){
                contact.addEntry(numArray[0], typeArray[0]);
            }
            else if(numberLength > 1) {
                for (int i = 0; i < numberLength; i++) {
                    contact.addEntry(numArray[i], typeArray[i]);
                }
            }
            contacts.add(contact);
        }
        // Logs the row count even when the table is empty.
        Log.e("Records", cursor.getCount() + "");
        cursor.close();
        sqLiteDatabase.close();
        return contacts;
    }





    /**
     * Called once, when the database file is first created under databaseName.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE " + tableName + " (" +
                primaryKeyColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                idColumn + " TEXT," +
                nameColumn + " TEXT," +
                pictureColumn + " TEXT," +
                numberColumn + " TEXT," +
                typeColumn + " TEXT" +
                ");";
        db.execSQL(create);
    }

    /**
     * Runs when databaseVersion is raised; dropping the table before calling onCreate loses all
     * hidden contacts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropTable = "DROP TABLE IF EXISTS " + tableName;
        db.execSQL(dropTable);
        onCreate(db);
    }
}
