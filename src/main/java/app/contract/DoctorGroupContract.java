/*
 * Declares doctor groups for one patient. Groups load with retry or by group name. The chosen
 * group ids are saved together with the previous ones. The view shows progress, the lists,
 * messages and the saved groups as a JSON string.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface DoctorGroupContract {
    interface DoctorGroupView extends BaseView {
        void showProgress(String msg);

        void onMessage(String msg);

        void showGroups(List<DoctorGroup> data);

        void showGroupList(List<DoctorGroup> data);

        void showLoadFail(String msg);

        void onSaved(String groupsJson);

        void onFinish();

        void hideProgress();
    }

    interface DoctorGroupPresenter extends BasePresenter {
        void saveGroupsToPatient(List<String> groupIds, String patientId, ArrayList<String> oldGroups);

        void loadGroupsWithRetry(String patientId);

        void loadGroupsByPatient(String groupName, String patientId);
    }
}
