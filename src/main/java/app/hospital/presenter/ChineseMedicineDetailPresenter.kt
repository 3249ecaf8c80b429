/*
 * Loads a single Chinese-medicine prescription by id and passes it to an optional view, or passes
 * an error message instead. Each request's subscription is collected so onDestroy can cancel
 * whatever is still in flight.
 */
package app.hospital.presenter

import app.contract.ChinesePrescriptionContract.ChinesePrescriptionPresenter
import app.contract.ChinesePrescriptionContract.ChinesePrescriptionView
import app.clinic.request.api.ApiFactory
import app.clinic.request.api.ErrorAction
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import com.ralvonia.bj.network.RxSchedulerUtils
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

/**
 *  中药处方详情
 */
class ChineseMedicineDetailPresenter(private val iDetailView: ChinesePrescriptionView? = null) : ChinesePrescriptionPresenter {

    /**
     * Once onDestroy unsubscribes it, an RxJava 1 CompositeSubscription also unsubscribes anything
     * added later, so loads after onDestroy never deliver.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * 释放资源
     */
    override fun onDestroy() {
        subscriptions.unsubscribe()
    }

    fun getView(): ChinesePrescriptionView? {
        return iDetailView
    }

    /**
     * 加载中药处方
     * @param id
     */
    override fun loadPrescription(id: String) {
        subscriptions.add(ApiFactory.getPrescriptionApi()
                .getPrescriptionDetail(id)
                .map(ResponseMapper::pretreat)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe({ t: ChineseMedicinePrescription? ->
                    if (t != null) {
                        // A null body after pretreat is dropped without any view call, and a null
                        // view discards the result.
                        iDetailView?.showPrescription(t)
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        iDetailView?.showError(errMsg)
                    }
                })
        )
    }
}
