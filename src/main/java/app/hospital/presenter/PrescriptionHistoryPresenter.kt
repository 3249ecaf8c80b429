/*
 * Loads and deletes prescription history through the prescription API and pushes results to an
 * optional view. Every call's subscription joins one CompositeSubscription that detach cancels.
 * With no view attached, requests still run and their results are dropped by the null-safe calls.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.clinic.request.api.ErrorAction
import app.contract.PrescriptionHistoryContract
import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo
import com.alibaba.fastjson.JSONArray
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class PrescriptionHistoryPresenter(val view: PrescriptionHistoryContract.PrescriptionHistoryView? = null)
    : PrescriptionHistoryContract.PrescriptionHistoryPresenter {

    private val subscriptions = CompositeSubscription()

    override fun loadHistory(page: Int, limit: Int, statusType: Int) {
        val params = HashMap<String, Any>()
        // A zero or negative statusType leaves the key out, so the request carries no statusType
        // filter.
        if (statusType > 0) {
            params["statusType"] = statusType
        }
        params["prescriptionClass"] = 2
        params["page"] = page
        params["limit"] = limit
        // The three handlers are onNext, onError and onCompleted, in that order.
        subscriptions.add(ApiFactory.getPrescriptionApi()
                .getPrescriptionHistory(params)
                .map(ResponseMapper::pretreat)
                .subscribe(
                        { data: PrescriptionCNHistoryInfo -> view?.showHistory(data) },
                        object : ErrorAction<Throwable>() {
                            override fun showError(errMsg: String?) {
                                view?.showToast(errMsg)
                            }
                        },
                        { view?.showEmpty() }
                ))
    }

    override fun deleteHistory(ids: List<String>) {
        val params = HashMap<String, Any>()
        // The ids go out as one JSON array under prescriptionIds, so an empty list still sends the
        // request with an empty array.
        params["prescriptionIds"] = JSONArray(ids)
        // Success only triggers showRetry, and failures go to showError rather than the toast used
        // when loading.
        subscriptions.add(ApiFactory.getPrescriptionApi()
                .deleteHistory(params)
                .map(ResponseMapper::pretreat)
                .subscribe(
                        { view?.showRetry() },
                        object : ErrorAction<Throwable>() {
                            override fun showError(errMsg: String?) {
                                view?.showError(errMsg)
                            }
                        }
                ))
    }

    override fun detach() {
        subscriptions.unsubscribe()
    }

}
