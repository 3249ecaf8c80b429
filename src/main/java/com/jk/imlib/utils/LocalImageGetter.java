/*
 * Resolves image sources in Html markup as drawable resource ids from the given context.
 */
package com.jk.imlib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

public class LocalImageGetter implements Html.ImageGetter {

    private Context context;

    public LocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The source must be a decimal integer string; "123" loads resource 123, and anything else
        // throws NumberFormatException.
        int resId = Integer.parseInt(source);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Bounds are set to the drawable's intrinsic size, so it is drawn at its natural
        // dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
