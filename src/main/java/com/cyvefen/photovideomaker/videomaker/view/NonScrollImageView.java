/*
 * Adds no behaviour to AppCompatImageView; its two-argument constructor only passes context and
 * attributes on for layout inflation.
 */
package com.cyvefen.photovideomaker.videomaker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The "more" button of a saved-video row (layout item_my_video).
 */
public class NonScrollImageView extends AppCompatImageView {
    public NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
