/*
 * Declares editing the patients of a group: loading patients by group id, adding or removing them
 * by id list, and view callbacks for loads and updates.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;
import java.util.TreeMap;

public interface PatientEditContract {
    interface Presenter extends BasePresenter {
        void otherGroupPatients(String groupId);

        void groupPatientSort(String groupId);

        void addPatientsToGroup(String groupId, List<String> crmIds);

        void delPatientsFromGroup(String groupId, List<String> crmIds);
    }

    interface IView extends IBaseView {
        /**
         * A TreeMap iterates its String keys in ascending natural order.
         */
        void vGetPatientsSuccess(TreeMap<String, List<Patient>> vData);

        void vGetPatientsError(String errMsg);

        void vUpdateSuccess();

        void vUpdateError(String errMsg);
    }
}
