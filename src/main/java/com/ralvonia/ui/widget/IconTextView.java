package com.ralvonia.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose content is either plain text or a glyph of the app's icon font
 * (assets/iconfont.ttf, plain text when the font is missing).
 */
public class IconTextView extends TextView {

    public enum Type {
        TEXT,
        ICON
    }

    private static final String ICON_FONT = "iconfont.ttf";
    private static Typeface iconTypeface;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(CharSequence content, Type type) {
        applyType(this, type);
        setText(content);
    }

    /**
     * Gives the text view the icon font for ICON and the default font for TEXT.
     */
    public static void applyType(TextView textView, Type type) {
        if (type == Type.ICON) {
            Typeface typeface = iconTypeface(textView.getContext());
            if (typeface != null) {
                textView.setTypeface(typeface);
                return;
            }
        }
        textView.setTypeface(Typeface.DEFAULT);
    }

    private static synchronized Typeface iconTypeface(Context context) {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return iconTypeface;
    }
}
