/*
 * Fits the text size to the view. Each time the text, the view's size, the maximum or the cache
 * switch changes, refreshTextSize measures the space inside the compound padding. It then
 * binary-searches fitTextSize for the largest whole pixel size that fits. The result is applied
 * through the superclass setTextSize in pixels, so the overriding setTextSize only sets the upper
 * bound. Results are kept in sizeCache keyed only by text length, so any text of the same length
 * reuses the stored size until the cache is cleared.
 */
package com.cyvefen.photovideomaker.videomaker.autoresizetextsview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import app.frame.core.editor.text.TextPaintStyle;

/**
 * A text field whose text size is the largest, up to the size set with setTextSize, at which its
 * text fits inside the view without breaking a word. Fitted sizes can be cached by text length
 * until the view changes size.
 */
public class AutoResizeTextView extends TextPaintStyle {
    /**
     * Floor of the search in pixels; fitTextSize never returns less, even when the text does not
     * fit at this size.
     */
    private static final int MIN_TEXT_SIZE = 8;
    private float maxTextSize;
    private boolean enableSizeCache = true;
    private final SparseIntArray sizeCache = new SparseIntArray();

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size the superclass holds after inflation becomes the upper bound.
        maxTextSize = getTextSize();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
        refreshTextSize();
    }

    /** Sets the largest text size, in pixels, that the text may take. */
    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        sizeCache.clear();
        refreshTextSize();
    }

    public void refreshTextSize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // maxTextSize is 0 only while the super constructor runs.
        if (maxTextSize <= 0 || width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        // -1 marks a miss, since a fitted size is never below MIN_TEXT_SIZE.
        int size = enableSizeCache ? sizeCache.get(text.length(), -1) : -1;
        if (size < 0) {
            size = fitTextSize(text, width, height);
            if (enableSizeCache) {
                sizeCache.put(text.length(), size);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private int fitTextSize(String text, int width, int height) {
        // A copy of the paint, so trial sizes leave the view's own paint untouched.
        TextPaint paint = new TextPaint(getPaint());
        // Words are split on runs of whitespace so each can be checked against the line width; a
        // size that would force any word to break counts as not fitting.
        String[] words = text.split("\\s+");
        int low = MIN_TEXT_SIZE;
        int high = Math.max(low, (int) maxTextSize);
        while (low < high) {
            // mid rounds up so that low = mid always narrows the range. Example: low 8, high 9
            // gives mid 9; a fit ends the search at 9, and a miss sets high to 8 and ends it at 8.
            int mid = (low + high + 1) / 2;
            paint.setTextSize(mid);
            boolean fits = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= height;
            for (int i = 0; fits && i < words.length; i++) {
                fits = paint.measureText(words[i]) <= width;
            }
            if (fits) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refreshTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            sizeCache.clear();
            refreshTextSize();
        }
    }
}
