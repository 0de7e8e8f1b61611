/*
 * The same index bar, under its own class name for the hidden-contacts screen's layout.
 */
package nordanix.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hidden-contacts screen's index bar.
 */
public class IndexBarViewSC extends IndexBarViewC {

    public IndexBarViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
