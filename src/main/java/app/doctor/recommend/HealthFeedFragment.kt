/*
 * Base feed fragment that turns taps on feed items into navigation, follow, like and share
 * actions, and sends a click report first for most of them. createFeedListener gives the adapter a
 * listener that passes each callback to a private handler. These handlers branch on the item's
 * contentType: 1, 2, 3, or anything else for plain item taps. Subclasses supply isRecommendMode,
 * which goes into every report and stops avatar navigation. Shares of types 1 and 2 end in
 * showShareDialog. Short-video shares, likes and follows go through feedPresenter instead.
 */
package app.doctor.recommend

import android.text.TextUtils

import cn.ralvonia.hospital.utils.StringUtils.nullToEmpty
import app.contract.ActionContract
import app.hospital.common.HealthLineRouter
import app.hospital.common.UrlJumper

import cn.ralvonia.hospital.activity.PersonalHomePageActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvonia.core.account.entity.UserInfo
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnShareInfo
import com.ralvonia.healthnews.widget.HnSharePopWindow

import app.base.user.callback.UserInfoCallback
import lib.shared.account.helper.UserInfoHelper
import com.ralvonia.core.account.AccountService
import app.activity.ActivityTracker
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory
import app.contract.FeedsContract
import lib.shared.feeds.fragment.BaseFeedFragment
import lib.shared.feeds.statistics.FeedStatistics
import lib.shared.feeds.ui.adapter.FeedItemListener
import app.live2.LiveNavigator
import live.api.LiveShareConfigService

abstract class HealthFeedFragment<T : FeedsContract.FeedsPresenterContract> : BaseFeedFragment<T>(), ActionContract.DoctorPagerView {
    /**
     * Holds only the most recent popup, because showShareDialog replaces it on each share.
     */
    private var sharePopWindow: HnSharePopWindow? = null

    /**
     * Empty, so changes to the empty state need no reaction here.
     */
    override fun onEmptyStateChanged(isShow: Boolean) {}

    /**
     * Passed as the first argument of every FeedStatistics report and also returned by sourceId.
     */
    var pageSource: String? = null

    /**
     * When true, avatar taps report and then stop. The value is also forwarded to every report.
     */
    abstract val isRecommendMode: Boolean

    /**
     * The adapter position is dropped, so handlers act only on the item object.
     */
    override fun createFeedListener(): FeedItemListener {
        return object : FeedItemListener {
            override fun onItemClick(position: Int, heathNews: GalroRexBean) {
                this@HealthFeedFragment.onItemClick(heathNews)
            }

            override fun onFollowClick(position: Int, heathNews: GalroRexBean) {
                this@HealthFeedFragment.onFollowClick(heathNews)
            }

            override fun onAvatarClick(position: Int, heathNews: GalroRexBean) {
                this@HealthFeedFragment.onAvatarClick(heathNews)
            }

            override fun onLikeClick(position: Int, heathNews: GalroRexBean) {
                this@HealthFeedFragment.onLikeClick(heathNews)
            }

            override fun onShareClick(position: Int, heathNews: GalroRexBean) {
                this@HealthFeedFragment.onShareClick(heathNews)
            }
        }
    }


    /**
     * The report is sent before the recommend-mode check, so avatar taps are counted even when no
     * page opens.
     */
    private fun onAvatarClick(heathNews: GalroRexBean) {
        reportFeedClick(heathNews, "头像热区")
        if (isRecommendMode) {
            return
        }
        openDoctorHome(heathNews.openUserType, heathNews.doctorId.toString())
    }

    private fun onFollowClick(heathNews: GalroRexBean) {
        // An already-followed item (isFollow == 1) does nothing at all, not even a report.
        if (heathNews.isFollow != 1) {
            reportFeedClick(heathNews, "关注")
            followDoctor(heathNews.doctorId.toString(), heathNews.doctorName)
        }
    }

