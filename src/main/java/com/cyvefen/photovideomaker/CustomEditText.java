/*
 * Text input field whose XML-inflation constructor replaces its typeface with a rounded font asset
 * loaded through TypefaceCache, so every inflated instance uses that font.
 */
package com.cyvefen.photovideomaker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import ui.typeface.TypefaceCache;

public class CustomEditText extends EditText {
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);

		setTypeface(TypefaceCache.loadTypeface("CoreSansGRounded-Medium.ttf", context));
	}
}
