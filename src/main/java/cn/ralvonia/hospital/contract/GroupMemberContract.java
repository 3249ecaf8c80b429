/*
 * Lists the patients of one group by group id. The view receives the Patient list or an error
 * message, plus a separate setter for a total patient count passed as a long.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface GroupMemberContract {

    interface IPresenter extends BasePresenter {

        void getGroupMember(String groupId);
    }

    interface IView extends IBaseView {
        void setMyPatientAllCount(long patientAllCount);

        void viewGetGroupMemberSuccess(List<Patient> patients);

        void viewGetGroupMemberFailure(String errMsg);
    }
}
