package app.contract;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface DoctorGroupContract {
    /**
     * Groups come either as a full list or as appended data. showEmptyGroups takes no arguments.
     */
    interface DoctorGroupView extends BaseView {
        void showGroups(List<DoctorGroup> data);

        void showEmptyGroups();

        void onAddSuccess(String id);

        void onDeleteSuccess(String mSelectIDStr);

        void onUpdateSuccess(String userGroupName);

        void appendGroups(List<DoctorGroup> data);
    }

    interface DoctorGroupPresenter extends BasePresenter {
        /**
         * Member ids arrive as a List, the target group as a string, and the groups as an
         * ArrayList.
         */
        void moveDoctors(List<String> list, String userGroupStr, ArrayList<String> groups);

        void deleteGroup(String mSelectIDStr);

        void updateGroupName(String mSelectIDStr, String userGroupName);
    }
}
