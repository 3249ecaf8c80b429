/*
 * Fetches a page of assessment scales matching a title from the remote API and hands the list to
 * the view, or tells the view to show its empty state on failure. Each request's subscription
 * joins one CompositeSubscription, so detach cancels every in-flight load at once.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.MyDiseaseScaleContract
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class DiseaseScaleLibraryPresenter(val view: MyDiseaseScaleContract.MyDiseaseScaleView) : MyDiseaseScaleContract.MyDiseaseScalePresenter {

    private val subscriptions = CompositeSubscription()
    /**
     * Once unsubscribed, the composite stays closed, so a later loadScales subscription is
     * cancelled as soon as it is added.
     */
    override fun detach() {
        subscriptions.unsubscribe()
    }

    override fun loadScales(limit: Int, page: Int, title: String) {
        subscriptions.add(ApiFactory.getRemoteApi()
                .searchScales(limit, page, title)
                .map(ResponseMapper::pretreat)
                .subscribe(object : RequestCallback<List<MyDiseaseAssessScaleModel>>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showEmpty()
                    }

                    override fun onSuccess(scaleModels: List<MyDiseaseAssessScaleModel>) {
                        view.showScales(scaleModels)
                    }
                }))
    }


}
