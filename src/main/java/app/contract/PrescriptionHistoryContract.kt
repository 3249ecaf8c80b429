/*
 * Pairs a presenter that pages through history prescriptions by status and deletes them by id with
 * a view. The view shows the list, an empty state, errors, toasts or a retry.
 */
package app.contract

import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface PrescriptionHistoryContract {
    interface PrescriptionHistoryPresenter : BasePresenter {
        //加载历史处方单列表
        fun loadHistory(page: Int, limit: Int, statusType: Int)
        fun deleteHistory(ids: List<String>)
    }

    interface PrescriptionHistoryView {
        fun showEmpty()
        fun showHistory(prescriptionList: PrescriptionCNHistoryInfo)
        fun showError(msg: String?)
        fun showToast(msg: String?)
        fun showRetry()
    }
}
