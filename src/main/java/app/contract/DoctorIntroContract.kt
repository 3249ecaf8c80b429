/*
 * Pairs a presenter that loads the introduction and the doctor's status and checks login with a
 * BaseView. The view receives the introduction, the status, the doctor info and nullable messages.
 * dismissLoading belongs to the presenter, so ending a loading state is requested through the
 * presenter rather than the view.
 */
package app.contract

import android.content.Context
import cn.ralvonia.hospital.model.DoctorInfo
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.GetIntroduceResult
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView

interface DoctorIntroContract {
    interface DoctorIntroPresenter : BasePresenter {
        fun loadIntroduce()
        /**
         * Unlike loadIntroduce, this call needs a Context and a flag that says whether loading is
         * shown.
         */
        fun loadDoctorStatus(context: Context, showLoading: Boolean)
        fun checkLogin()
        fun dismissLoading()
    }

    /**
     * showDoctorInfoError is told when the doctor info fails to load; showMessage and showWarning
     * take nullable text.
     */
    interface DoctorIntroView : BaseView {
        fun showIntroduce(introduce: GetIntroduceResult)
        fun showDoctorStatus(doctorStatus: DoctorStatus)
        fun showMessage(msg: String?)
        fun showDoctorInfoError(msg: String?)
        fun showWarning(msg: String?)
        fun showDoctorInfo(doctorInfo: DoctorInfo)
    }
}
