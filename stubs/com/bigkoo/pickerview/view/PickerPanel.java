// Stand-in for Android-PickerView 4.x (not served by any registry).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * Builds the built-in picker panel: a top bar (cancel, title, submit) over a row of wheels.
 */
final class PickerPanel {

    final LinearLayout wheelRow;
    final Button submitButton;
    final Button cancelButton;
    final TextView titleView;

    /**
     * Always builds this fixed panel from code, unlike the library, which inflates its layout from
     * resources, or inflates PickerOptions.layoutRes and hands it to a CustomListener when one is
     * set.
     */
    PickerPanel(Context context, ViewGroup container, PickerOptions options, Runnable onSubmit, Runnable onCancel) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(options.bgColorWheel);

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(options.bgColorTitle);
        int barHeight = dp(context, 44);
        int padding = dp(context, 16);

        cancelButton = new Button(context);
        cancelButton.setBackgroundColor(0);
        cancelButton.setPadding(padding, 0, padding, 0);
        cancelButton.setText(TextUtils.isEmpty(options.textContentCancel) ? "取消" : options.textContentCancel);
        cancelButton.setTextColor(options.textColorCancel);
        cancelButton.setTextSize(options.textSizeSubmitCancel);
        cancelButton.setOnClickListener(v -> onCancel.run());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(cancelButton, cancelParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(TextUtils.isEmpty(options.textContentTitle) ? "" : options.textContentTitle);
        titleView.setTextColor(options.textColorTitle);
        titleView.setTextSize(options.textSizeTitle);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(titleView, titleParams);

        submitButton = new Button(context);
        submitButton.setBackgroundColor(0);
        submitButton.setPadding(padding, 0, padding, 0);
        submitButton.setText(TextUtils.isEmpty(options.textContentConfirm) ? "确定" : options.textContentConfirm);
        submitButton.setTextColor(options.textColorConfirm);
        submitButton.setTextSize(options.textSizeSubmitCancel);
        submitButton.setOnClickListener(v -> onSubmit.run());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(submitButton, submitParams);

        panel.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        panel.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a wheel styled from the options, sharing the row's width with the others. */
    WheelView addWheel(Context context, PickerOptions options) {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(options.textSizeContent);
        wheel.setTextColorOut(options.textColorOut);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setDividerColor(options.dividerColor);
        wheel.setDividerType(options.dividerType);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setGravity(options.textGravity);
        wheel.setCyclic(options.cyclic);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
