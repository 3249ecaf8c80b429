/*
 * Builds its whole view in code in onCreate. It is a white vertical panel with an optional title,
 * optional HTML content whose links are rerouted to linkClickListener, and a row of equal-width
 * buttons from strings.getButtons. When strings is null, only an empty button row is shown. A
 * button tap calls onButtonClickListener with the button's index and entry, then dismisses.
 */
package com.ralvonia.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvonia.ui.model.ConfigurableButtonStrings;
import com.ralvonia.ui.model.ConfigurableDialogStrings;

import java.util.List;

import lib.ui.config.ConfigurableText;

/**
 * Dialog whose title, content and buttons come from remote configuration (ConfigurableDialogStrings). Links in
 * the content go to the given link listener; a button tap tells the button listener its index (from 0, left to
 * right) and closes the dialog.
 */
public class JKConfigurableDialog extends Dialog {

    public interface OnButtonClickListener {
        /**
         * index is the button's position in the configured list, and button may be null if that
         * list entry is null.
         */
        void onButtonClick(int index, ConfigurableButtonStrings button);
    }

    private final ConfigurableDialogStrings strings;
    private final ConfigurableText.OnLinkClickListener linkClickListener;
    private OnButtonClickListener onButtonClickListener;

    public JKConfigurableDialog(@NonNull Context context, ConfigurableDialogStrings strings,
                                ConfigurableText.OnLinkClickListener linkClickListener) {
        super(context);
        this.strings = strings;
        this.linkClickListener = linkClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which this order keeps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Example: at density 2, dp(20) gives 20 * 2 + 0.5 = 40.5, which truncates to 40 px.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, dp(10));

        if (strings != null && !TextUtils.isEmpty(strings.getTitle())) {
            TextView titleView = new TextView(context);
            titleView.setText(strings.getTitle());
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, dp(12));
            root.addView(titleView);
        }
        if (strings != null && !TextUtils.isEmpty(strings.getContent())) {
            TextView contentView = new TextView(context);
            contentView.setTextSize(15);
            contentView.setTextColor(Color.parseColor("#666666"));
            contentView.setText(linkedContent(strings.getContent()));
            // LinkMovementMethod is what routes taps to the ClickableSpans set by linkedContent.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            root.addView(contentView);
        }

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(0, dp(16), 0, 0);
        // With no button list, the empty row is still added.
        List<ConfigurableButtonStrings> buttons = strings == null ? null : strings.getButtons();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                final int index = i;
                final ConfigurableButtonStrings button = buttons.get(i);
                TextView buttonView = new TextView(context);
                // A null entry becomes a blank button that still reports its index, with a null
                // button.
                buttonView.setText(button == null ? "" : button.getText());
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setTextSize(16);
                buttonView.setPadding(0, dp(10), 0, dp(10));
                // A missing or malformed color falls back to a default. The last button has a
                // different default from the others.
                buttonView.setTextColor(parseColor(button == null ? null : button.getColor(),
                        i == buttons.size() - 1 ? "#1A8BFF" : "#666666"));
                buttonView.setOnClickListener(v -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onButtonClick(index, button);
                    }
                    // The listener runs before the dialog closes.
                    dismiss();
                });
                // Width 0 with weight 1 splits the row equally, so three buttons each get a third.
                buttonRow.addView(buttonView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(buttonRow);
        setContentView(root);
    }

    /** Content with its HTML anchors turned into spans that call the link listener. */
    private CharSequence linkedContent(String content) {
        // Html.fromHtml turns anchors into URLSpans. They are copied into a builder so the spans
        // can be swapped.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content));
        for (URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
            final String link = urlSpan.getURL();
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            // The URLSpan is removed so a tap reaches only the listener and not URLSpan's own link
            // handling. A ClickableSpan then covers the same range.
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(widget, link);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private int parseColor(String color, String fallback) {
        try {
            // An empty color uses the fallback. A string Color.parseColor cannot read throws
            // IllegalArgumentException, which is caught and also gives the fallback.
            return Color.parseColor(TextUtils.isEmpty(color) ? fallback : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest whole pixel.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