    private fun onItemClick(heathNews: GalroRexBean) {
        when (heathNews.contentType) {
            1 -> {    // 视频
                // A video with status 2 is ignored: no report and no navigation.
                if (heathNews.status == 2) {
                    return
                }
                // This only checks that the fragment is attached. The player is then started from
                // ActivityTracker's current activity, not from this fragment's activity.
                if (activity == null) {
                    return
                }
                FeedStatistics.reportVideoClick(
                    pageSource,
                    heathNews.doctorId.toString(),
                    heathNews.head,
                    heathNews.contentCode,
                    "视频热区",
                    sourceTag,
                    isRecommendMode
                )
                LiveNavigator.checkTrafficAndStart(
                    ActivityTracker.getCurrentActivity(),
                    heathNews.contentCode.toString(),
                    null,
                    ""
                )
            }
            2 -> {    // 图文
                // An empty contentCode skips both navigation and the report. Unlike videos, an
                // article is opened before it is reported.
                if (TextUtils.isEmpty(heathNews.contentCode)) {
                    return
                }
                HealthLineRouter.openHealthLine(
                    heathNews.id,
                    heathNews.articleType,
                    heathNews.contentCode,
                    heathNews.doctorId.toString()
                )
                FeedStatistics.reportArticleClick(
                    pageSource,
                    heathNews.doctorId.toString(),
                    heathNews.head,
                    heathNews.contentCode,
                    "文章热区",
                    sourceTag,
                    isRecommendMode
                )
            }
            3 -> {    // 小视频
                // Any exception while reading contentId counts as 0, and 0 aborts before the
                // report and the navigation.
                val contentId = try { heathNews.contentId } catch (e: Exception) { 0 }
                if (contentId == 0) {
                    return
                }
                FeedStatistics.reportShortVideoClick(
                    pageSource,
                    heathNews.doctorId.toString(),
                    heathNews.head,
                    heathNews.contentId.toString(),
                    "视频热区",
                    sourceTag,
                    isRecommendMode
                )
                // The short-video detail route receives the id read above as an Int extra.
                ARouter.getInstance().build("/shortvideo/SVShortVideoDetailActivity")
                    .withInt("sv_extra_video_id", contentId)
                    .navigation()
            }
            else -> {
                // Unknown content types fall back to jumpUrl, and do nothing if the fragment is
                // detached.
                activity?.let { UrlJumper.openUrlOrFallback(it, heathNews.jumpUrl, null) }
            }
        }
    }

    private fun onLikeClick(heathNews: GalroRexBean) {
        // Cancelling a like sends no report, and only a new like is counted. Both calls pass the
        // same arguments.
        if (heathNews.isLike == 1) {
            feedPresenter.cancelLike(2, heathNews.contentId.toString(), heathNews.contentType)
        } else {
            reportFeedClick(heathNews, "点赞")
            feedPresenter.like(2, heathNews.contentId.toString(), heathNews.contentType)
        }
    }

    private fun onShareClick(heathNews: GalroRexBean) {
        // Reported before branching, so a share is counted even when no dialog appears, for
        // example a video with no configured share URL or an unknown type.
        reportFeedClick(heathNews, "分享")
        when (heathNews.contentType) {
            1 -> {    // 视频分享
                // The live share link is the remote shareUrl plus fixed query parameters. For
                // example, shareUrl "S" and contentCode "42" give
                // "S?source=android&app=doctor&roomId=42".
                val liveShareConfig = RemoteConstantFactory.getInstance().getService(LiveShareConfigService::class.java).getLiveShareConfig()
                if (!TextUtils.isEmpty(liveShareConfig.shareUrl)) {
                    showShareDialog(
                        "示例大咖直播《${nullToEmpty(heathNews.head)}》",
                        nullToEmpty(heathNews.departmentName) + nullToEmpty(heathNews.titleName) + nullToEmpty(heathNews.doctorName) + "医生带来健康科普",
                        nullToEmpty(liveShareConfig.shareUrl) + "?source=android&app=doctor&roomId=" + nullToEmpty(heathNews.contentCode)
                    )
                }
            }
            2 -> {    // 图文分享
                // If the built URL is empty, showShareDialog drops the share silently.
                val articleShareUrl =
                    HealthLineRouter.buildHealthLineUrl(heathNews.articleType, heathNews.contentCode, heathNews.doctorId.toString())
                showShareDialog(
                    heathNews.head, "星桥问诊\n" + nullToEmpty(heathNews.introduction), articleShareUrl
                )
            }
            3 -> {    // 小视频
                // The presenter gets 2 only when the user is logged in and user info is present,
                // and 0 otherwise.
                feedPresenter.share(if (AccountService.getInstance().isLogin() && AccountService.getInstance().getUserInfo() != null) 2 else 0, heathNews)
            }
        }
    }

