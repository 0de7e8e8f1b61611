/*
 * Routes process lifecycle events to Heroic_MyApplication, calling onMoveToForeground on each
 * ON_START event.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_ADMain;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Heroic_MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final Heroic_MyApplication app;

    Heroic_MyApplication_LifecycleAdapter(Heroic_MyApplication heroic_MyApplication) {
        this.app = heroic_MyApplication;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only the event-specific pass is handled, as the application has no ON_ANY method; with a
        // logger present, the call runs only if the logger approves it by name.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.app.onMoveToForeground();
                }
            }
        }
    }
}
