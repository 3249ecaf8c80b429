package com.ralvonia.progressbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Icon, message, second line and button of a default state view, centred in its parent.
 */
class StatePanel {
    final ImageView iconIV;
    final TextView messageTV;
    final TextView subMessageTV;
    final Button button;

    StatePanel(FrameLayout parent, String buttonText, View.OnClickListener onButtonClick) {
        Context context = parent.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        iconIV = new ImageView(context);
        messageTV = new TextView(context);
        messageTV.setGravity(Gravity.CENTER);
        subMessageTV = new TextView(context);
        subMessageTV.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(onButtonClick);
        panel.addView(iconIV);
        panel.addView(messageTV);
        panel.addView(subMessageTV);
        panel.addView(button);
        parent.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The state view covers the content, so touches must not reach the views under it.
        parent.setClickable(true);
    }

    /**
     * Empty texts and a zero icon hide their view.
     */
    void show(String message, String subMessage, int iconResId) {
        messageTV.setText(message);
        subMessageTV.setText(subMessage);
        subMessageTV.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
        if (iconResId != 0) {
            iconIV.setImageResource(iconResId);
            iconIV.setVisibility(View.VISIBLE);
        } else {
            iconIV.setVisibility(View.GONE);
        }
    }
}
