/*
 * Base for overlay content. Subclasses supply the content's size, its drawing and two editor
 * callbacks. This class keeps one transform, made of centre, scale and angle, and updateMatrix
 * rebuilds it from those fields for both drawing and hit-testing. A DOWN chooses a gesture mode
 * through hitTest. MOVE events then either translate the item or scale and rotate it. An UP that
 * is still on the delete handle takes the view off its parent and calls onRemove. The view's
 * context must be the editor activity, because select and remove cast it to
 * ActivityFrameDecorator.
 */
package com.fenrevel.festivalframesphotoeditor.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.festivalframesphotoeditor.ActivityFrameDecorator;
import com.fenrevel.festivalframesphotoeditor.R;

/**
 * An item on one of the editor's overlay layers. The view fills its layer (a FrameLayout's
 * default params) and draws its content moved, scaled and rotated about the content's centre.
 * While its controls show it draws a border, a delete handle on the top-left corner and a
 * resize/rotate handle on the bottom-right one. A touch that misses all of them returns false,
 * so it reaches whatever lies below.
 */
public abstract class OverlayItem extends View {
    /**
     * The gesture mode is chosen on ACTION_DOWN and kept until UP or CANCEL resets it to NONE.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, DELETE = 3;

    /**
     * Passed back through onSelect and onRemove, so the editor can tell which of its items was
     * touched or deleted.
     */
    protected final int slot;
    private final float density;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteIcon;
    private final Matrix matrix = new Matrix();
    private boolean controlsHidden = false;
    /**
     * Set once the first real size arrives, so later size changes of the layer don't pull the item
     * back to the centre.
     */
    private boolean placed = false;

    // Centre in layer coordinates, scale factor and angle in degrees.
    private float centerX, centerY, scale = 1f, angle = 0f;

    // State of the gesture in progress.
    private int mode = NONE;
    /**
     * Snapshot for RESIZE: the finger's distance and angle from the centre, and the scale and
     * angle at DOWN. lastX and lastY hold the previous point for MOVE deltas.
     */
    private float lastX, lastY, startDist, startAtan, startScale, startAngle;

    public OverlayItem(Context context, int slot) {
        super(context);
        this.slot = slot;
        density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(getResources().getColor(R.color.tab_btn_selected));
        handlePaint.setColor(getResources().getColor(R.color.tab_btn_selected));
        deleteIcon = context.getDrawable(R.drawable.cancel);
    }

    /** Unscaled width of the content in pixels. */
    protected abstract float contentWidth();

    /** Unscaled height of the content in pixels. */
    protected abstract float contentHeight();

    /** Draws the content into the rectangle (0, 0, contentWidth, contentHeight). */
    protected abstract void drawContent(Canvas canvas);

    /** Tells the editor this item was touched. */
    protected abstract void onSelect(ActivityFrameDecorator editor);

    /** Tells the editor this item's slot is free. */
    protected abstract void onRemove(ActivityFrameDecorator editor);

