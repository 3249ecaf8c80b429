package com.ralvonia.progressbar.interfaces;

/**
 * Click on the button of an empty, error or no-network state view (retry and the like).
 */
public interface OnButtonClickListener {
    void onClick();
}
