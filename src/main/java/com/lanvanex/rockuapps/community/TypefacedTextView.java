/*
 * A TextView that sets the FontUtils typeface in every constructor, after super has applied XML
 * attributes. Inflated and code-built instances therefore use the same font.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.util.FontUtils;

public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context) {
        super(context);
        setTypeface(FontUtils.getTypeface(context));
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getTypeface(context));
    }

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontUtils.getTypeface(context));
    }
}