    /**
     * Sends one report whose label is the given type. Video and article reports use contentCode,
     * short videos use contentId, and other types send nothing.
     */
    private fun reportFeedClick(heathNews: GalroRexBean, type: String) {
        when (heathNews.contentType) {
            1 -> FeedStatistics.reportVideoClick(
                pageSource,
                heathNews.doctorId.toString(),
                heathNews.head,
                heathNews.contentCode.toString(),
                type,
                sourceTag,
                isRecommendMode
            )
            2 -> FeedStatistics.reportArticleClick(
                pageSource,
                heathNews.doctorId.toString(),
                heathNews.head,
                heathNews.contentCode,
                type,
                sourceTag,
                isRecommendMode
            )
            3 -> FeedStatistics.reportShortVideoClick(
                pageSource,
                heathNews.doctorId.toString(),
                heathNews.head,
                heathNews.contentId.toString(),
                type,
                sourceTag,
                isRecommendMode
            )
        }
    }

    /**
     * Does nothing for an empty or null URL. Otherwise it builds the share info with an empty head
     * image and role type 2, then anchors a new popup at shareAnchorView.
     */
    private fun showShareDialog(title: String, content: String, shareUrl: String?) {
        if (TextUtils.isEmpty(shareUrl)) {
            return
        }
        val shareInfo = HnShareInfo()
        shareInfo.setTitle(title)
        shareInfo.setShareUrl(shareUrl)
        shareInfo.setHeadImg("")
        shareInfo.setContent(content)
        shareInfo.setRoleType(2)
        sharePopWindow = HnSharePopWindow(activity, shareInfo)
        sharePopWindow?.show(shareAnchorView)
    }

    val sourceId: String?
        get() = pageSource

    /**
     * The follow is sent only after fetchUserInfo calls back. The returned info itself is not
     * used.
     */
    override fun followDoctor(doctorId: String, doctorName: String) {
        UserInfoHelper.fetchUserInfo(object : UserInfoCallback {
            override fun onUserInfo(info: UserInfo) {
                feedPresenter.follow(2, doctorId, doctorName)
            }
        })
    }

    /**
     * The result only stops the refresh indicator, and doctorId is ignored.
     */
    override fun onFollowResult(doctorId: String?) {
        setRefreshing(false)
    }

    /**
     * Always null, so every report here receives a null tag.
     */
    val sourceTag: String?
        get() = null

    override fun shareLesson(shareUrl: String?, galroRexBean: GalroRexBean) {
        // For example, shareUrl "U" and contentId 7 give "U?id=7&source=android&app=patient".
        val smallClassUrl = shareUrl + "?id=" + galroRexBean.contentId + "&source=android&app=patient"
        showShareDialog(
            galroRexBean.head,
            "示例小课堂\n" + nullToEmpty(galroRexBean.doctorName) + "医生为您带来的科普小课堂，快来围观吧~", smallClassUrl
        )
    }

    override fun openDoctorHome(openUserType: Int?, doctorId: String) {
        // The last argument is true only when openUserType is exactly 1. Null gives false.
        PersonalHomePageActivity.start(activity, doctorId, 2, openUserType != null && openUserType == 1)
    }

    companion object {
        const val EXTRA_COLUMN_NAME = "extra.column.name"
    }
}
