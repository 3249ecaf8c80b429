/*
 * Makes the first occurrence of a phrase in a SpannableString clickable, coloured and without
 * underline, and forwards clicks to a listener.
 */
package app.hospital.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpanUtils {

    /**
     * 添加可点击字样
     */
    public static SpannableString applyClickSpan(SpannableString spannableString, String text, String needToClickStr, String color, final OnSpanClickListener listener) {
        // Returns the string unchanged when text or the phrase is empty, or the phrase does not
        // occur.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(needToClickStr) || !text.contains(needToClickStr)) {
            return spannableString;
        }
        // Offsets are found in text but applied to spannableString, so both must hold the same
        // characters, and only the first occurrence is linked; e.g. text "阅读并同意《协议》" with phrase
        // "《协议》" spans 5 to 9.
        final int styleStartIndex = text.indexOf(needToClickStr);
        final int styleEndIndex = styleStartIndex + needToClickStr.length() >= text.length() ? text.length() : styleStartIndex + needToClickStr.length();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        final int linkColor = Color.parseColor(TextUtils.isEmpty(color) ? "#ff5aa5ff" : color);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from the caller (blue when none is given) and the underline is removed.
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onSpanClick();
                }
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the clickable
        // range.
        spannableString.setSpan(clickableSpan, styleStartIndex, styleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface OnSpanClickListener {
        void onSpanClick();
    }
}
