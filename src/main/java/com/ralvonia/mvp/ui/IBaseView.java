/*
 * Views that can show a titled loading indicator and dismiss it.
 */
package com.ralvonia.mvp.ui;

public interface IBaseView {
    void showLoading(String title);

    void dismissLoading();
}
