/*
 * Contract for the Chinese-medicine prescription screen. The presenter loads, saves, sends,
 * cancels and edits a prescription, and it updates the common diagnosis and syndrome lists. The
 * view receives the saved info with its status, the loaded details, edit results and cancel
 * confirmation. Loading methods take a ProgressBarView directly instead of going through a view
 * callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ChineseMedicineContract {
    interface IView extends IMainBaseView {
        /**
         * Delivers the saved prescription together with its PrescriptionRxStatus after a send.
         */
        void iViewSendPrescriptionSuccess(ChineseMedicineSaveInfo preOrDetailModel, PrescriptionRxStatus status);

        void iViewCancelPrescriptionSuccess();

        void getPrescriptionDetails(ChineseMedicinePrescription detailInfo);

        void editPrescriptionSuccess(ChineseMedicinePrescription detailInfo);
    }

    interface Presenter extends BasePresenter {
        /**
         * Receives the ProgressBarView as an argument so the loading call can drive that bar
         * itself.
         */
        void getPrescriptionInfo(ProgressBarView progressBarView, String prescriptionOrderId);

        //获取中药开方详情/以及初始化中药开方界面
        void getTCMPrescriptionInfo(ProgressBarView progressBarView, String prescriptionOrderId);

        void savePrescriptionInfo(ChineseMedicineSaveInfo prescriptionModel);

        /**
         * Differs from savePrescriptionInfo in that it also asks for the prescription detail after
         * saving.
         */
        void saveAndGetPrescriptionDetail(ChineseMedicineSaveInfo prescriptionModel);

        void cancelPrescription(String prescriptionOrderId);

        void editPrescription(String prescriptionOrderId);

        /**
         * Both update methods take CommonDiagnosis lists, so diagnoses and syndromes share one
         * entity type.
         */
        void updateCommonDiagnosis(List<CommonDiagnosis> diagnoses);

        void updateCommonSyndromes(List<CommonDiagnosis> syndromes);

        /**
         * Sends the patient's name, age, phone and Sex along with the saved prescription info.
         */
        void sendPrescription(String name, String age, String phone, Sex sex, ChineseMedicineSaveInfo saveInfo);
    }
}
