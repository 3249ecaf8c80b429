/*
 * Pairs a presenter that loads one prescription by id with a view that shows it or a nullable
 * error message.
 */
package app.contract

import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import com.ralvonia.mvp.presenter.BasePresenter

interface ChinesePrescriptionContract {
    interface ChinesePrescriptionPresenter : BasePresenter {
        fun loadPrescription(id: String)
    }

    interface ChinesePrescriptionView {
        /**
         * The prescription is nullable, so the view must handle a missing result.
         */
        fun showPrescription(prescription: ChineseMedicinePrescription?)
        fun showError(msg: String?)
    }
}
