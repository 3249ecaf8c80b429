/*
 * Fetches the detail of one Chinese-medicine prescription by id and hands it to an optional view.
 * Each response is passed through Pretreat.pretreat, then success goes to viewHandleDetailSuccess
 * and failures reach viewHandleDetailFailed through ErrorAction's message hook. Requests are held
 * in one CompositeSubscription so that onUnSubscribe cancels any in flight.
 */
package cn.ralvonia.hospital.presenter

import cn.ralvonia.hospital.contract.PrescriptionDetailCNContract
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient
import com.ralvonia.bj.network.impl.Pretreat
import rx.subscriptions.CompositeSubscription

/**
 * 中药处方详情
 */
class PrescriptionDetailCNPresenter(val iDetailView: PrescriptionDetailCNContract.IView? = null): PrescriptionDetailCNContract.IPresenter {

    /**
     * Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added later, so
     * calls made after onUnSubscribe deliver nothing.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun getPrescriptionDetail(id: String) {
        subscriptions.add(ExtraApiClient.getPrescriptionApi()
                .getChinesePrescriptionDetail(id)
                .map(Pretreat::pretreat)
                .subscribe({ data ->
                    iDetailView?.apply {
                        // A null result reaches neither success nor failure, so the view hears
                        // nothing.
                        data?.let { viewHandleDetailSuccess(it) }
                    }
                }, object: ErrorAction<Throwable>() {
                    override fun errorMsg(errMsg: String?) {
                        iDetailView?.apply { viewHandleDetailFailed(errMsg) }
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }

}
