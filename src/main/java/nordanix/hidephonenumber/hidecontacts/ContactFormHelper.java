/*
 * Wires the buttons on the add-contact screen. addFormRowHandler lets the user append number rows
 * to the form layout and remove them again. saveButtonHandler reads those rows, joins the numbers
 * and the type positions into comma lists, and stores them through the database helper kept
 * statically on Heroic_lord_AddSecureContactActivity. The click handlers read that activity's
 * static nameField, imagePath, helper and buttonAnimation, so these must be set before any click.
 * After a save, the screen opens the secured-contacts list and finishes itself.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class ContactFormHelper {

    /**
     * Each click inflates a new row, and that row's remove listener captures its own layout, so it
     * removes only that row.
     */
    public static void addFormRowHandler(final Activity activity, Button button){
        final LinearLayout form = (LinearLayout) activity.findViewById(R.id.linearLayoutForm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(Heroic_lord_AddSecureContactActivity.buttonAnimation);
                // Inflating with a null parent drops the root's XML layout params, which is why
                // explicit params are set next.
                final LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.heroic_lord_rowdetail, null);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Button btnRemove = (Button) layout.findViewById(R.id.btnRemove);
                btnRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setAnimation(Heroic_lord_AddSecureContactActivity.buttonAnimation);
                        form.removeView(layout);
                    }
                });

                form.addView(layout);
            }
        });
    }


    /**
     * Depends on the activity's static helper having been created first.
     */
    public static void saveContact(String id, String name, String picture, String num, String type){
        Heroic_lord_AddSecureContactActivity.helper.insertContact(id, name, picture, num, type);
    }


    public static void saveButtonHandler(final Activity activity, Button button){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(Heroic_lord_AddSecureContactActivity.buttonAnimation);
                try {
                    //save contact and numbers to database
                    LinearLayout linearlayoutMainForm = (LinearLayout) activity.findViewById(R.id.linearLayoutForm);
                    int childCount = linearlayoutMainForm.getChildCount();
                    ArrayList number = new ArrayList();
                    ArrayList numType = new ArrayList();
                    // Checks run in a fixed order: an empty name is rejected first, then an empty
                    // form with no rows gets "Please enter number!".
                    if (Heroic_lord_AddSecureContactActivity.nameField.getText().toString().equals("")) {
                        ToastHelper.showToast(activity.getApplicationContext(), "Please enter name!");
                    } else if (childCount > 0) {
                        for (int i = 0; i < linearlayoutMainForm.getChildCount(); i++) {
                            LinearLayout rows = (LinearLayout) linearlayoutMainForm.getChildAt(i);
                            EditText numberField = (EditText) rows.findViewById(R.id.editDescricao);
                            Spinner typeSpinner = (Spinner) rows.findViewById(R.id.spinnerCategory);

                            // A row with an empty number is skipped together with its type, so the
                            // number and numType lists stay the same length and aligned by index.
                            if (numberField.getText().toString().equals("")) {
                            } else {
                                // A dial pause "," is kept as "p", its RFC 3601 form, as commas
                                // separate the stored numbers.
                                number.add(numberField.getText().toString().replace(',', 'p'));
                                // Stores the spinner position, such as "2", rather than the label
                                // shown to the user.
                                numType.add(Integer.toString(typeSpinner.getSelectedItemPosition()));
                            }
                        }
                        // If every row is blank, nothing is saved and no message is shown.
                        if (number.size() == 0) {
                        } else {
                            String name = Heroic_lord_AddSecureContactActivity.nameField.getText().toString();
                            String picture = Heroic_lord_AddSecureContactActivity.imagePath;
                            // ArrayList.toString gives "[555, 777p1]"; taking the text between the
                            // brackets and removing whitespace leaves "555,777p1". Spaces typed
                            // inside a number are removed too, so "555 123" is stored as "555123".
                            String num = number.toString();
                            String type = numType.toString();
                            ContactFormHelper.saveContact("1", name, picture, num.substring(num.indexOf("[") + 1, num.lastIndexOf("]")).replaceAll("\\s+", ""), type.substring(type.indexOf("[") + 1, type.lastIndexOf("]")).replaceAll("\\s+", ""));
                            activity.startActivity(new Intent(activity.getApplicationContext(), Heroic_lord_SecuredContactsActivity.class));
                            activity.finish();
                        }
                    } else {
                        ToastHelper.showToast(activity.getApplicationContext(), "Please enter number!");
                    }
                } catch (Exception e) {
                    // Any failure is only printed, and the user stays on the form with no message.
                    e.printStackTrace();
                }
            }
        });
    }

}
