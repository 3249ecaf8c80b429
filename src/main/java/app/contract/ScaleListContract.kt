/*
 * Pairs a presenter that pages scales and deletes one by list position and id with a BaseView. The
 * view shows the list, an empty state or the selected position.
 */
package app.contract

import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView

interface ScaleListContract {
    interface ScaleListPresenter : BasePresenter {
        fun loadScales(limit: Int, page: Int)
        fun deleteScale(position: Int, scaleId: String)
    }

    interface ScaleListView : BaseView {
        fun showEmpty()
        fun showScales(scales: List<MyDiseaseAssessScaleModel>)
        fun onScaleSelected(position: Int)
    }
}
