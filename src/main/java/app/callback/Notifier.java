/*
 * Callback that reports a named event for an id, carrying either a Bundle or a single result
 * object.
 */
package app.callback;

import android.os.Bundle;

public interface Notifier {
    public void onBundleEvent(String id, String eventName, Bundle params);

    public void onEvent(String id, String eventName, Object result);

}
