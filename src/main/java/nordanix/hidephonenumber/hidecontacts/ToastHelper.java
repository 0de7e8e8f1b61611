/*
 * Shows short Android toasts; showToast and showMessage behave the same, each taking a context and
 * the text to display.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String string){
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }





}
