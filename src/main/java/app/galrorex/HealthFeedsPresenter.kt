/*
 * Loads recommended doctors and pages of followed feeds for two roles, 1 and 2, and records the
 * newest feed time axis seen per user. loadPatientRecord is the entry for recommendations: role 1
 * first fetches the user's default patient record and passes it, or null on failure, to
 * loadRecommendDoctors, while role 2 goes there directly with null. loadGalroRex pages feeds
 * backwards using the lastTimeAxis cursor, which a refresh resets. Every request's subscription
 * goes into the shared subscriptions, and any other role value ends in a view error or a
 * not-logged-in message.
 */
package app.galrorex

import android.text.TextUtils
import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnPatientRecord
import com.ralvonia.healthnews.model.RecommendDoctorInfo
import com.ralvonia.core.account.AccountService
import app.cache.FeedsCacheHolder
import app.contract.RecommendContract
import app.feeds.ApiHolder
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.Observable

class HealthFeedsPresenter(view: RecommendContract.RecommendView) : GalroRexPresenter<RecommendContract.RecommendView>(view), RecommendContract.RecommendPresenterContract {


    fun loadRecommendDoctors(roleType: Int, patientRecord: HnPatientRecord?) {
        // A null record or an empty sex sends "0"; the !! is only reached when sex is non-empty.
        val sex = if (TextUtils.isEmpty(patientRecord?.sex)) "0" else patientRecord!!.sex
        // Any role other than 1 or 2 shows an error and returns before anything is subscribed.
        var observable: Observable<BaseResponse<List<RecommendDoctorInfo>>>? = when (roleType) {
            1 -> ApiHolder.getPatientApi().listRecommendedDoctors(sex)
            2 -> ApiHolder.getDoctorApi().listRecommendedDoctors(sex)
            else -> {
                view.showError("the role is wrong")
                return
            }
        }
        val recommendDoctor = observable?.let {
            it.map(ResponseMapper::pretreat)
                    ?.subscribe(object : RequestCallback<List<RecommendDoctorInfo>>() {

                        override fun onSuccess(doctorInfos: List<RecommendDoctorInfo>?) {
                            // A null or empty result is routed through onError, so the view gets
                            // an error message instead of an empty list.
                            if (doctorInfos == null || doctorInfos.isEmpty()) {
                                onError(Exception("the recommend doctor list is empty"))
                            } else {
                                view.showRecommendDoctors(doctorInfos.toMutableList())
                            }
                        }

                        override fun onError(throwable: Throwable?) {
                            LogUtils.i("recommend list: get default patient error")
                            view.showError(throwable?.localizedMessage)
                        }
                    })
        }
        subscriptions.add(recommendDoctor)
    }

    override fun loadPatientRecord(role: Int) {
        when (role) {
            1 -> {
                val recommendDoctor = ApiHolder.getArchivesApi().getDefaultRecord(AccountService.getInstance().userInfo.userid)?.map(ResponseMapper::pretreat)
                        ?.subscribe(object : RequestCallback<HnPatientRecord>() {

                            override fun onSuccess(patientRecord: HnPatientRecord?) {
                                loadRecommendDoctors(role, patientRecord)
                            }

                            // Failing to fetch the record still loads recommendations, just
                            // without one, so sex falls back to "0".
                            override fun onError(e: Throwable?) {
                                loadRecommendDoctors(role, null)
                            }
                        })
                subscriptions.add(recommendDoctor)
            }
            2 -> loadRecommendDoctors(role, null)
            else -> view.showError("the role is wrong")
        }
    }

    // Remembers the newest feed time axis seen by the logged-in user.
    override fun saveTimeAxis(galroRexBeans: List<GalroRexBean>?) {
        // Users who are not logged in or lack a user id are skipped and nothing is stored.
        if (!AccountService.getInstance().isLogin()
                || AccountService.getInstance().userInfo == null
                || TextUtils.isEmpty(AccountService.getInstance().userInfo.userid)) {
            return
        }
        // Only the first item's timeAxis is used; a null or empty list yields 0.
        val timeAxis = if (galroRexBeans != null && !galroRexBeans.isEmpty()) galroRexBeans[0].timeAxis else 0L

        var timeMap = FeedsCacheHolder.getInstance().getTimeAxisMap()
        if (timeMap == null) {
            timeMap = HashMap<String, Long>()
        }
        val localTime = timeMap[AccountService.getInstance().userInfo.userid]
        // The stored value only moves forward: stored 500 and incoming 800 saves 800, while
        // incoming 300 keeps 500.
        if (timeAxis > (localTime ?: 0L)) {
            timeMap[AccountService.getInstance().userInfo.userid] = timeAxis
        }
        // The map is written back even when unchanged, so a freshly created map is stored on the
        // first call.
        FeedsCacheHolder.getInstance().setTimeAxisMap(timeMap)
    }

    override fun loadGalroRex(role: Int, isRefresh: Boolean, isNeedLoading: Boolean, doctorId: String?, labelCode: String?) {
        // Role 0 is treated as a logged-out user.
        if (role == 0) {
            view.showNotLoggedIn("账号未登录", isRefresh)
            return
        }
        // A refresh restarts at page 1 and clears the cursor.
        if (isRefresh) {
            pageIndex = 1
            lastTimeAxis = 0
        }

        val filter = HashMap<String, Long>()
        // A cleared cursor (0) is sent as Long.MAX_VALUE in timeAxisNext rather than as 0.
        if (lastTimeAxis == 0L) {
            lastTimeAxis = Long.MAX_VALUE
        }
        filter["timeAxisNext"] = lastTimeAxis
        val observable: Observable<BaseResponse<List<GalroRexBean>>>?
        when (role) {
            1 -> observable = ApiHolder.getPatientApi().listFollowed(filter)
            2 -> observable = ApiHolder.getDoctorApi().listFollowed(filter)
            else -> observable = null
        }
        // Roles other than 1 and 2 end here with the not-logged-in message.
        if (observable == null) {
            view.showNotLoggedIn("账号未登录", isRefresh)
            return
        }
        // pageIndex and lastTimeAxis are not advanced in this method; the response goes to the
        // callback that createFeedsCallback builds for this isRefresh value.
        val recommendDoctor = observable.map(ResponseMapper::pretreat)
                ?.compose(FeedsLoadingTransformer(isNeedLoading))
                ?.subscribe(createFeedsCallback(isRefresh))
        subscriptions.add(recommendDoctor)
    }


}
