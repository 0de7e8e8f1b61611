/*
 * A pinned-header list view that adds nothing to PinnedHeaderListViewC and only passes on the
 * constructor arguments used when it is inflated from XML.
 */
package nordanix.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hidden-contacts screen's pinned-header list.
 */
public class PinnedHeaderListViewSC extends PinnedHeaderListViewC {

    public PinnedHeaderListViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
