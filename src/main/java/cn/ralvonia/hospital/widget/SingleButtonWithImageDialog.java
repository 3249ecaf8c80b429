/*
 * Extends the single-button dialog with an image, a styled main text and a secondary line, using
 * its own layout. Values come through chained setters and are read only in initViews, after the
 * base class has applied the title, the button text and the plain content. The styled text then
 * replaces that content, or hides the content view when it is empty.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.ralvonia.hospital.R;

public class SingleButtonWithImageDialog extends SingleButtonDialog {
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.contentSubTV)
    public TextView contentSubTV;

    /**
     * Set only through the chained setters below. initViews reads them once, so setting them later
     * changes nothing on screen.
     */
    private int imageResId;
    private SpannableString contentSpan;
    private String contentSubText;

    public SingleButtonWithImageDialog(@NonNull Context context, String contentText) {
        super(context, contentText);
    }

    public SingleButtonWithImageDialog(@NonNull Context context, String contentText, String okText) {
        super(context, contentText, okText);
    }


    public SingleButtonWithImageDialog(@NonNull Context context, String contentText, String okText, String titleText) {
        super(context, contentText, okText, titleText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_single_button_with_image;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Stays 0 if setImageRes was never called.
        imageView.setImageResource(imageResId);

        // The span, not the constructor's contentText, decides the main text: when the span is
        // empty, the content view is hidden even if contentText was given.
        if (TextUtils.isEmpty(contentSpan)) {
            contentTV.setVisibility(View.GONE);
        } else {
            // Clears the vertical padding, including the 35dp the base adds when there is no
            // title, and keeps the side padding.
            contentTV.setPadding(contentTV.getPaddingLeft(), 0, contentTV.getPaddingRight(), 0);
            contentTV.setText(contentSpan);
        }

        // A null or empty sub text hides its view, so it takes no space.
        if (TextUtils.isEmpty(contentSubText)) {
            contentSubTV.setVisibility(View.GONE);
        } else {
            contentSubTV.setText(contentSubText);
        }
    }

    public SingleButtonWithImageDialog setContentSpan(SpannableString contentSpan) {
        this.contentSpan = contentSpan;
        return this;
    }

    public SingleButtonWithImageDialog setImageRes(int resId) {
        this.imageResId = resId;
        return this;
    }

    public SingleButtonWithImageDialog setContentSub(String contentSub) {
        this.contentSubText = contentSub;
        return this;
    }
}
