/*
 * Department list contract. The presenter loads all departments and adds departments to or removes
 * them from the followed list. The view combines the main and progress-bar views. It gets the
 * department list or a failure message, plus edit results.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.DepartmentChannel;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public interface DragAllDepartmentContract {

    interface IView extends IMainBaseView, IProgressBarView {
        void viewGetListDepartmentSuccess(List<DepartmentChannel> departmentChannels);

        void viewGetDataListFail(String message);

        /**
         * Receives isAdd alongside the message so the view can tell whether an add or a removal
         * finished.
         */
        void viewEditFocusListDepartmentSuccess(String msg, boolean isAdd);

        void viewEditFocusListDepartmentFail(String msg, boolean isAdd);
    }

    interface IPresenter extends BasePresenter {
        void getDataList();

        /**
         * The request is an untyped HashMap, so its keys must match what the presenter expects;
         * isAdd chooses between adding and removing.
         */
        void editFocusListDepartment(HashMap<String, Object> map, boolean isAdd);
    }
}
