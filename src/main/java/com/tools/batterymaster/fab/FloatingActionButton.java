/*
 * Paints everything in onDraw instead of from a drawable: a circle sized to the view, a ring while
 * pressed, and a white plus. The colour setters and press-state changes call invalidate, so the
 * next draw uses the new state. hide and show share one flag, so a repeated call does nothing, and
 * move slides the view by the distance between its top and the parent's bottom.
 */
package com.tools.batterymaster.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * A round add button: a filled circle in the normal colour (pressed colour while pressed, with a
 * ring in the ripple colour) and a white "+". hide and show slide it below its parent's bottom
 * edge and back.
 */
public class FloatingActionButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorNormal = Color.GRAY;
    private int colorPressed = Color.DKGRAY;
    private int colorRipple = Color.LTGRAY;
    /**
     * Tracks the last requested state, not the actual translation; starts true because the button
     * starts in place.
     */
    private boolean visible = true;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Transparent, so the default button background does not show around the drawn circle.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setColorNormal(int color) {
        this.colorNormal = color;
        invalidate();
    }

    public void setColorPressed(int color) {
        this.colorPressed = color;
        invalidate();
    }

    public void setColorRipple(int color) {
        this.colorRipple = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56dp in pixels, e.g. 112 at density 2; resolveSize still lets an exact or smaller size
        // from the parent win.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw reads isPressed, so a redraw is needed for the pressed colour and ring to appear
        // or go away.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side: a 100x80 view gets r 40, centred at (50, 40).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isPressed() ? colorPressed : colorNormal);
        canvas.drawCircle(cx, cy, r, paint);
        if (isPressed()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 8);
            paint.setColor(colorRipple);
            // A radius of r - r/16 with a width of r/8 puts the ring's outer edge exactly at r, so
            // it is not clipped.
            canvas.drawCircle(cx, cy, r - r / 16, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.WHITE);
        // Each bar reaches r/2.5 either side of the centre, so each is 0.8r long.
        canvas.drawLine(cx - r / 2.5f, cy, cx + r / 2.5f, cy, paint);
        canvas.drawLine(cx, cy - r / 2.5f, cx, cy + r / 2.5f, paint);
    }

    public void hide(boolean animate) {
        move(false, animate);
    }

    public void show(boolean animate) {
        move(true, animate);
    }

    private void move(boolean show, boolean animate) {
        if (visible == show) return;
        visible = show;
        // Translating by the distance from the view's top to the parent's bottom puts the top on
        // that edge; 0 returns the view to where it was laid out.
        float y = show ? 0 : ((View) getParent()).getHeight() - getTop();
        if (animate) animate().translationY(y).setDuration(200);
        else setTranslationY(y);
    }
}
