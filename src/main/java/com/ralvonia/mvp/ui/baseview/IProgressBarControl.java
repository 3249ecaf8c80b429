/*
 * Components that show or hide a loading progress on request.
 */
package com.ralvonia.mvp.ui.baseview;

/**
 *  显示加载控制
 */
public interface IProgressBarControl {
    void showProgress(boolean isShow);
}
