/*
 * Pairs a presenter that loads examination lists by apply type with a view and a callback for
 * refresh and load-more events. The isFresh flag is passed through each call, so every side can
 * tell a refresh from a load-more.
 */
package app.contract

import cn.ralvonia.hospital.model.PrescriptionExamineBean
import com.ralvonia.mvp.presenter.BasePresenter

interface PrescriptionExamineContract {
    interface PrescriptionExaminePresenter : BasePresenter {
        //加载获取处方检查单
        fun loadExamines(applyType: String, isFresh: Boolean)
    }

    interface PrescriptionExamineCallback {
        fun onRefreshChanged(isFresh: Boolean)//刷新回调
        fun onLoadChanged(isFresh: Boolean)//加载更多回调
    }

    interface PrescriptionExamineView {
        fun hideRefresh(isFresh: Boolean)

        fun showExamines(t: List<PrescriptionExamineBean>, isFresh: Boolean)

        /**
         * Unlike most error callbacks here, this one takes a non-null message.
         */
        fun showError(msg: String)
    }
}
