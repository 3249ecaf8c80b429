/*
 * Declares the view and presenter pair for listing image folders: the presenter loads folders
 * using an Activity, and the view shows them, toggles a progress indicator or cancels.
 */
package com.ralvonia.sdk.imagepicker.contract;

import android.app.Activity;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.sdk.imagepicker.modle.ImageFolder;

import java.util.List;

public interface ImageFolderContract
{
    interface View
    {
        void displayImageFolder(List<ImageFolder> imageFolders);

        void showProgressBar(boolean isShow);
        void cancel();
    }

    interface Presenter extends BasePresenter
    {
        void getImageFolders(Activity activity);
    }
}
