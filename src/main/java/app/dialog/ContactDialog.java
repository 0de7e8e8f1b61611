/*
 * Shows a contact's name and number in an alert and hides the contact when "Hide" is pressed.
 * Hiding first reads every phone row of the contact id, then stores the joined numbers and types,
 * then deletes the device contact. The listener is told last, so it sees the finished state.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.appcompat.app.AlertDialog;

import nordanix.hidephonenumber.hidecontacts.ContactDatabase;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_ContactsActivity;

/**
 * Shows one contact and offers to hide it: stored in the app's ContactDatabase with every number
 * and type the device holds for it, and deleted from the device, as the device-contacts screen
 * does; then the listener is told.
 */
public class ContactDialog {
    private final Context context;
    /**
     * id selects the phone rows to copy; photo is stored as given.
     */
    private final String id, number, name, photo;
    private ContactDialogListener listener;

    public interface ContactDialogListener {
        void onAction();
    }

    public ContactDialog(Context context, String id, String number, String name, String photo) {
        this.context = context;
        this.id = id;
        this.number = number;
        this.name = name;
        this.photo = photo;
    }

    public void setListener(ContactDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(number)
                .setPositiveButton("Hide", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAction();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Joins numbers and types in cursor order, comma-separated. For rows ("555-1", type "2") and
     * ("555-2", type "1"), numbers is "555-1,555-2" and types is "2,1". Both stay null when the
     * contact has no phone rows.
     */
    public void onAction() {
        String numbers = null;
        String types = null;
        // This must run before deleteContact below, since the device's phone rows are gone once
        // the contact is deleted.
        Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{id}, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                String phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                String type = phones.getString(phones.getColumnIndex(Phone.TYPE));
                numbers = numbers == null ? phone : numbers + "," + phone;
                types = types == null ? type : types + "," + type;
            }
            phones.close();
        }
        // The contact is stored before the device copy is removed.
        new ContactDatabase(context).insertContact(id, name, photo, numbers, types);
        Heroic_lord_ContactsActivity.deleteContact(context, id);
        if (listener != null) {
            listener.onAction();
        }
    }
}
