/*
 * Pairs a presenter that switches role, follows an idol and loads doctor info by id with a
 * BaseView. The view receives the info, or one of its progress, empty, retry and error states.
 */
package app.contract

import cn.ralvonia.hospital.model.DoctorInfo
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView

interface DoctorHomeContract {
    interface DoctorHomePresenter : BasePresenter {
        /**
         * roleType is a plain Int code, and its values are not defined here.
         */
        fun switchRole(roleType: Int, doctorId: String)
        fun followIdol(roleType: Int, idolId: String, idolName: String)
        fun loadDoctorInfo(doctorId: String)
    }

    interface DoctorHomeView : BaseView {
        fun showSuccess()
        fun hideProgress()
        fun showNoData()
        fun showDoctorInfoError(msg: String?)
        fun showRetry()
        fun showDoctorInfo(doctorInfo: DoctorInfo)
    }
}
