/*
 * Declares group management: listing groups by doctor id, adding a named group, and moving
 * patients between groups. Each request has a success callback and a failure callback that carries
 * a message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface SetGroupContract {
    interface IView extends IBaseView {

        void getDoctorGroupSuccess(List<DoctorGroup> results);

        void getDoctorGroupFailure(String msg);

        void addGroupSuccess(List<DoctorGroup> results);

        void addGroupFailure(String msg);

        void changeGroupsSuccess();

        void changeGroupsFailure(String msg);
    }

    interface IPresenter extends BasePresenter {
        void getDoctorGroup(String doctorId);

        void addGroup(final String groupName, String doctorId);

        /**
         * The old group is a single id while the new side is an ArrayList, so one call can name
         * several target groups.
         */
        void changeGroups(final List<String> patientIdList, String oldGroupId, ArrayList<String> newGroupId);
    }
}
