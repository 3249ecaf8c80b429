/*
 * Pairs a view that shows image path strings or cancels with a presenter that looks up the images
 * of one named folder.
 */
package com.ralvonia.sdk.imagepicker.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;

public interface ImagePickerContract
{
    interface View
    {
        void displayImages(ArrayList<String> images);

        void cancel();
    }

    interface Presenter extends BasePresenter
    {
        void queryImagesWithFolder(String floder);
    }
}
