/*
 * The presenter loads archives for a patient id. The view shows the data or an empty state and,
 * unlike most views here, does not extend BaseView.
 */
package app.contract;

import cn.ralvonia.hospital.model.ArchivesInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ArchivesContract {

    interface ArchivesView {
        void showArchives(ArchivesInfo data);

        void showEmptyArchives();
    }

    interface ArchivesPresenter extends BasePresenter {
        void loadArchives(String patientId);
    }

}
