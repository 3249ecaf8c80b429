/*
 * Sends a chosen scale to the remote API for a disease-scale view and reports the result back to
 * that view. loadScale builds the request fields and turns the BaseResponse into a
 * DiseaseScaleLibraryModel with ResponseMapper.pretreat. It then applies the RxProgress
 * transformer and sends success to showScaleDetail and failure to showScaleError. Each request's
 * subscription goes into one CompositeSubscription, which onDestroy clears.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.DiseaseScaleContract
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.rx.RxProgress
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class DiseaseScalePresenter(view: DiseaseScaleContract.DiseaseScaleView) : DiseaseScaleContract.Presenter {
    private val view: DiseaseScaleContract.DiseaseScaleView = view

    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun onDestroy() {
        // clear() unsubscribes and removes the pending requests but leaves the composite usable,
        // so a later loadScale still works.
        subscriptions.clear()
    }

    override fun loadScale(askId: String, scaleId: String, doctorName: String) {
        // A LinkedHashMap keeps the fields in the order askId, scaleId, doctorName when it is
        // iterated.
        val params = LinkedHashMap<String, String>()
        params["askId"] = askId
        params["scaleId"] = scaleId
        params["doctorName"] = doctorName
        subscriptions.add(ApiFactory.getRemoteApi().sendScale(params)
                .map(FunctionCallAdapter<BaseResponse<DiseaseScaleLibraryModel>, DiseaseScaleLibraryModel>(ResponseMapper::pretreat))
                .compose(RxProgress.bindCancelable())
                .subscribe(object : RequestCallback<DiseaseScaleLibraryModel>() {
                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // The message passed to the view may be null, either because e is null or
                        // because the throwable has no message.
                        view.showScaleError(e?.message)
                    }

                    override fun onSuccess(data: DiseaseScaleLibraryModel) {
                        view.showScaleDetail(data)
                    }
                }))
    }
}
