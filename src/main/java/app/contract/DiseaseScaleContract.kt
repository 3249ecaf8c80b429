/*
 * Pairs a presenter that loads a scale by ask id, scale code and doctor name with a view that
 * shows its detail or an error.
 */
package app.contract

import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel
import com.ralvonia.mvp.presenter.BasePresenter

interface DiseaseScaleContract {
    interface Presenter : BasePresenter {
        fun loadScale(askId: String, scaleCode: String, doctorName: String)
    }

    interface DiseaseScaleView {
        fun showScaleError(msg: String?)
        fun showScaleDetail(model: DiseaseScaleLibraryModel)
    }
}
