package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.ScaleListContract
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.ralvonia.bj.network.impl.responses.BaseResponse
import lib.network.core.rx.support.RequestCallback
import lib.network.core.rx.support.ResponseMapper
import s.a0.b_2

class ScalePresenter(view: ScaleListContract.ScaleListView) : ScaleListContract.ScaleListPresenter {
    val view: ScaleListContract.ScaleListView = view
    private val subscriptions: b_2 = b_2()

    override fun onDestroy() {
        subscriptions.l()
    }

    override fun loadScales(pageSize: Int, pageIndex: Int) {
        // pageSize and pageIndex are passed on unchecked.
        subscriptions.a(ApiFactory.getRemoteApi().getMyDiseaseAssessScales(pageSize, pageIndex)
                .i3(ResponseMapFunction<BaseResponse<List<MyDiseaseAssessScaleModel>>, List<MyDiseaseAssessScaleModel>>(ResponseMapper::pretreat))
                .w5(object : RequestCallback<List<MyDiseaseAssessScaleModel>>() {
                    override fun onSuccess(data: List<MyDiseaseAssessScaleModel>) {
                        view.showScales(data)
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // Any failure shows the empty state rather than an error message, after
                        // super.onFailure runs.
                        view.showEmpty()
                    }
                }))
    }

    /**
     * index is never sent to the server; it is only handed back to the view on success.
     */
    override fun deleteScale(index: Int, scaleId: String) {
        val params = HashMap<String, String>()
        params["scaleId"] = scaleId
        subscriptions.a(ApiFactory.getRemoteApi().deleteMyScale(params)
                .i3(ResponseMapFunction<BaseResponse<Any>, Any>(ResponseMapper::pretreat))
                .w5(object : RequestCallback<Any>() {
                    override fun onSuccess(data: Any?) {
                        view.onScaleSelected(index)
                    }
                }))
    }
}
