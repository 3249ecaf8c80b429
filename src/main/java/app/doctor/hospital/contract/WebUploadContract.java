/*
 * Contract between a web page that picks images and the presenter that uploads them. The view only
 * shows and hides a loading state. The presenter's default method checks the upload against the
 * current login before it passes the session on.
 */
package app.doctor.hospital.contract;

import android.app.Activity;

import java.io.File;

import app.clinic.UserSession;
import app.contract.FileSelectContract;

/**
 * 网页里选图上传：页面（UploadView）收上传后的地址，Presenter 压缩并上传选中的文件。
 */
public interface WebUploadContract {

    interface UploadPresenter extends FileSelectContract.Presenter {
        /**
         * 以当前登录会话上传；userId 是发起上传的医生，与会话的用户不一致（已换号）时不上传。
         */
        default void uploadSelectedFile(Activity activity, File file, String propertyName, String userId) {
            UserSession session = UserSession.getInstance();
            // A missing session, a null userId or a different user drops the upload silently, with
            // no callback to the view.
            if (session != null && userId != null && userId.equals(session.getUserId())) {
                // Hands off to the session-taking overload, which the presenter implements.
                uploadSelectedFile(activity, file, propertyName, session);
            }
        }
    }

    interface UploadView extends FileSelectContract.View {
        void showLoading(String loadingMsg);

        void hideLoading();
    }
}
