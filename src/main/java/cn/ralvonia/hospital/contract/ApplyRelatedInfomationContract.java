/*
 * Contract for the related-information screen: the presenter fetches a patient's archives record
 * and the view receives either the record or a bare failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ArchivesInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ApplyRelatedInfomationContract {

    interface IView  {
        void iViewGteArchivesRecordSuccess(ArchivesInfo archivesInfo);

        void iViewGteArchivesRecordFailure();
    }

    interface IPresenter extends BasePresenter {
        void getArchivesRecord(String patientId);
    }
}
