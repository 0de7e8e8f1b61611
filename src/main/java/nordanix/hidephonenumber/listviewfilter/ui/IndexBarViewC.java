/*
 * Draws one label per section: the name of the header row at each index in sectionPositions, with
 * the labels stacked in equal bands. A touch picks a band, scrolls the PinnedHeaderListViewC to
 * that header row and shows its label as the list's preview. The preview is cleared when the touch
 * ends.
 */
package nordanix.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import nordanix.hidephonenumber.hidecontacts.HiddenContact;

/**
 * The letters of a sectioned list's headers, top to bottom; touching one selects its section's
 * header row in the list and shows the letter in the list's preview.
 */
public class IndexBarViewC extends View {
    private PinnedHeaderListViewC listView;
    /**
     * rows holds every list row; each sectionPositions entry is an index into rows that points at
     * a header row.
     */
    private ArrayList<HiddenContact> rows = new ArrayList<>();
    private ArrayList<Integer> sectionPositions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched;

    public IndexBarViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Only stores the references; they are read on the next draw or touch.
     */
    public void setData(PinnedHeaderListViewC listView, ArrayList<HiddenContact> rows, ArrayList<Integer> sectionPositions) {
        this.listView = listView;
        this.rows = rows;
        this.sectionPositions = sectionPositions;
    }

    private float sectionHeight() {
        // Math.max avoids dividing by zero when there are no sections.
        return (float) getHeight() / Math.max(1, sectionPositions.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < sectionPositions.size(); i++) {
            canvas.drawText(rows.get(sectionPositions.get(i)).getName(), getWidth() / 2f,
                    (i + 0.7f) * sectionHeight(), paint);
        }
    }

    boolean isTouched() {
        return touched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sectionPositions.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        // Stays true only through DOWN and MOVE; PinnedHeaderListViewC reads it to keep routing a
        // drag here.
        touched = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (!touched) {
            listView.showPreview(null);
            return true;
        }
        // Height 500 with 5 sections gives 100 px bands, so y = 250 picks section 2. y = -20
        // truncates to 0, and y = 600 gives 6, which is clamped to 4.
        int section = Math.max(0, Math.min(sectionPositions.size() - 1, (int) (event.getY() / sectionHeight())));
        int position = sectionPositions.get(section);
        // Jumps the list so the header row is at the top.
        listView.setSelection(position);
        listView.showPreview(rows.get(position).getName());
        return true;
    }
}
