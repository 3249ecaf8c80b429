/*
 * A plain ViewPager subclass with no behaviour of its own. Its two constructors serve creation
 * from code and from XML.
 */
package com.ralvonia.ui.widget.seniorbanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager inside a SeniorAdsLooper.
 */
public class SeniorViewPager extends ViewPager {

    public SeniorViewPager(Context context) {
        super(context);
    }

    public SeniorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
