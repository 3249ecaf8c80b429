/*
 * Adds no behaviour to AppCompatTextView; its three standard constructors let it be built in code
 * or inflated from layouts with attributes and a default style.
 */
package com.ralvonia.audiocall.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the call screen's tips.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
