/*
 * Contract for loading one Chinese medicine prescription by id; the view receives either the
 * possibly null prescription or a failure message.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import com.ralvonia.mvp.presenter.BasePresenter

interface PrescriptionDetailCNContract {

    interface IPresenter : BasePresenter{

        fun getPrescriptionDetail(id: String)
    }

    interface IView {

        fun viewHandleDetailSuccess(prescription: ChineseMedicinePrescription?)

        fun viewHandleDetailFailed(msg: String?)

    }
}
