/*
 * Shows a four-digit PIN keypad that either sets up a new PIN or checks the stored one before
 * opening Heroic_lord_HomeActivity. Key clicks go through onClick to onDigitEntered, which fills
 * the four indicator buttons in order with "*" and keeps the real digits in digit1 to digit4. Once
 * the fourth slot is filled, the entry is compared against PasswordStore. While the store holds
 * "0000", the step field moves OLD → NEW → CONFIRM to set up a PIN; otherwise the typed PIN is
 * checked against the stored one. The public static activeActivity tracks the instance most
 * recently resumed and not yet destroyed.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.BaseAdActivity;

public class Heroic_lord_LockScreenActivity extends BaseAdActivity implements
        View.OnClickListener {
    private Button passwordButton1, passwordButton2, passwordButton3, passwordButton4;
    private ImageView num0Button, num1Button, num2Button, num3Button, num4Button,
            num5Button, num6Button, num7Button, num8Button, num9Button, hintButton, deleteButton;
    /**
     * firstPassword keeps the value typed at the NEW step until the CONFIRM step supplies
     * confirmedPassword for the comparison.
     */
    private String typedPassword, enteredPassword, firstPassword, confirmedPassword;
    public static Activity activeActivity;
    private ArrayList getContactsList = new ArrayList();
    private TextView promptText;
    /**
     * Set to OLD in onCreate; only the PIN-setup branch of onDigitEntered moves it forward.
     */
    private PasswordStep step;
    /**
     * Real digits in slot order; the indicator buttons only ever show "*".
     */
    String digit1 = "", digit2 = "", digit3 = "", digit4 = "";

    private enum PasswordStep {
        OLD, NEW, CONFIRM
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.heroic_lord_activity_lock_screen);
            passwordButton1 = (Button) findViewById(R.id.btn_passwd1);
            passwordButton2 = (Button) findViewById(R.id.btn_passwd2);
            passwordButton3 = (Button) findViewById(R.id.btn_passwd3);
            passwordButton4 = (Button) findViewById(R.id.btn_passwd4);

            num0Button = (ImageView) findViewById(R.id.btn_num0);
            num1Button = (ImageView) findViewById(R.id.btn_num1);
            num2Button = (ImageView) findViewById(R.id.btn_num2);
            num3Button = (ImageView) findViewById(R.id.btn_num3);
            num4Button = (ImageView) findViewById(R.id.btn_num4);
            num5Button = (ImageView) findViewById(R.id.btn_num5);
            num6Button = (ImageView) findViewById(R.id.btn_num6);
            num7Button = (ImageView) findViewById(R.id.btn_num7);
            num8Button = (ImageView) findViewById(R.id.btn_num8);
            num9Button = (ImageView) findViewById(R.id.btn_num9);
            hintButton = (ImageView) findViewById(R.id.btn_hint);
            deleteButton = (ImageView) findViewById(R.id.btn_del);

            promptText = (TextView) findViewById(R.id.txtPleaseEnterPassword);
            // If the font asset or any lookup here throws, the catch only prints it, and listeners
            // that come after the failure are never registered.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            promptText.setTypeface(typeface);
            // OR-ing keeps the existing paint flags and adds underlining.
            promptText.setPaintFlags(promptText.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
            num0Button.setOnClickListener(this);
            num1Button.setOnClickListener(this);
            num2Button.setOnClickListener(this);
            num3Button.setOnClickListener(this);
            num4Button.setOnClickListener(this);
            num5Button.setOnClickListener(this);
            num6Button.setOnClickListener(this);
            num7Button.setOnClickListener(this);
            num8Button.setOnClickListener(this);
            num9Button.setOnClickListener(this);
            hintButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            step = PasswordStep.OLD;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Returning true marks the settings item as handled, with no further action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Keys are handled only while the store reports a saved password; otherwise every click,
        // including hint and delete, is ignored.
        PasswordStore passwordManager = PasswordStore.getInstance(this);
        Boolean passwordSave = passwordManager.isPasswordSaved();
        if (passwordSave) {
            switch (v.getId()) {

                case R.id.btn_num0:
                    onDigitEntered("0");
                    break;
                case R.id.btn_num1:
                    onDigitEntered("1");
                    break;
                case R.id.btn_num2:
                    onDigitEntered("2");
                    break;
                case R.id.btn_num3:
                    onDigitEntered("3");
                    break;
                case R.id.btn_num4:
                    onDigitEntered("4");
                    break;
                case R.id.btn_num5:
                    onDigitEntered("5");
                    break;
                case R.id.btn_num6:
                    onDigitEntered("6");
                    break;
                case R.id.btn_num7:
                    onDigitEntered("7");
                    break;
                case R.id.btn_num8:
                    onDigitEntered("8");
                    break;
                case R.id.btn_num9:
                    onDigitEntered("9");
                    break;
                // Closes the lock screen without checking any PIN.
                case R.id.btn_hint:
                    finish();
                    break;
                // Clears the highest filled slot; for example, with three stars, slot 3 empties.
                // Its digit variable is not reset, but it is overwritten when that slot is filled
                // again, because onDigitEntered always fills the first empty slot.
                case R.id.btn_del:
                    if (!passwordButton4.getText().toString()
                            .equalsIgnoreCase("")) {
                        passwordButton4.setText("");
                    } else if (!passwordButton3.getText().toString()
                            .equalsIgnoreCase("")) {
                        passwordButton3.setText("");
                    } else if (!passwordButton2.getText().toString()
                            .equalsIgnoreCase("")) {
                        passwordButton2.setText("");
                    } else if (!passwordButton1.getText().toString()
                            .equalsIgnoreCase("")) {
                        passwordButton1.setText("");
                    }
                    break;
                case R.id.btn_passwd4:
                    if (passwordButton4.getText().toString()
                            .equalsIgnoreCase("")
                            && passwordButton3.getText().toString()
                            .equalsIgnoreCase("")
                            && passwordButton2.getText().toString()
                            .equalsIgnoreCase("")
                            && passwordButton1.getText().toString()
                            .equalsIgnoreCase("")) {
                    }

                    break;

            }
        }
    }

    public void onDigitEntered(String digit) {
        // Once all four slots are full, a further digit is dropped, but the comparison below runs
        // again with the same four digits.
        if (passwordButton1.getText().toString().equalsIgnoreCase("")) {
            digit1 = digit;
            passwordButton1.setText("*");
        } else if (passwordButton2.getText().toString().equalsIgnoreCase("")) {
            digit2 = digit;
            passwordButton2.setText("*");
        } else if (passwordButton3.getText().toString().equalsIgnoreCase("")) {
            digit3 = digit;
            passwordButton3.setText("*");
        } else if (passwordButton4.getText().toString().equalsIgnoreCase("")) {
            digit4 = digit;
            passwordButton4.setText("*");
        }

        PasswordStore passwordManager = new PasswordStore(this);
        String enteredValue;
        // Until a PIN is set, the store holds the first run's "0000".
        if (passwordManager.getPassword().equals("0000")) {
            //novo
            if (passwordButton4.getText().toString().equalsIgnoreCase("")) {
                return;
            }

            Log.d("test", "Password");
            // For example, the keys 1, 2, 3, 4 give "1234".
            enteredValue = digit1 + digit2 + digit3 + digit4;
            typedPassword = "0000";
            enteredPassword = enteredValue;
            passwordManager.setPassword("0000");

            if (passwordButton4.getText().toString().equalsIgnoreCase("")) {
                return;
            }
            typedPassword = "0000";
            // At OLD, the first four digits only advance the flow: typedPassword is fixed to
            // "0000" and matches the setup value, so the entry is cleared without being kept.
            if (step == PasswordStep.OLD
                    && typedPassword.equalsIgnoreCase(passwordManager
                    .getPassword())) {
                passwordButton1.setText("");
                passwordButton2.setText("");
                passwordButton3.setText("");
                passwordButton4.setText("");
                digit1 = "";
                digit2 = "";
                digit3 = "";
                digit4 = "";

                promptText.setText("Confirm password :");
                step = PasswordStep.NEW;
                return;

            } else if (step == PasswordStep.NEW) {
                // The new password is kept until the CONFIRM step has it typed again.
                firstPassword = enteredPassword;
                // Only the indicators are cleared; digit1 to digit4 keep the earlier digits until
                // each slot is retyped, which overwrites them in order.
                passwordButton1.setText("");
                passwordButton2.setText("");
                passwordButton3.setText("");
                passwordButton4.setText("");
                promptText.setText("Confirm password :");
                step = PasswordStep.CONFIRM;
                return;
            } else if (step == PasswordStep.CONFIRM) {
                confirmedPassword = enteredPassword;

                // - If typed new password and confirm password matched, save
                // the new password
                if (firstPassword.equalsIgnoreCase(confirmedPassword)) {
                    ToastHelper.showMessage(this, "Created password successfully!");
                    // A stored PIN other than "0000" sends later entries to the existing-PIN
                    // branch below.
                    passwordManager.setPassword(confirmedPassword);
                    Intent i = new Intent(this, Heroic_lord_HomeActivity.class);
                    launchActivity(i);
                    finish();
                } else {

                    // On a mismatch, the slots stay filled and the step stays CONFIRM with
                    // firstPassword kept, so delete must clear the slots before the confirmation
                    // is retyped.
                    ToastHelper.showToast(this, "New password & Confirm password does not matched!");
                }
            } else {
                ToastHelper.showToast(this, "Password not matched!");
            }
        } else {

            //existing password
            if (passwordManager.getPassword().equals("0000")) {
                return;
            }

            // Existing-PIN branch: nothing is checked until the fourth slot has a digit.
            if (passwordButton4.getText().toString().equalsIgnoreCase("")) {
                return;
            }


            Log.d("test", "Password");
            enteredValue = digit1 + digit2 + digit3 + digit4;
            typedPassword = enteredValue;

//control password
            if (step == PasswordStep.OLD && typedPassword.equalsIgnoreCase(passwordManager.getPassword())) {
                Intent i = new Intent(this, Heroic_lord_HomeActivity.class);
                launchActivity(i);
                finish();
                return;
            } else if (!typedPassword.equals(passwordManager.getPassword())) {
                ToastHelper.showToast(this, "Password incorrect!");

                passwordButton1.setText("");
                passwordButton2.setText("");
                passwordButton3.setText("");
                passwordButton4.setText("");
                digit1 = "";
                digit2 = "";
                digit3 = "";
                digit4 = "";
                return;
            }
        }

    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            // Lets other code reach whichever lock screen is currently in front.
            activeActivity = this;
        } catch (Exception excep) {
            excep.toString();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer instance that was resumed
        // before this one was destroyed keeps its reference.
        if (activeActivity == this) {
            activeActivity = null;
        }
    }
}
