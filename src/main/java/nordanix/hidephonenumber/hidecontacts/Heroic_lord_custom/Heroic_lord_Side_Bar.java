/*
 * A touch strip of 27 labels, A–Z then "#", drawn in equal horizontal bands. A touch's Y position
 * picks a band. The listener and the optional TextView are updated only when the band changes, and
 * the TextView is hidden again when the touch ends or is cancelled.
 */
package nordanix.hidephonenumber.hidecontacts.Heroic_lord_custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z and # strip beside a list: touching a letter reports it and shows it in the given
 * TextView until the touch ends.
 */
public class Heroic_lord_Side_Bar extends View {
    /**
     * The band index is the position in this array, so the order sets both the drawing and the
     * hit-testing.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no band is touched, so the first touch always reports.
     */
    private int touchedLetter = -1;

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public Heroic_lord_Side_Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, converted to pixels with the font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a height of 540 px each band is 20 px, and "A" is drawn on a baseline at y = 14.
        float letterHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, (i + 0.7f) * letterHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Resetting the band lets the next gesture report the same letter again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedLetter = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // y = 45 with height 540 gives 45/540*27 = 2.25, so index 2, "C". A Y slightly above the
        // view truncates toward zero to 0, and a Y below the view gives 27 or more, which the
        // range check skips.
        int letter = (int) (event.getY() / getHeight() * LETTERS.length);
        // Dragging within one band sends nothing more.
        if (letter != touchedLetter && letter >= 0 && letter < LETTERS.length) {
            touchedLetter = letter;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[letter]);
            }
            if (textView != null) {
                textView.setText(LETTERS[letter]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming here.
        return true;
    }
}
