/*
 * Patient group contract: the presenter loads members, renames and deletes a group, and the view
 * gets success or a failure message for each.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface EditGroupContract {
    interface IView extends IBaseView {
        void viewGetGroupMemberSuccess(List<Patient> patientList);

        void viewGetGroupMemberFailure(String message);

        void viewChangeGroupNameSuccess();

        void viewChangeGroupNameFailure(String message);

        void viewDeleteGroupSuccess();

        void viewDeleteGroupFailure(String message);

        /**
         * Receives a long total of all the doctor's patients, separate from the group member list.
         */
        void setMyPatientAllCount(long count);
    }

    interface IPresenter extends BasePresenter {
        void getGroupMember(String groupId);

        void changeGroupName(String groupName, String groupId);

        void deleteGroup(String groupId);
    }
}
