/*
 * A feed tab for one label column. newInstance stores the label code and name as arguments, and
 * readArguments copies them into labelCode and pageSource. Each load passes the login-based mode,
 * a null, and labelCode to the label presenter, so the feed request is scoped to that column.
 */
package app.doctor.recommend

import android.os.Bundle
import com.ralvonia.core.account.AccountService
import app.contract.FeedsContract.FeedsPresenterContract
import app.galrorex.GalroRexLabelPresenter
import module.feeds.track.TrackingHelper

class LabelFeedFragment : HealthFeedFragment<FeedsPresenterContract>() {
    /**
     * Stays null if the argument was never set, and is then passed to the presenter as null.
     */
    private var labelCode: String? = null
    companion object {
        const val EXTRA_COLUMN_CODE = "extra.column.code"
        @JvmStatic
        fun newInstance(labelCode: String?, labelName: String?): LabelFeedFragment = LabelFeedFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_COLUMN_CODE, labelCode)
                putString("extra.column.name", labelName)
            }
        }
    }

    override fun createPresenter(): FeedsPresenterContract = GalroRexLabelPresenter(this)

    override fun readArguments() {
        arguments?.apply {
            pageSource = getString("extra.column.name")
            labelCode = getString(EXTRA_COLUMN_CODE)
        }
        super.readArguments()
    }

    override val isRecommendMode: Boolean get() = false

    override fun onResume() {
        super.onResume()
        TrackingHelper.trackPageView("app_fzylqtpage_b", "星河诊所其他标签汇总页")
    }

    override fun loadData(isRefresh: Boolean, isNeedLoading: Boolean){
        // Mode is 2 when logged in with a patient, otherwise 0.
        presenter?.loadGalroRex(if (AccountService.getInstance().isLogin
                    && AccountService.getInstance().patient != null) 2 else 0, isRefresh, isNeedLoading, null, labelCode)
    }

}
