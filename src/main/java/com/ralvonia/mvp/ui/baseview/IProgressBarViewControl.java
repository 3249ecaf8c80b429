/*
 * Loading-screen control: dismiss it, or show network-error or no-data state.
 */
package com.ralvonia.mvp.ui.baseview;

/**
 *  加载界面控制
 */
public interface IProgressBarViewControl {
    void dismissProgressBarView();
    void netError();
    void noData();
}
