// Stand-in for l0.a (not served here): the application's start-up call, with nothing to install
// on this host.
package l0;

import android.content.Context;

public class a {
    public static void c(Context context) {
    }
}
