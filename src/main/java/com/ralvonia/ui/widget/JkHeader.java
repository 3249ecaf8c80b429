/*
 * Replaces the classic refresh header's titles with the texts in five static fields, chosen from
 * the refresh state and the finish result. Each override calls the superclass first and then sets
 * the title, so these texts win over the library's own.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header. Its lines are static, so a screen that sets them changes them
 * for every header shown after.
 */
public class JkHeader extends ClassicsHeader {

    /**
     * These fields are public, static and not final, so a value set anywhere applies to every
     * header whose title is set afterwards.
     */
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public JkHeader(Context context) {
        super(context);
        // Set after super so the library's initial title is replaced.
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
    }

    public JkHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public JkHeader setSpinnerStyle(SpinnerStyle style) {
        super.setSpinnerStyle(style);
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The superclass's delay is returned unchanged, so only the wording differs from the
        // library's behaviour.
        int delay = super.onFinish(layout, success);
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return delay;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // States not listed keep whatever title the superclass set.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            default:
                break;
        }
    }
}
