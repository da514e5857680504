/*
 * Overlay item whose content is a drawable chosen by resource id. Its size is fixed once in
 * setImageResource, and OverlayItem's scale enlarges or shrinks it from there. Its select and
 * remove callbacks pass its slot to the editor's sticker methods.
 */
package com.fenrevel.festivalframesphotoeditor.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenrevel.festivalframesphotoeditor.ActivityFrameDecorator;

/**
 * A picture sticker on the editor's sticker layer, 100dp wide to start.
 */
public class StickerView extends OverlayItem {
    private Drawable image;
    private float width, height;

    public StickerView(Context context, int slot) {
        super(context, slot);
    }

    /** Shows the drawable, 100dp wide and as tall as its aspect makes it. */
    public void setImageResource(int resId) {
        image = getContext().getDrawable(resId);
        width = 100 * getResources().getDisplayMetrics().density;
        // A drawable without an intrinsic width, such as a plain colour, falls back to a square.
        // For example, a 200x300 image at density 2 becomes 200px wide and 200*300/200 = 300px
        // tall.
        height = image.getIntrinsicWidth() > 0
                ? width * image.getIntrinsicHeight() / image.getIntrinsicWidth() : width;
        image.setBounds(0, 0, (int) width, (int) height);
        invalidate();
    }

    @Override
    protected float contentWidth() {
        return width;
    }

    @Override
    protected float contentHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Until setImageResource runs, the size is 0x0 and nothing is drawn.
        if (image != null) image.draw(canvas);
    }

    @Override
    protected void onSelect(ActivityFrameDecorator editor) {
        editor.selectStickerItem(slot);
    }

    @Override
    protected void onRemove(ActivityFrameDecorator editor) {
        editor.removeStickerSlot(slot);
    }
}
