/*
 * Loads the logistics detail of a prescription and hands it to the view. getLogisticsInfo runs the
 * response through Pretreat.pretreat, binds a progress indicator, passes only non-null results to
 * getLogisticsInfoSuccess, and turns any error into getLogisticsInfoFail without its message. The
 * subscription is kept in a CompositeSubscription, which onUnSubscribe ends.
 */
package cn.ralvonia.hospital.presenter

import cn.ralvonia.hospital.contract.SeeLogisticsDetailContract
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient

import com.ralvonia.bj.network.impl.Pretreat
import com.ralvonia.rx.RxProgress

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 查看物流详情Presenter
 */
class SeeLogisticsDetailPresenter(view: SeeLogisticsDetailContract.IView) : SeeLogisticsDetailContract.IPresenter {
    private val subscriptions = CompositeSubscription()
    
    
    private val view: SeeLogisticsDetailContract.IView
    val iView: SeeLogisticsDetailContract.IView
        get() = view

    init {
        this.view = view
    }

    override fun getLogisticsInfo(prescriptionId: String) {
        val logistics =
            ExtraApiClient.getPrescriptionApi().getLogistics(prescriptionId)
        subscriptions.add(logistics
            .map(Pretreat::pretreat)
            .compose { observable -> observable.compose(RxProgress.bindDisableCancel()) }
            .subscribe(Action1<SeeLogisticsDetailInfo?> { seeLogisticsDetailInfo: SeeLogisticsDetailInfo? ->
                if (seeLogisticsDetailInfo != null) {
                    iView.getLogisticsInfoSuccess(seeLogisticsDetailInfo)
                }
            }, object : ErrorAction<Throwable?>() {
                override fun errorMsg(errMsg: String?) {
                    view.getLogisticsInfoFail()
                }
            }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
