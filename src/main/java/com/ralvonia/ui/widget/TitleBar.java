package com.ralvonia.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a return button on the left, the title in the middle and an optional text button on
 * the right, which shows only while it has text.
 */
public class TitleBar extends RelativeLayout {

    private final TextView leftBtn;
    private final TextView titleText;
    private final TextView rightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());

        leftBtn = new TextView(context);
        leftBtn.setText("返回");
        leftBtn.setGravity(Gravity.CENTER_VERTICAL);
        leftBtn.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER_VERTICAL);
        rightBtn.setPadding(padding, 0, padding, 0);
        rightBtn.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, rightParams);
    }

    public View getLeftBtn() {
        return leftBtn;
    }

    /** The title's own view (a TextView laid out in this RelativeLayout) */
    public View getTitle() {
        return titleText;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int titleResId) {
        titleText.setText(titleResId);
    }

    public void setRightContent(CharSequence content) {
        rightBtn.setText(content);
        rightBtn.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** Right button content from a string resource, shown as text or as an icon-font glyph. */
    public void setRightContent(int contentResId, IconTextView.Type type) {
        IconTextView.applyType(rightBtn, type);
        setRightContent(getContext().getText(contentResId));
    }

    public void setOnReturnClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /** Text size in px (0 keeps it) and colour (0 keeps it) of the return and right buttons. */
    public void setIconFontSizeAndColor(int sizePx, int color) {
        applyFont(leftBtn, sizePx, color);
        applyFont(rightBtn, sizePx, color);
    }

    /** Text size in px (0 keeps it) and colour (0 keeps it) of the title. */
    public void setTitleFontSizeAndColor(int sizePx, int color) {
        applyFont(titleText, sizePx, color);
    }

    private static void applyFont(TextView view, int sizePx, int color) {
        if (sizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }
}
