/*
 * Holds drawable resource IDs for the loading, no-network, no-data and load-failure states, each
 * defaulting to a resource from this module. The setters return the builder so calls chain, and
 * the getters read the current IDs back. The remaining fields have no accessors here and keep
 * their Java defaults.
 */
package com.ralvonia.ui.window;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.ralvonia.ui.R;

/**
 * @desc： loading进度条配置
 */
public class UIProgressBarViewBuilder {

    @DrawableRes
    private int loadingDrawable = R.drawable.ui_progress_anim_loading;
    @DrawableRes
    private int noNetDrawable = R.mipmap.ui_img_no_network;
    @DrawableRes
    private int noDataDrawable = R.mipmap.ui_img_no_data;
    /**
     * By default, load failure reuses the no-network image.
     */
    @DrawableRes
    private int loadFailDrawable = R.mipmap.ui_img_no_network;
    private int failTextColor;
    private Drawable loadingBackground;
    private Rect loadingPadding;
    private Rect noNetPadding;
    private int progressBarSize;
    private Drawable noDataBackground;
    private Rect noDataPadding;
    private Rect loadFailPadding;

    /**
     * Replaces the loading animation resource and returns this for chaining.
     */
    public UIProgressBarViewBuilder setLoadingDrawable(int loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
        return this;
    }

    public UIProgressBarViewBuilder setNoNetDrawable(@DrawableRes int noNetDrawable) {
        this.noNetDrawable = noNetDrawable;
        return this;
    }

    public UIProgressBarViewBuilder setNoDataDrawable(@DrawableRes int noDataDrawable) {
        this.noDataDrawable = noDataDrawable;
        return this;
    }

    public UIProgressBarViewBuilder setLoadFailDrawable(@DrawableRes int loadFailDrawable) {
        this.loadFailDrawable = loadFailDrawable;
        return this;
    }

    public int getLoadingDrawable() {
        return loadingDrawable;
    }

    public int getNoNetDrawable() {
        return noNetDrawable;
    }

    public int getNoDataDrawable() {
        return noDataDrawable;
    }

    public int getLoadFailDrawable() {
        return loadFailDrawable;
    }
}
