/*
 * A form for adding a hidden contact by hand, wired up in onCreate. The static fields are assigned
 * before the two handlers are attached, since ContactFormHelper reads them.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The form that adds a hidden contact by hand: a name and number rows, saved by ContactFormHelper
 * through the static fields below.
 */
public class Heroic_lord_AddSecureContactActivity extends AppCompatActivity {
    public static Animation buttonAnimation;
    /**
     * A fresh ContactDatabase for each creation of the screen, which replaces any earlier one.
     */
    public static ContactDatabase helper;
    public static EditText nameField;
    public static String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heroic_lord_activity_add_secure_contact);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        helper = new ContactDatabase(this);
        nameField = findViewById(R.id.nameField);
        // The bundled ic_contact drawable as a resource URI. ContactLoader uses the same URI when
        // a contact has no photo.
        imagePath = "android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact";
        ContactFormHelper.addFormRowHandler(this, findViewById(R.id.button_addRow));
        ContactFormHelper.saveButtonHandler(this, findViewById(R.id.button_save));
    }
}
