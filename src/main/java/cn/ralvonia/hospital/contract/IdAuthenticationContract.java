/*
 * Handles ID card authentication: the presenter runs OCR recognition and fetches the doctor's ID
 * card details, both with no arguments. The view receives an IdCardIdentifyResult or a list of
 * DoctorIdcardDetail; an OCR failure passes the Throwable, while a detail failure passes nothing.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface IdAuthenticationContract {
    interface IPresenter extends BasePresenter {
        void ocrIdCardIdentify();

        void getDoctorIdCardDetail();
    }

    interface IView extends IBaseView {
        void viewOcrIdCardIdentifySuccess(IdCardIdentifyResult idCardIdentifyResult);

        void viewOcrIdCardIdentifyFailure(Throwable throwable);

        void viewGetDoctorIdCardDetailSuccess(List<DoctorIdcardDetail> doctorIdcardDetails);

        void viewGetDoctorIdCardDetailFailure();
    }
}
