/*
 * Manages doctor groups: the presenter lists groups, deletes one by id and adds one by name, and
 * the view has a success and an error-message failure callback for each. Adding hands back a list
 * of DoctorGroup, while deleting hands back nothing.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface GroupContract {

    interface IPresenter extends BasePresenter {
        void getGroupList();

        void deleteGroup(String groupId);

        void addGroup(String groupName);
    }

    interface IView extends IBaseView {
        void viewGetGroupListSuccess(List<DoctorGroup> doctorGroups);
        void viewGetGroupListFailure(String errMsg);

        void viewDeleteGroupSuccess();
        void viewDeleteGroupFailure(String errMsg);

        void viewAddGroupSuccess(List<DoctorGroup> doctorGroups);
        void viewAddGroupFailure(String errMsg);
    }
}
