package com.tools.batterymaster.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: a rim circle with a bar arc of 0-360 degrees drawn over it from the top.
 * While spinning, a short bar runs round the rim instead. The setters may be called from a worker
 * thread, so they redraw with postInvalidate.
 */
public class ProgressWheel extends View {

    private int progress = 0;
    private int barStart = 0;
    private int barLength = 60;
    private int spinSpeed = 4;
    private boolean spinning = false;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 6 * context.getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.GRAY);
    }

    /**
     * Sets the bar in degrees, 0-360.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Moves the bar one degree on.
     */
    public void increment() {
        progress++;
        postInvalidate();
    }

    /**
     * Sets the bar angle, the spinning bar's start and length, and the spinning step in degrees.
     */
    public void setValues(int progress, int barStart, int barLength, int spinSpeed) {
        this.progress = progress;
        this.barStart = barStart;
        this.barLength = barLength;
        this.spinSpeed = spinSpeed;
        postInvalidate();
    }

    /**
     * Empties the bar and puts the spinning bar back at the top.
     */
    public void resetCount() {
        progress = 0;
        barStart = 0;
        postInvalidate();
    }

    public void startSpinning() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        postInvalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(bounds, barStart - 90, barLength, false, barPaint);
            barStart = (barStart + spinSpeed) % 360;
            postInvalidateDelayed(16);
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
