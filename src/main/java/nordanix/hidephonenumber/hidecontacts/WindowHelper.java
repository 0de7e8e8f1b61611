/*
 * setFullScreen adds the full-screen flag to an activity's window, which hides the status bar
 * while that window is shown.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.app.Activity;
import android.view.WindowManager;

public class WindowHelper {

    public static int counterA, counterC, counterB;
    public static void setFullScreen(Activity activity){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


}
