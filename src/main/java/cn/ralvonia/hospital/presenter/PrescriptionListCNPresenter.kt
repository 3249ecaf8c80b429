/*
 * Loads paged Chinese-medicine prescription history and deletes prescriptions by id, reporting
 * each outcome to an optional view. Both requests build a HashMap body, pass the response through
 * Pretreat.pretreat and share one CompositeSubscription. Calling onUnSubscribe cancels pending
 * requests and leaves the presenter unable to deliver later ones. A null view silently drops every
 * result.
 */
package cn.ralvonia.hospital.presenter

import cn.ralvonia.hospital.contract.PrescriptionListCNContract
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient
import com.alibaba.fastjson.JSONArray
import com.ralvonia.bj.network.impl.Pretreat
import rx.subscriptions.CompositeSubscription
import java.util.HashMap

/**
 * 中药处方列表
 */
class PrescriptionListCNPresenter(val iView: PrescriptionListCNContract.IView? = null): PrescriptionListCNContract.IPresenter {

    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun getPrescriptionList(page: Int, limit: Int, statusType: Int) {
        val map = HashMap<String, Any>()
        // A statusType of zero or below sends no status filter; for example, page 1, limit 20 and
        // status 0 send only prescriptionClass, page and limit.
        if (statusType > 0) {
            map["statusType"] = statusType
        }
        map["prescriptionClass"] = 2  // 处方类型 2：中药
        map["page"] = page
        map["limit"] = limit
        subscriptions.add(ExtraApiClient.getPrescriptionApi()
                .getChinesePrescriptionHistory(map)
                .map(Pretreat::pretreat)
                .subscribe({ data ->
                    iView?.apply {
                        // The data is passed on without a null check.
                        viewHandleListSuccess(data)
                    }
                }, object: ErrorAction<Throwable>() {
                    override fun errorMsg(errMsg: String?) {
                        iView?.apply { viewHandleListFailed(errMsg) }
                    }
                }, {
                    // This runs only after normal completion, so the load-complete hook is skipped
                    // when the request errors.
                    iView?.apply { viewOnLoadComplete() }
                }))
    }

    override fun deletePrescription(ids: List<String>) {
        val map = HashMap<String, Any>()
        // The ids are wrapped as a fastjson JSONArray so that they are sent as a JSON array; an
        // empty list sends an empty array.
        map["prescriptionIds"] = JSONArray(ids)
        subscriptions.add(ExtraApiClient.getPrescriptionApi()
                .deleteChinesePrescription(map)
                .map(Pretreat::pretreat)
                .subscribe({
                    // The returned data is ignored on success.
                    iView?.apply { viewHandleDeleteSuccess() }
                }, object: ErrorAction<Throwable>() {
                    override fun errorMsg(errMsg: String?) {
                        iView?.apply { viewHandleDeleteFailed(errMsg) }
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }

}
