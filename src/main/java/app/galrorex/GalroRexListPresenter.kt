/*
 * Loads one page of feed items for the view, using the doctor API for roleType 2 and the patient
 * API for 1, with the shared page size and current page index. The response is unwrapped by
 * PretreatGalroRexFn, optionally wrapped with progress display, and passed to the base feeds
 * callback, which advances the page index.
 */
package app.galrorex

import app.feeds.ApiHolder
import app.contract.FeedsContract.FeedsPresenterContract
import app.contract.FeedsContract.FeedsView

/**
 * 动态列表呈现器
 */
class GalroRexListPresenter(view: FeedsView)
    : GalroRexPresenter<FeedsView>(view), FeedsPresenterContract {

    override fun loadGalroRex(
        roleType: Int, isRefresh: Boolean, isNeedLoading: Boolean,
        doctorId: String?, labelCode: String?) {

        // A refresh restarts paging at 1, so the callback's increment then moves it to page 2.
        if (isRefresh) {
            pageIndex = 1
        }

        // Any roleType other than 1 or 2 uses galroRexApi.
        val mapper = when (roleType) {
            2 -> {
                ApiHolder.doctorApi.listDoctorContent(doctorId, pageSize, pageIndex)
            }
            1 -> {
                ApiHolder.patientApi.listDoctorContent(doctorId, pageSize, pageIndex)
            }
            else -> {
                ApiHolder.galroRexApi.listDoctorContent(doctorId, pageSize, pageIndex)
            }
        }

        val subscription = mapper?.map(PretreatGalroRexFn)
            ?.compose(ProgressTransformer(isNeedLoading))
            ?.subscribe(createFeedsCallback(isRefresh))
        subscriptions.add(subscription)
    }

}
