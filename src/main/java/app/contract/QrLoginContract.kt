/*
 * Pairs a presenter that confirms or cancels a scanned QR login and opens links with a view. The
 * view shows login data, typed messages and error dialogs. The TYPE_ codes tag which step, scan,
 * confirm or cancel, a message or data item belongs to. SCAN_REQUEST_CODE is a fixed request code
 * for the scan.
 */
package app.contract

import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface QrLoginContract {
    interface QrLoginPresenter : BasePresenter {
        /**
         * isFinish is passed along beside the data, matching the finish flags that the view's
         * message and error callbacks take.
         */
        fun onLoginSuccess(mData: QrLoginInfo.DataBean, isFinish: Boolean)
        fun cancelLogin()
        fun openUrl(url: String, type: Int)

        companion object {
            const val SCAN_REQUEST_CODE = 10000
        }
    }

    interface QrLoginView {
        fun onLoginScanned()
        fun hideLoading()
        fun showLoginData(type: Int, data: QrLoginInfo.DataBean?)
        fun showMessageAndFinish(msg: String, isFinish: Boolean)
        fun showErrorDialog(msg: String?, finish: Boolean)
        fun showTypedMessage(type: Int, msg: String)

        /**
         * The values are the same as HomeAdvertView's TYPE_ constants, so both sets must change
         * together.
         */
        companion object {
            const val TYPE_SCAN = 1
            const val TYPE_CONFIRM = 2
            const val TYPE_CANCEL = 3
            const val QR_URL = "http://link.example/qrcode"
        }
    }
}
