/*
 * Custom view that paints one-pixel-wide columns, each in the colour colorAt gives for that x. On
 * touch it maps the finger's x back through the same function, so the reported colour is always
 * the one drawn under the finger. Its width comes from the parent, and its height asks for 40dp.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colours: black at the left end, the hue spectrum across the middle, white at the
 * right end. Touching or dragging over it reports the colour under the finger.
 */
public class ColorPicker extends View {
    private final Paint paint = new Paint();
    private ColorPickerListener listener;

    /** Receives the picked colour. */
    public interface ColorPickerListener {
        void onColorSelected(int color);
    }

    public ColorPicker(Context context) {
        super(context);
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The colour drawn in column x: the first and last tenth are black and white, the rest
     * runs through the hues.
     */
    private int colorAt(int x) {
        // Uses the centre of the column as a fraction of the width. On a 1000px view, column 500
        // gives f = 0.5005, so the hue is (0.5005 - 0.1) / 0.8 * 360 ≈ 180, a cyan, at full
        // saturation and value.
        float f = (x + 0.5f) / getWidth();
        if (f < 0.1f) {
            return Color.BLACK;
        }
        if (f >= 0.9f) {
            return Color.WHITE;
        }
        return Color.HSVToColor(new float[] {(f - 0.1f) / 0.8f * 360f, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize lets an exact or at-most height from the parent override the 40dp request.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every column is drawn again on each draw, so the work grows with the view's width.
        for (int x = 0; x < getWidth(); x++) {
            paint.setColor(colorAt(x));
            canvas.drawRect(x, 0, x + 1, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Before layout the width is 0 and the mapping has nothing to index, so nothing is
        // reported. UP and CANCEL never report a colour.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getWidth() > 0) {
            // Clamping keeps a drag past either end on the end colour, black or white.
            int x = Math.max(0, Math.min(getWidth() - 1, (int) event.getX()));
            if (listener != null) {
                listener.onColorSelected(colorAt(x));
            }
        }
        // Consuming every event, including the DOWN, keeps the following MOVE events coming to
        // this view.
        return true;
    }
}
