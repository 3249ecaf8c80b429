/*
 * Pairs a presenter that loads adverts, opens links, loads user info and reports screen size with
 * a view. The view shows an advert or an empty state and receives QR login and PC login events.
 * The view's TYPE_ codes tag which QR login step a callback reports.
 */
package app.contract

import cn.ralvonia.hospital.model.AdvertInfo
import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface HomeAdvertContract {
    interface HomeAdvertPresenter : BasePresenter {
        fun loadAdvert()
        /**
         * Redeclares release from BasePresenter as an override, so it is an explicit part of this
         * contract.
         */
        override fun release()
        fun openUrl(url: String, type: Int)
        fun loadUserInfo(userId: String)
        fun reportScreen(type: String, screenHeight: Int, screenWidth: Int)

        companion object {
            // Advert type codes are Strings, not Ints, so they must be compared as text.
            const val ADVERT_TYPE_HOME = "10000"
            const val ADVERT_TYPE_DOCTOR = "10006"
            const val ADVERT_TYPE_ONLINE = "10002"
        }
    }

    interface HomeAdvertView {
        fun showDialog(msg: String?, dismissDialog: Boolean)
        fun onQrLoginInfo(type: Int, info: QrLoginInfo?)
        fun onAdvertClosed()
        fun onQrLoginData(type: Int, data: QrLoginInfo.DataBean?)
        fun onPcLoginChanged(pcLogin: Boolean)
        fun showAdvertEmpty()
        fun showAdvert(it: AdvertInfo)

        /**
         * These have the same names and values as the QrLoginView constants, so changing one set
         * alone makes the two disagree.
         */
        companion object {
            const val TYPE_SCAN = 1
            const val TYPE_CONFIRM = 2
            const val TYPE_CANCEL = 3
        }
    }
}
