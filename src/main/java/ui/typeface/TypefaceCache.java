/*
 * Loads typefaces from app assets by file name and keeps each one in a static map for reuse. A
 * failed load returns null and caches nothing, so a later call with the same name tries again; the
 * context is used only on a cache miss.
 */
package ui.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    public static HashMap<String, Typeface> typefaces = new HashMap();

    public static Typeface loadTypeface(String fontName, Context context) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaces.put(fontName, typeface);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
