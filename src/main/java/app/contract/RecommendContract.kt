package app.contract

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.RecommendDoctorInfo

/**
 * The recommend page's presenter, and the follow page's view and presenter.
 */
interface RecommendContract : FeedsContract.FeedsPresenterContract {

    /**
     * Pages the recommend list; the recommend page's form of loadGalroRex.
     */
    fun refreshRecommendList(
        roleType: Int,
        isRefresh: Boolean,
        isNeedLoading: Boolean,
        doctorId: String? = null,
        labelCode: String? = null
    )

    override fun loadGalroRex(role: Int, isRefresh: Boolean, isNeedLoading: Boolean, doctorId: String?, labelCode: String?) =
        refreshRecommendList(role, isRefresh, isNeedLoading, doctorId, labelCode)

    /**
     * Loads the live items shown above the recommend list.
     */
    fun loadGalroRex(roleType: Int, isNeedLoading: Boolean)

    fun loadBanners(roleType: Int)

    interface RecommendView : FeedsContract.FeedsView {
        fun showError(msg: String?)

        fun showNotLoggedIn(msg: String?, isRefresh: Boolean)

        fun showRecommendDoctors(list: MutableList<RecommendDoctorInfo>?)
    }

    interface RecommendPresenterContract : FeedsContract.FeedsPresenterContract {
        fun loadPatientRecord(role: Int)

        fun saveTimeAxis(galroRexBeans: List<GalroRexBean>?)
    }
}
