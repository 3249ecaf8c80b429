/*
 * Pairs a presenter that loads logistics detail for a prescription id with a view that shows it,
 * reports errors, places a call to a phone number and retries.
 */
package app.contract

import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface LogisticsContract {
    interface LogisticsPresenter : BasePresenter {
        //加载物流详情
        fun loadLogisticsDetail(prescriptionId: String)
    }

    interface LogisticsView {
        fun showLogisticsDetail(info: SeeLogisticsDetailInfo)
        fun showError(msg: String?)
        fun callPhone(phone: String)
        fun onRetry()
    }
}
