/*
 * Defines the MVP contract for the my-service screen. The presenter takes requests for an advert
 * sized to the screen, the user state, scan visibility, and QR login or logout, and the view has a
 * success and a failure callback for the advert and for QR login. The presenter's companion holds
 * response codes, and the view's companion holds the QR type values.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.AdvertInfo
import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.mvp.presenter.BasePresenter

/**
 * 我的服务
 */
interface MyServiceContract {

    interface IPresenter : BasePresenter {
        /**
         * 获取首页广告
         */
        fun getAdvertByType(type: String, screenHeight: Int, screenWidth: Int)

        /**
         * 检查用户状态
         */
        fun getUserState(userId: String)

        /**
         * 检查是否显示扫一扫
         */
        fun isShowScan()

        /**
         * 二维码登录、取消登录
         */
        fun qrLogin(url: String, type: Int)

        /**
         * 二维码退出登录
         */
        fun qrLoginOut()


        companion object {

            /**
             * 未认证
             */
            const val CODE_DOCTOR_UNAUTHORIZED = "10006"
            // These codes are Strings, so they only match string codes, unlike the Int
            // CODE_SUCCESS in QrLoginContract.
            const val CODE_FORBID = "10002"
            const val CODE_SUCCESS = "10000"
        }
    }

    interface IView {


        /**
         * 广告成功回调
         */
        fun showHomeAdvert(it: AdvertInfo)

        /**
         * 广告失败回调
         */
        fun showHomeAdvertFail()

        /**
         * 显示扫一扫
         */
        fun showScan()

        /**
         * 是否是PC登录
         */
        fun isPCLogin(pcLogin: Boolean)

        /**
         * 二维码登录取消登录成功
         */
        fun qrLoginSuccess(type: Int, data: QrLoginInfo.DataBean?)

        /**
         * 二维码登录取消登录失败
         */
        fun qrLoginFail(type: Int, info: QrLoginInfo?)


        fun showToast(msg: String?, dismissDialog: Boolean)


        companion object {

            // These values are the type argument of qrLogin and of the qrLoginSuccess and
            // qrLoginFail callbacks.
            const val QR_LOGIN_TYPE_SCAN = 1
            const val QR_LOGIN_TYPE_LOGIN = 2
            const val QR_LOGIN_TYPE_LOGIN_OUT = 3
        }
    }

}
