/*
 * Loads a prescription's logistics details and hands them to the view. The response passes through
 * ResponseMapper.pretreat and a non-cancelable progress binding before subscribing; a non-null
 * result goes to showLogisticsDetail, and any error calls view.onRetry.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.clinic.request.api.ErrorAction
import app.contract.LogisticsContract
import app.contract.LogisticsContract.LogisticsView
import com.ralvonia.rx.RxProgress
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class LogisticsPresenter(val view: LogisticsView): LogisticsContract.LogisticsPresenter {

    private val subscriptions = CompositeSubscription()
    
    override fun loadLogisticsDetail(prescriptionId: String) {
        val subscription = ApiFactory.getPrescriptionApi().getLogisticsDetail(prescriptionId) //获取处方物流详情
                .map(ResponseMapper::pretreat) //前置处理
                .compose { it.compose(RxProgress.bindNonCancelable()) } //设置加载动画
                .subscribe({
                    // Null results are skipped, so the view gets neither data nor a retry.
                    if (it == null) return@subscribe
                    view.showLogisticsDetail(it)
                }, object: ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        view.onRetry()
                    }
                })

        // Once unsubscribed in onDestroy, the composite unsubscribes anything added later at once.
        subscriptions.add(subscription)
    }

    override fun onDestroy() {
        //反注册
       subscriptions.unsubscribe()
    }
}
