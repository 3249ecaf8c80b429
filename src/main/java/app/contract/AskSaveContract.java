/*
 * Saving an ask goes through a presenter that reports back via a per-call AskSaveCallback rather
 * than a view method. A view handles notices and loading hints.
 */
package app.contract;

import cn.ralvonia.hospital.model.SaveAskResponse;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface AskSaveContract {

    interface AskSaveView extends BaseView {

        void showNotice(String notice);

        /** 请求进行中的加载提示，页面不显示时可不实现 */
        default void showLoading(String msg) {
        }

        default void hideLoading() {
        }

        /** 同上两个加载提示，部分页面以此名实现 */
        default void showProgress(String msg) {
            // The default progress methods forward to the loading pair, so implementing
            // showLoading and hideLoading also serves callers of showProgress and dismissProgress.
            showLoading(msg);
        }

        default void dismissProgress() {
            hideLoading();
        }
    }

    interface AskSavePresenter extends BasePresenter {

        void saveAsk(String askId,String type,String toId, String content,AskSaveCallback callback);
    }

    interface  AskSaveCallback{

        void onAskSaved(boolean success,String askId, JKIMLatestInterrogation JKIMLatestInterrogation,SaveAskResponse response);
    }

    interface AskVerifyCallback {

        void onVerified(boolean canAsk);
    }
}
