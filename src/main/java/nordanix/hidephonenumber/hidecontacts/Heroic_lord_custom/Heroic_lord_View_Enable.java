/*
 * A ViewPager whose touch handling is switched off by setPagingEnabled(false).
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_lord_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class Heroic_lord_View_Enable extends ViewPager {
    private boolean pagingEnabled = true;

    public Heroic_lord_View_Enable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled the pager never sees the event and reports it unconsumed.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the pager's children to receive the touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
