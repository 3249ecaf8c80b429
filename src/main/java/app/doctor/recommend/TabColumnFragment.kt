/*
 * A tab container that asks its presenter for columns with argument 2 and builds one child
 * fragment per column. It matches each column's labelName: one fixed name gets the recommend
 * fragment, another gets FollowFeedFragment, and every other column gets a LabelFeedFragment built
 * from its code and name. The session's userId serves as the session id and is attached to tracked
 * events.
 */
package app.doctor.recommend

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.clinic.UserSession
import com.ralvonia.healthnews.model.HnColumnBean
import module.feeds.track.TrackingHelper
import module.feeds.ui.BaseTabFragment

class TabColumnFragment : BaseTabFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            title: String?,
            addStatusPadding: Boolean,
            showBack: Boolean = false
        ): TabColumnFragment = TabColumnFragment().apply {
            arguments = Bundle().apply {
                // These keys are read outside this class; showBack defaults to false.
                putBoolean("extra_add_status_padding", addStatusPadding)
                putString("extra_title", title)
                putBoolean("extra_show_back", showBack)
            }
        }
    }

    override fun setTabsVisible() {
        // Loading tabs means requesting the columns with argument 2.
        presenter.loadTabColumns(2)
    }

    override fun getSessionId(): String? = UserSession.getSession().userId

    override fun trackSensorEvent(sensorStr: String) {
        TrackingHelper.trackEvent(
            sensorStr,
            UserSession.getSession().userId
        )
    }

    /**
     * Produces one fragment per column, in the same order as tabColumnBeans, so tab positions
     * match the column list.
     */
    override fun buildTabFragments(tabColumnBeans: MutableList<HnColumnBean>): MutableList<Fragment> =
        ArrayList<Fragment>().apply {
            for (labelBean in tabColumnBeans) {
                add(
                    when (labelBean.labelName) {
                        "推荐" -> {
                            RecommendFragment.Factory.newInstance(labelBean.labelName)
                        }
                        "关注" -> {
                            FollowFeedFragment.newInstance(labelBean.labelName)
                        }
                        else -> {
                            // Any label other than the two matched names falls here, so each extra
                            // column gets its own label feed.
                            LabelFeedFragment.newInstance(labelBean.labelCode, labelBean.labelName)
                        }
                    }
                )
            }
        }

    override fun shouldLoadColumns(): Boolean = true
}
