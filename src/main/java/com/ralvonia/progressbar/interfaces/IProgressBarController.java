package com.ralvonia.progressbar.interfaces;

/**
 * Drives the state views of a page; the repeat listener serves every state view that has no own listener.
 */
public interface IProgressBarController extends IProgressView {
    void setOnErrorButtonClickListener(OnButtonClickListener listener);

    void setOnEmptyButtonClickListener(OnButtonClickListener listener);

    void setOnNoNetButtonClickListener(OnButtonClickListener listener);

    void setOnRepeatButtonClickListener(OnButtonClickListener listener);
}
