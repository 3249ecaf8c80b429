/*
 * The presenter uploads a chosen file, given the calling Activity, a property name and the user
 * session; the view is told the selected path and an int type.
 */
package app.contract;

import android.app.Activity;

import app.clinic.UserSession;

import java.io.File;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface FileSelectContract {
    interface Presenter extends BasePresenter {
        void uploadSelectedFile(Activity choosePhotoBasic, File photoFile, String propertyName, UserSession session);
    }

    interface View extends BaseView {
        void onFileSelected(String path, int type);

    }

}
