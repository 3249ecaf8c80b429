/*
 * Drives the recommend screen's requests: each method picks an API by roleType, maps the
 * BaseResponse through a pretreat object, and adds the subscription to subscriptions. For roleType
 * 1 on a refresh with a logged-in user, the default patient record is fetched first and only then
 * is the recommend list requested, because the list's sex filter comes from that record.
 */
package app.galrorex

import com.ralvonia.core.account.AccountService
import android.text.TextUtils
import app.contract.RecommendContract
import app.contract.recommend.RecommendView
import app.feeds.ApiHolder
import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.shortvideo.net.model.CombinationBannerBean
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnPatientRecord
import lib.common.network.support.callback.RequestCallback

class RecommendPresenter(view: RecommendView) : GalroRexPresenter<RecommendView>(view), RecommendContract {

    override fun refreshRecommendList(
        roleType: Int, // 用户角色
        isRefresh: Boolean, // 是否是刷新
        isNeedLoading: Boolean, // 是否显示 Loading
        doctorId: String?, // 医生 ID
        labelCode: String? // 标签 Code
    ) {
        // Only a refresh resets pageIndex; load-more leaves it as it is here.
        if (isRefresh) { // 刷新, 需要重置页码
            pageIndex = 1
        }
        // Only roleType 1 may use a patient record; every other role clears it, so their sex
        // filter is always "0".
        if (roleType == 1) {
            if (isRefresh) {
                // Both checks are needed because userInfo.userid is read just below; if either
                // fails, the list loads with whatever patientRecord already holds.
                if (AccountService.getInstance().isLogin && AccountService.getInstance().userInfo != null) {
                    // 先获取服务端默认就诊人, 设置默认就诊人
                    subscriptions.add(
                        ApiHolder.archivesApi.getDefaultRecord(AccountService.getInstance().userInfo.userid)
                            ?.map(PatientRecordPretreat)
                            ?.compose(PatientProgressTransformer(isNeedLoading))
                            ?.subscribe(object : RequestCallback<HnPatientRecord>() {

                                override fun onSuccess(patientRecord: HnPatientRecord?) {
                                    // Stored before loading so loadRecommendList reads this
                                    // record's sex; a null result also clears the previous record.
                                    this@RecommendPresenter.patientRecord = patientRecord
                                    LogUtils.i("recommend list: get default patient success")
                                    loadRecommendList(roleType, isRefresh, isNeedLoading)
                                }

                                // Success and error both go on to loadRecommendList, so a failed
                                // default-record call still loads the list, with the sex filter
                                // falling back to "0".
                                override fun onError(e: Throwable?) {
                                    LogUtils.i("recommend list: get default patient error")
                                    patientRecord = null
                                    loadRecommendList(roleType, isRefresh, isNeedLoading)
                                }

                            })
                    )
                } else {
                    loadRecommendList(roleType, isRefresh, isNeedLoading)
                }
            } else { // 加载更多, 使用现有就诊人
                loadRecommendList(roleType, isRefresh, isNeedLoading)
            }
        } else {
            patientRecord = null
            loadRecommendList(roleType, isRefresh, isNeedLoading)
        }
    }

    fun loadRecommendList(roleType: Int, isRefresh: Boolean, isNeedLoading: Boolean) {
        // A missing record or an empty sex gives "0"; for example, a record with sex "" sends "0",
        // while any non-empty sex is passed on unchanged.
        val sex = if (!TextUtils.isEmpty(patientRecord?.sex)) patientRecord!!.sex else "0"
        // roleType 1 uses patientApi, 2 uses doctorApi, and any other value uses galroRexApi, each
        // with the same paging and sex arguments.
        val response = when (roleType) {
            1 -> ApiHolder.patientApi.listRecommended(pageSize, pageIndex, sex)
            2 -> ApiHolder.doctorApi.listRecommended(pageSize, pageIndex, sex)
            else -> ApiHolder.galroRexApi.listRecommended(pageSize, pageIndex, sex)
        }
        // If the API returns null, the safe calls skip mapping and subscribing; results go to
        // createFeedsCallback(isRefresh).
        subscriptions.add(
            response?.map(GalroRexListPretreat)
                ?.compose(GalroRexProgressTransformer(isNeedLoading))
                ?.subscribe(createFeedsCallback(isRefresh))
        )
    }

    /**
     * 加载医生好友动态
     */
    override fun loadGalroRex(roleType: Int, isNeedLoading: Boolean) {
        // Same role mapping as the list, but listLiving takes no paging or sex.
        val response = when (roleType) {
            1 -> ApiHolder.patientApi.listLiving()
            2 -> ApiHolder.doctorApi.listLiving()
            else -> ApiHolder.galroRexApi.listLiving()
        }
        subscriptions.add(
            response?.map(GalroRexPretreat)
                ?.compose(GalroRexProgressTransformer(isNeedLoading))
                ?.subscribe(object : RequestCallback<List<GalroRexBean>>() {

                    override fun onSuccess(galroRexBeans: List<GalroRexBean>?) {
                        // Null or empty lists are ignored, so the view keeps what it showed
                        // before; there is no onError override here.
                        if (galroRexBeans != null && !galroRexBeans.isEmpty()) {
                            view.showGalroRex(galroRexBeans)
                        }
                    }

                })
        )
    }

    /**
     * 加载 Banner
     */
    override fun loadBanners(roleType: Int) {
        val response = when (roleType) {
            // Only roleType 2 uses listBanners; every other role uses listLegacyBanners, both for
            // position "healthLine".
            2 -> ApiHolder.bannerApi.listBanners("", "healthLine")
            else -> ApiHolder.bannerApi.listLegacyBanners("", "healthLine")
        }
        // Unlike the other requests, there is no null check and no progress transformer here.
        subscriptions.add(
            response.map(BannerPretreat)
                .subscribe(object : RequestCallback<List<CombinationBannerBean>>() {

                    override fun onSuccess(homeBannerBeans: List<CombinationBannerBean>) {
                        var bannerList: List<CombinationBannerBean.BannerListBean>? = null
                        if (!homeBannerBeans.isEmpty()) {
                            for (homeBannerEntity in homeBannerBeans) {
                                // Entries that are null or have no positionCode are skipped.
                                if (homeBannerEntity?.positionCode == null) {
                                    continue
                                }
                                // A later "healthLine" entry overwrites an earlier one, so the
                                // last match wins.
                                when (homeBannerEntity.positionCode) {
                                    "healthLine" -> bannerList = homeBannerEntity.bannerList
                                }
                            }
                        }
                        // Called on every success, with null when the list was empty or nothing
                        // matched.
                        view.showBanners(bannerList)
                    }

                    // Errors are logged and still reach the view as null, the same as a success
                    // with no match.
                    override fun onError(e: Throwable) {
                        LogUtils.e(e.toString())
                        view.showBanners(null)
                    }

                })
        )
    }

}
