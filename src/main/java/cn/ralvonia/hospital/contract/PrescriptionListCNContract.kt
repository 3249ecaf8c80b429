/*
 * Contract for a paged, status-filtered prescription list with batch deletion by ids. Listing and
 * deleting each have their own success and failure callbacks, and viewOnLoadComplete carries no
 * data.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface PrescriptionListCNContract {

    interface IPresenter : BasePresenter{

        fun getPrescriptionList(page: Int, limit: Int, statusType: Int)

        fun deletePrescription(ids: List<String>)
    }

    interface IView {

        fun viewHandleListSuccess(prescriptionList: PrescriptionCNHistoryInfo)

        fun viewHandleListFailed(msg: String?)

        fun viewOnLoadComplete()

        fun viewHandleDeleteSuccess()

        fun viewHandleDeleteFailed(msg: String?)
    }
}
