package app.contract;

import android.app.Activity;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ShareContract {
    interface SharePresenter extends BasePresenter {
        void share(Activity activity, String url, String title, String desc, String imgUrl, String bizparam);
    }

    /**
     * ShareView extends no base view and only receives the finish signal.
     */
    interface ShareView {
        void onShareFinished();
    }
}
