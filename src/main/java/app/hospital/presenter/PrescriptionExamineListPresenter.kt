/*
 * Loads the prescription list for an apply type and shows it, hides the refresh indicator when the
 * list is empty, or shows an error message; subscriptions are kept in one composite that onDestroy
 * clears.
 */
package app.hospital.presenter

import app.contract.PrescriptionExamineContract.PrescriptionExaminePresenter
import app.contract.PrescriptionExamineContract.PrescriptionExamineView
import app.clinic.request.api.ApiFactory
import cn.ralvonia.hospital.model.PrescriptionExamineBean
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

/**
 * desc 处方列表Presenter
 */

class PrescriptionExamineListPresenter(private val view: PrescriptionExamineView) : PrescriptionExaminePresenter {

    private val subscriptions: CompositeSubscription

    init {
        this.subscriptions = CompositeSubscription()
    }

    /**
     * 处方列表
     */
    override fun loadExamines(applyType: String, refresh: Boolean) {
        subscriptions.add(ApiFactory.getPrescriptionApi()
                .getPrescriptionList(applyType)
                .map(ResponseMapper::pretreat)
                .subscribe(object : RequestCallback<List<PrescriptionExamineBean>>() {
                    override fun onNext(t: List<PrescriptionExamineBean>?) {
                        // A null or empty list never reaches showExamines; the refresh flag is
                        // passed through either way.
                        if (t != null && !t.isEmpty()) {
                            getView().showExamines(t, refresh)
                        } else {
                            getView().hideRefresh(refresh)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The fixed text is used when the throwable or its message is null, after
                        // the base callback's own error handling has run.
                        val errMsg: String = e?.localizedMessage ?: "getPrescriptions Error"
                        getView().showError(errMsg)
                    }
                })
        )
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        // clear() cancels current requests but, unlike unsubscribe(), leaves the composite usable,
        // so later loadExamines calls still subscribe.
        subscriptions.clear()
    }

    fun getView(): PrescriptionExamineView {
        return view
    }
}
