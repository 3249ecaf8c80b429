/*
 * Loads one page of a labelled content feed. A refresh resets the page and time cursor. The
 * request is built from the cursor and label code and sent to one of three APIs by role. The
 * response is unwrapped, passed through the loading transformer and handed to the feed callback.
 */
package app.galrorex

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import app.contract.FeedsContract
import app.feeds.ApiHolder
import lib.common.network.support.callback.ResponseMapper
import rx.Observable

class GalroRexLabelPresenter(view: FeedsContract.FeedsView) : GalroRexPresenter<FeedsContract.FeedsView>(view), FeedsContract.FeedsPresenterContract {


    override fun loadGalroRex(role: Int, isRefresh: Boolean, isNeedLoading: Boolean, doctorId: String?, labelCode: String?) {
        // Page 1 and a zero cursor mark a fresh load.
        if (isRefresh) {
            pageIndex = 1
            lastTimeAxis = 0
        }

        val filter = HashMap<String, String>()
        // Zero means no cursor yet. The replacement stays in the field until something else
        // changes it.
        if (lastTimeAxis == 0L) {
            lastTimeAxis = Long.MAX_VALUE
        }
        // The cursor is sent as text; a first page sends "9223372036854775807" (Long.MAX_VALUE).
        filter["timeAxisNext"] = lastTimeAxis.toString()
        // A null labelCode sends an empty "nav", so the key is always present.
        if (labelCode == null) {
            filter["nav"] = ""
        } else {
            filter["nav"] = labelCode
        }
        val observable: Observable<BaseResponse<List<GalroRexBean>>>?
        when (role) {
            1 -> observable = ApiHolder.getPatientApi().listNav(filter)
            2 -> observable = ApiHolder.getDoctorApi().listNav(filter)
            else -> observable = ApiHolder.getGalroRexApi().listNav(filter)
        }
        // The callback is built for this refresh flag, so it can tell a new first page from an
        // appended one.
        val nav = observable?.let {
            it.map(ResponseMapper::pretreat)
                    ?.compose(FeedsPageLoadingTransformer(isNeedLoading))
                    ?.subscribe(createFeedsCallback(isRefresh))
        }
        // Kept with the presenter's other subscriptions.
        subscriptions.add(nav)
    }


}
