/*
 * Text view that, when inflated with XML attributes, loads a rounded font from the app's assets
 * and applies it as its typeface.
 */
package com.cyvefen.photovideomaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    public static final int[] styleAttributes = {
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor,
    };

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A view built in code with null attrs keeps the default typeface.
        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(
                    attrs, styleAttributes);

            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "CoreSansGRounded-Medium.ttf");
            this.setTypeface(tf);


            // Styled attributes must be recycled after use so the framework can reuse the
            // TypedArray.
            styledAttributes.recycle();
        }
    }

}
