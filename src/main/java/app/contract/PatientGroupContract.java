/*
 * The presenter creates and removes groups by name and adds or removes lists of patient ids in a
 * group. The view shows the groups, a title, an empty state or an error.
 */
package app.contract;

import cn.ralvonia.hospital.model.Patient;

import java.util.List;
import java.util.TreeMap;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientGroupContract {
    interface Presenter extends BasePresenter {
        void addPatients(String groupId, List<String> patients);

        void removeGroup(String name);

        void removePatients(String fileId, List<String> patients);

        void createGroup(String name);
    }

    interface View extends BaseView {
        /**
         * With a TreeMap, the view receives groups ordered by the natural String order of their
         * keys.
         */
        void showPatientGroups(TreeMap<String, List<Patient>> group);

        void showGroupTitle(String sheetName);

        void showEmpty();

        void showGroupError(String message);

    }
}
