/*
 * Pairs a presenter that loads a page of scales filtered by title with a BaseView that shows the
 * list or an empty state.
 */
package app.contract

import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView

interface MyDiseaseScaleContract {
    interface MyDiseaseScalePresenter : BasePresenter {
        /**
         * Takes limit before page, the reverse of loadHistory's order.
         */
        fun loadScales(limit: Int, page: Int, title: String)
    }

    interface MyDiseaseScaleView : BaseView {
        fun showEmpty()
        fun showScales(scales: List<MyDiseaseAssessScaleModel>)
    }
}
