/*
 * Overlay item whose box is measured from its Paint each time it is asked for. Changing the text,
 * typeface or colour and then redrawing is therefore enough to update it. OverlayItem keeps the
 * centre fixed, so a longer text grows the box evenly on both sides.
 */
package com.fenrevel.festivalframesphotoeditor.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.fenrevel.festivalframesphotoeditor.ActivityFrameDecorator;

/**
 * A line of text on the editor's text layer, black and 28sp to start.
 */
public class TextSticker extends OverlayItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;
    private String text = "";

    public TextSticker(Context context, int slot) {
        super(context, slot);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                getResources().getDisplayMetrics()));
        pad = 8 * getResources().getDisplayMetrics().density;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected float contentWidth() {
        // The measured text width plus padding on both sides. An empty string still gives 2*pad, a
        // small box that can be touched.
        return paint.measureText(text) + 2 * pad;
    }

    @Override
    protected float contentHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height.
        return fm.descent - fm.ascent + 2 * pad;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The baseline sits pad plus the ascent's depth below the top, so the tallest glyphs begin
        // right at the top padding.
        canvas.drawText(text, pad, pad - paint.getFontMetrics().ascent, paint);
    }

    @Override
    protected void onSelect(ActivityFrameDecorator editor) {
        editor.selectTextItem(slot);
    }

    @Override
    protected void onRemove(ActivityFrameDecorator editor) {
        editor.removeTextSlot(slot);
    }
}
