/*
 * One no-argument callback method for reporting that some work has finished.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

public interface DoneCallback {
    void onDone();
}
