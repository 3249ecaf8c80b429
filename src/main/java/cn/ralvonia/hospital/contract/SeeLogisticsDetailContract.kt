/*
 * Contract for showing a prescription's logistics: the presenter fetches by prescription id, and
 * the view shows the result, a failure or a toast, and has makeCall taking a phone number.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo
import com.ralvonia.mvp.presenter.BasePresenter

/**
 * 查看物流的Contract
 */
interface SeeLogisticsDetailContract {

    interface IPresenter : BasePresenter {

        /**
         * 获取物流信息
         */
        fun getLogisticsInfo(prescriptionId: String)

    }

    interface IView {

        /**
         * 获取物流信息成功
         */
        fun getLogisticsInfoSuccess(info: SeeLogisticsDetailInfo)

        /**
         * 获取物流信息失败
         */
        fun getLogisticsInfoFail()

        fun makeCall(phone: String)

        /**
         * 显示提示Dialog
         */
        fun showToast(msg: String?)

    }
}
