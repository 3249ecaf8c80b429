/*
 * The presenter joins, leaves and loads doctor groups. The view receives full or filtered group
 * lists, join results, notices, errors, an empty state, and a loading message that is cleared
 * through hideLoading.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface DoctorGroupListContract {


    interface DoctorGroupView extends BaseView {

        void showGroups(List<DoctorGroup> data);

        void showGroupError(String data);

        void showJoinResult(String data);

        void showFilteredGroups(List<DoctorGroup> data);

        void showGroupNotice(String string);

        void showGroupEmpty();

        void showLoading(String message);

        void hideLoading();
    }

    interface DoctorGroupPresenter extends BasePresenter {

        void joinGroup(String groupId);

        void loadGroups();

        void leaveGroup(String groupId);
    }
}
