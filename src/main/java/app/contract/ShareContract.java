package app.contract;

import android.app.Activity;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ShareContract {
    interface SharePresenter extends BasePresenter {
        void selectTemplate(Activity activity, String customerTemplateId, String customerId, String doctorId, String illnessId, String remark);
    }

    /**
     * ShareView extends no base view: the submit-success signal and the add-prescription click.
     */
    interface ShareView {
        void onSubmitSuccess();

        void onAddClick();
    }
}
