/*
 * Shows HTML text in a TextView and makes its links respond to taps. bind simply forwards to
 * setLinkableText.
 */
package app.hospital.common;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * 显示服务端下发的提示文字（可含 HTML 链接），链接可点击
 */
public class TextViewBinder {

    public static void setLinkableText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Null text clears the view.
        textView.setText(text == null ? "" : Html.fromHtml(text));
        // Without LinkMovementMethod the links would show but not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void bind(TextView textView, String text) {
        setLinkableText(textView, text);
    }
}
