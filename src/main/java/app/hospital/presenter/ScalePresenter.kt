/*
 * Fetches pages of the doctor's assessment scales and deletes single scales through the remote
 * API, then reports the results to a list view. Both requests unwrap their BaseResponse with
 * ResponseMapper.pretreat through a ResponseMapFunction. Both keep their subscription in one
 * CompositeSubscription.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.ScaleListContract
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.ralvonia.bj.network.impl.responses.BaseResponse
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class ScalePresenter(view: ScaleListContract.ScaleListView) : ScaleListContract.ScaleListPresenter {
    val view: ScaleListContract.ScaleListView = view
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun onDestroy() {
        // unsubscribe() ends the composite itself, not just its contents, so any request added
        // after onDestroy is unsubscribed immediately.
        subscriptions.unsubscribe()
    }

    override fun loadScales(pageSize: Int, pageIndex: Int) {
        subscriptions.add(ApiFactory.getRemoteApi().getDoctorScales(pageSize, pageIndex)
                .map(ResponseMapFunction<BaseResponse<List<MyDiseaseAssessScaleModel>>, List<MyDiseaseAssessScaleModel>>(ResponseMapper::pretreat))
                .subscribe(object : RequestCallback<List<MyDiseaseAssessScaleModel>>() {
                    override fun onSuccess(data: List<MyDiseaseAssessScaleModel>) {
                        view.showScales(data)
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // Any failure, whatever its cause, shows the empty state rather than an
                        // error message.
                        view.showEmpty()
                    }
                }))
    }

    /**
     * scaleId is used only in the request body; on success the view receives the index the caller
     * passed in.
     */
    override fun deleteScale(index: Int, scaleId: String) {
        val params = HashMap<String, String>()
        params["scaleId"] = scaleId
        subscriptions.add(ApiFactory.getRemoteApi().removeScale(params)
                .map(ResponseMapFunction<BaseResponse<Any>, Any>(ResponseMapper::pretreat))
                .subscribe(object : RequestCallback<Any>() {
                    override fun onSuccess(data: Any?) {
                        view.onScaleSelected(index)
                    }
                }))
    }
}
