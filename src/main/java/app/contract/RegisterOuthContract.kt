/*
 * Pairs a presenter that saves or submits a doctor's registration, loads title options and uploads
 * pictures with a BaseView. The view reports success, the titles or a title error, and opens web
 * pages. Every presenter call takes a Context. The registration data is the RegisterInfo type
 * nested in RegisterOuthActivity.
 */
package app.contract

import android.content.Context
import cn.ralvonia.hospital.activity.RegisterOuthActivity
import cn.ralvonia.hospital.model.DoctorTitleInfo
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView
import java.io.File

interface RegisterOuthContract {
    interface RegisterOuthPresenter : BasePresenter {
        /**
         * Saving takes three change and selection flags, while submitOuthInfo takes only
         * isOtherSelect.
         */
        fun saveOuthInfo(context: Context, mOuthInfo: RegisterOuthActivity.RegisterInfo, isHospitalChange: Boolean, isDepartmentChange: Boolean, isOtherSelect: Boolean)
        fun submitOuthInfo(context: Context, mOuthInfo: RegisterOuthActivity.RegisterInfo, isOtherSelect: Boolean)
        fun loadDoctorTitles(context: Context, showLoading: Boolean)
        /**
         * picType is a String here, while savePoster in InviteCodePresenter takes an Int.
         */
        fun uploadPicture(context: Context, file: File, picType: String)
    }

    interface RegisterOuthView : BaseView {
        fun onRegisterSuccess()
        fun showTitlesError(msg: String?)
        fun showTitles(data: List<DoctorTitleInfo>)
        fun openWebPage(type: Int, url: String?)
    }
}
