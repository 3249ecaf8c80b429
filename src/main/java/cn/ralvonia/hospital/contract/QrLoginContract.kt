/*
 * Contract for the QR login screen. Through the presenter, the view can log in or cancel with
 * qrLogin, using a type value from the view's companion. It can also log out, or cancel and push
 * the cancellation to the hospital. The view gets matching success, failure, logout and cancel
 * callbacks, and its toast and cancel callbacks carry a flag for whether the screen should finish.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface QrLoginContract {


    interface IPresenter: BasePresenter{

        /**
         * 二维码登录、取消登录
         */
        fun qrLogin(url: String, type: Int)


        /**
         * 二维码退出登录
         */
        fun qrLoginOut()

        /**
         * 取消登录，推送给医院
         */
        fun cancelLogin(mData: QrLoginInfo.DataBean, isFinish: Boolean)


        companion object {
            // This code is an Int, unlike the String codes in MyServiceContract.
            const val CODE_SUCCESS = 10000
        }
    }

    interface IView {

        /**
         * 二维码登录取消登录成功
         */
        fun qrLoginSuccess(type: Int, data: QrLoginInfo.DataBean?)

        /**
         * 二维码登录取消登录失败
         */
        fun qrLoginFail(type: Int, msg: String)


        fun showToast(msg: String?, finish: Boolean)


        /**
         * 退出登录或者扫码登录
         */
        fun qrLoginOut()


        /**
         * 退出电脑端登录
         */
        fun qrLoginOutSuccess()


        /**
         * 取消登录
         */
        fun cancelLogin(msg: String, isFinish: Boolean)


        companion object {
            const val QR_LOGIN_TYPE_SCAN = 1
            const val QR_LOGIN_TYPE_LOGIN = 2
            const val QR_LOGIN_TYPE_LOGIN_OUT = 3
            const val QR_LOGIN_TARGET = "http://c7.gg/asAPg"



        }
    }

}
