/*
 * Maps values to x positions along a track inset by one thumb radius on each side. It draws the
 * track, the selected span, both thumbs and their formatted times. ACTION_DOWN picks the nearer
 * thumb, and MOVE and UP turn x back into a value through the clamping setters. UP or CANCEL
 * reports the range to the listener. After setAbsoluteRange with min <= max, the setters keep
 * absoluteMin <= selectedMin <= selectedMax <= absoluteMax.
 */
package com.cyvefen.photovideomaker.videomaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.gallery.VideoUtils;
import com.cyvefen.photovideomaker.R;

/**
 * A bar with two thumbs that pick the part [selected min, selected max] of the absolute range,
 * all values in ms. A thumb follows the finger; the listener hears of the new range when it is let
 * go. The selected times are written above the thumbs.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int absoluteMin = 0;
    private int absoluteMax = 0;
    private int selectedMin = 0;
    private int selectedMax = 0;
    /** The thumb being dragged: 0 none, 1 the min thumb, 2 the max thumb. */
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels; this radius scales the text, the stroke, the measured height and the
        // track inset.
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        // Text is four thirds of the radius. Example: density 2 gives a 24 px radius and 32 px
        // text.
        paint.setTextSize(2 * thumbRadius / 1.5f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAbsoluteRange(Integer min, Integer max) {
        absoluteMin = min;
        absoluteMax = max;
        // Min is clamped first against the old max, then max against the new min. Example: a
        // selection of 0..0 with a new range of 1000..5000 moves both to 1000; the selection is
        // not widened to the full range.
        setSelectedMinValue(selectedMin);
        setSelectedMaxValue(selectedMax);
    }

    /** Kept within the absolute minimum and the selected maximum. */
    public void setSelectedMinValue(Integer value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    /** Kept within the selected minimum and the absolute maximum. */
    public void setSelectedMaxValue(Integer value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float left() {
        // X of the absolute minimum; the extra radius keeps the thumb circle inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1, so toValue never divides by zero before the view has a width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toX(int value) {
        // The span is floored at 1, so when min equals max every value lands at left(). Example:
        // range 0..10000, track 200 px, left 24: a value of 2500 maps to 24 + 50 = 74.
        return left() + trackWidth() * (value - absoluteMin) / Math.max(1, absoluteMax - absoluteMin);
    }

    private int toValue(float x) {
        // Inverse of toX, rounded to the nearest ms. Example: x 74 gives 2500. A touch beyond the
        // track gives a value outside the range, which the setters clamp.
        return absoluteMin + Math.round((x - left()) / trackWidth() * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five radii plus vertical padding leave room for the thumb below and the time text above
        // it.
        int height = (int) (5 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track centre sits 1.5 radii above the bottom padding, leaving half a radius under
        // the thumb circle.
        float y = getHeight() - getPaddingBottom() - 1.5f * thumbRadius;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        canvas.drawLine(minX, y, maxX, y, paint);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        // Each time is centred over its thumb (Align.CENTER), 1.5 radii above the track line.
        canvas.drawText(VideoUtils.formatDuration(selectedMin), minX, y - 1.5f * thumbRadius, paint);
        canvas.drawText(VideoUtils.formatDuration(selectedMax), maxX, y - 1.5f * thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar neither consumes touches nor moves a thumb.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; where both stand on one spot, the side of the touch decides.
                float toMin = Math.abs(x - toX(selectedMin));
                float toMax = Math.abs(x - toX(selectedMax));
                // Example: both thumbs at x 100 and a touch at 90 takes the min thumb, while a
                // touch at 110 takes the max thumb, so stacked thumbs can still be pulled apart
                // either way.
                pressedThumb = toMin < toMax || (toMin == toMax && x < toX(selectedMin)) ? 1 : 2;
                // Stops a scrolling parent from taking the gesture once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The held thumb jumps straight to the touch point.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before the range is reported.
                moveThumb(x);
                // falls through
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only on release or cancel, never during moves; CANCEL reports
                // wherever the thumb last stood.
                pressedThumb = 0;
                if (listener != null) {
                    listener.onRangeChanged(this, selectedMin, selectedMax);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored.
                return true;
        }
    }

    private void moveThumb(float x) {
        // With no thumb held (0), the position is ignored.
        if (pressedThumb == 1) {
            setSelectedMinValue(toValue(x));
        } else if (pressedThumb == 2) {
            setSelectedMaxValue(toValue(x));
        }
    }
}