    /** Shows or hides the border and both handles. */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    /** The first size the layer gets places the item at its centre. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is 0 before layout. Waiting for a real size keeps the item from starting at the
        // layer's corner.
        if (!placed && w > 0 && h > 0) {
            centerX = w / 2f;
            centerY = h / 2f;
            placed = true;
        }
    }

    /**
     * The order matters. The content is first centred on the origin, then scaled, then rotated
     * about its own centre, and only then moved to centerX and centerY. Rotating after that last
     * move would swing the item around the layer's corner.
     */
    private void updateMatrix() {
        matrix.setTranslate(-contentWidth() / 2f, -contentHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
    }

    /** A content-space point mapped into the layer. */
    private float[] mapped(float x, float y) {
        // Reads matrix as it stands, so it must be refreshed by updateMatrix first, as onDraw and
        // onTouchEvent do.
        float[] p = {x, y};
        matrix.mapPoints(p);
        return p;
    }

    private boolean near(float[] p, float x, float y) {
        // A handle counts as hit within 20dp of its corner, which is wider than the 12dp radius
        // drawn, so a slightly missed tap still catches it.
        return Math.hypot(p[0] - x, p[1] - y) <= 20 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw because a subclass's size can change at any time; for example,
        // TextSticker's width follows its text.
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        // With the controls hidden, only the content is drawn, with no border and no handles.
        if (controlsHidden) {
            return;
        }
        float w = contentWidth(), h = contentHeight();
        // The border and handles are drawn in layer space from the mapped corners, so their line
        // width and size stay the same at any scale or angle.
        float[] tl = mapped(0, 0), tr = mapped(w, 0), br = mapped(w, h), bl = mapped(0, h);
        canvas.drawLine(tl[0], tl[1], tr[0], tr[1], borderPaint);
        canvas.drawLine(tr[0], tr[1], br[0], br[1], borderPaint);
        canvas.drawLine(br[0], br[1], bl[0], bl[1], borderPaint);
        canvas.drawLine(bl[0], bl[1], tl[0], tl[1], borderPaint);
        int r = (int) (12 * density);
        // The delete icon is a 24dp square centred on the mapped top-left corner, and the resize
        // circle has the same radius on the bottom-right corner.
        deleteIcon.setBounds((int) tl[0] - r, (int) tl[1] - r, (int) tl[0] + r, (int) tl[1] + r);
        deleteIcon.draw(canvas);
        canvas.drawCircle(br[0], br[1], r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Refreshed here too, because the content may have changed size since the last draw, and
        // hitTest and mapped both read the matrix.
        updateMatrix();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x, y);
                if (mode == NONE) {
                    // Returning false from DOWN hands the whole gesture to views below, and this
                    // view then receives no more events from it.
                    return false;
                }
                if (mode == MOVE) {
                    // Only a touch on the body selects the item; a touch on either handle does
                    // not.
                    onSelect((ActivityFrameDecorator) getContext());
                } else if (mode == RESIZE) {
                    // Example: centre (200,200) and DOWN at (300,200) give startDist 100 and
                    // startAtan 0. A MOVE to (200,400) then measures distance 200 and angle 90, so
                    // the scale doubles and the angle grows by 90 degrees.
                    startDist = (float) Math.hypot(x - centerX, y - centerY);
                    startAtan = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    startAngle = angle;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == RESIZE) {
                    // Scale and angle are worked out from the DOWN snapshot each time rather than
                    // step by step, so rounding does not build up over a long drag.
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDist;
                    // atan2 jumps between 180 and -180 as the finger crosses left of the centre.
                    // The angle then jumps by 360, which draws the same.
                    angle = startAngle + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAtan;
                }
                lastX = x;
                lastY = y;
                invalidate();
                // DELETE moves nothing, but the event is still consumed while any mode is active.
                return mode != NONE;
            case MotionEvent.ACTION_UP:
                // A tap on the delete handle takes the item off its layer and frees its slot.
                if (mode == DELETE && near(mapped(0, 0), x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    // Runs only if the release is still near the top-left corner, so sliding off
                    // the handle before lifting cancels the delete. By this point the view has
                    // already left its parent.
                    onRemove((ActivityFrameDecorator) getContext());
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger, are consumed only while a gesture is active.
        return mode != NONE;
    }

    /** Which part of the item lies under the layer point (x, y); handles count only while shown. */
    private int hitTest(float x, float y) {
        float w = contentWidth(), h = contentHeight();
        if (!controlsHidden) {
            // Delete is tested before resize, so when the corners of a very small item overlap,
            // the delete handle wins.
            if (near(mapped(0, 0), x, y)) return DELETE;
            if (near(mapped(w, h), x, y)) return RESIZE;
        }
        // The touch is mapped back into content space, so a rotated item is hit only inside its
        // turned rectangle and not in its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // If the matrix can't be inverted, for example at scale 0, inverse stays the identity and
        // the raw layer point is tested instead.
        return p[0] >= 0 && p[0] <= w && p[1] >= 0 && p[1] <= h ? MOVE : NONE;
    }
}
