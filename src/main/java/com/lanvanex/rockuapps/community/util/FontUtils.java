/*
 * Creates the medium sans-serif typeface on the first call and caches it in a static field. Later
 * calls return the same object, and the context argument is never used.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return typeface;
    }
}
