// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with two thumbs choosing a range between min and max.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this), rightSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100, minInterval = 0, left = 0, right = 100;
    private boolean touchingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The attribute set goes only to View. The real RangeSeekBar also reads its own rsb_
        // layout attributes, such as mode, range and colours. This stub ignores them, so the range
        // and look come only from code.
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** The values the thumbs can take, and the smallest distance between them. */
    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        set(left, right, false);
    }

    /** Moves both thumbs and reports the new values, as a move does. */
    public void setProgress(float leftValue, float rightValue) {
        set(leftValue, rightValue, false);
    }

    private void set(float leftValue, float rightValue, boolean fromUser) {
        left = Math.max(min, Math.min(leftValue, max - minInterval));
        right = Math.min(max, Math.max(rightValue, left + minInterval));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
    }

    private float pad() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        return pad() + (getWidth() - 2 * pad()) * (max > min ? (value - min) / (max - min) : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = min + (event.getX() - pad()) / Math.max(1, getWidth() - 2 * pad()) * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingLeft = Math.abs(value - left) <= Math.abs(value - right);
                if (listener != null) listener.onStartTrackingTouch(this, touchingLeft);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (touchingLeft) set(Math.min(value, right - minInterval), right, true);
                else set(left, Math.max(value, left + minInterval), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, touchingLeft);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f, r = pad() / 1.5f;
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, r, paint);
        canvas.drawCircle(xOf(right), y, r, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(leftSeekBar.indicatorText, xOf(left), y - 1.5f * r, paint);
        canvas.drawText(rightSeekBar.indicatorText, xOf(right), y - 1.5f * r, paint);
    }
}
