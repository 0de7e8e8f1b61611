/*
 * A ListView that measures, lays out and draws three extra views itself: a pinned section header,
 * an index bar at the right edge and a centered preview. None of them is added as a child. The
 * header is laid out from getSectionViewType and bindSectionView of a SectionedAdapter. Touches at
 * the index bar, or during a drag that began there, go to the bar, which calls back into
 * setSelection and showPreview.
 */
package nordanix.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import contactlist.SectionedAdapter;

/**
 * A list whose section header stays pinned at the top while its rows scroll under it, with an
 * index bar of the sections' letters at the right and a preview of the touched letter.
 */
public class PinnedHeaderListViewC extends ListView {
    private SectionedAdapter sectionedAdapter;
    private View pinnedHeaderView;
    /**
     * Whether the pinned header is drawn, as set by updatePinnedHeader.
     */
    private boolean pinnedHeaderVisible;
    private IndexBarViewC indexBarView;
    private boolean indexBarVisible = true;
    private View previewView;
    /**
     * Whether the preview is drawn, as set by showPreview.
     */
    private boolean previewVisible;

    public PinnedHeaderListViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter turns the pinned header off, because updatePinnedHeader returns early
        // when this is null.
        sectionedAdapter = adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
    }

    /**
     * The three setters only store the view and request a layout, because these views are measured
     * and placed in onMeasure and onLayout below.
     */
    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        requestLayout();
    }

    public void setIndexBarView(IndexBarViewC view) {
        indexBarView = view;
        requestLayout();
    }

    public void setPreviewView(View view) {
        previewView = view;
        requestLayout();
    }

    /**
     * Turns off both the drawing of the bar and the routing of touches to it.
     */
    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each extra view is measured against the list's own specs.
        for (View view : new View[]{pinnedHeaderView, indexBarView, previewView}) {
            if (view != null) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
            // Placed at the top first, then adjusted for the first visible row's section.
            updatePinnedHeader(getFirstVisiblePosition());
        }
        if (indexBarView != null) {
            // Aligned to the right edge and stretched to the list's full height, whatever height
            // it measured.
            indexBarView.layout(getMeasuredWidth() - indexBarView.getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (previewView != null) {
            // Centered: a 400 px list with a 100 px preview gives left = 150.
            int left = (getMeasuredWidth() - previewView.getMeasuredWidth()) / 2;
            int top = (getMeasuredHeight() - previewView.getMeasuredHeight()) / 2;
            previewView.layout(left, top, left + previewView.getMeasuredWidth(), top + previewView.getMeasuredHeight());
        }
    }

    /**
     * Shows the header of the section that the row at position belongs to: none on a header row,
     * pinned at the top inside a section, pushed up by the next header on a section's last row.
     */
    public void updatePinnedHeader(int position) {
        if (pinnedHeaderView == null || sectionedAdapter == null) {
            return;
        }
        // 0 hides the header. 2 marks a section's last row, where the header is pushed up. Any
        // other value pins the header at the top.
        int type = sectionedAdapter.getSectionViewType(position);
        pinnedHeaderVisible = type != 0;
        if (pinnedHeaderVisible) {
            sectionedAdapter.bindSectionView(pinnedHeaderView, position);
            int height = pinnedHeaderView.getMeasuredHeight();
            int top = 0;
            View firstRow = getChildAt(0);
            // Header height 60 with the first row ending at 40 gives top = -20, so the header
            // slides out as that row leaves the screen.
            if (type == 2 && firstRow != null && firstRow.getBottom() < height) {
                top = firstRow.getBottom() - height;
            }
            pinnedHeaderView.layout(0, top, pinnedHeaderView.getMeasuredWidth(), top + height);
        }
        // The header is drawn in dispatchDraw, so a redraw is needed even when only the visibility
        // changed.
        invalidate();
    }

    /**
     * Called by the index bar while a letter is touched; null hides the preview.
     */
    void showPreview(String letter) {
        // The view's text is set only if it is a TextView; any other preview view is just shown as
        // is.
        previewVisible = letter != null;
        if (previewVisible && previewView instanceof TextView) {
            ((TextView) previewView).setText(letter);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the extras sit on top, with the preview drawn last and therefore
        // topmost.
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
        if (indexBarVisible && indexBarView != null) {
            drawChild(canvas, indexBarView, getDrawingTime());
        }
        if (previewVisible && previewView != null) {
            drawChild(canvas, previewView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getWidth() > 0 skips a bar that is not laid out yet. isTouched keeps a drag that started
        // on the bar routed to it even after it moves left of the bar.
        if (indexBarVisible && indexBarView != null && indexBarView.getWidth() > 0
                && (indexBarView.isTouched() || event.getX() >= indexBarView.getLeft())) {
            // The bar hit-tests using its own coordinates, so a copy is shifted by the bar's
            // position; recycle returns the copy to the pool.
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(-indexBarView.getLeft(), -indexBarView.getTop());
            boolean handled = indexBarView.onTouchEvent(local);
            local.recycle();
            // When the bar declines the touch, as it does with no sections, the list scrolls
            // normally.
            if (handled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
