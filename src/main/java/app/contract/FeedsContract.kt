package app.contract

import com.ralvonia.healthnews.model.GalroRexBean

/**
 * The feed list pages and their presenters. roleType 1 is a patient, 2 a doctor; a feed page loads
 * with role 0 when nobody is logged in.
 */
interface FeedsContract {

    interface FeedsView {
        fun showFeeds(items: List<GalroRexBean>, isRefresh: Boolean)

        fun showEmptyFeeds(isRefresh: Boolean)

        fun loadFeedsFailed(msg: String?, isRefresh: Boolean)

        fun likeSucceeded()

        fun likeFailed()

        fun cancelLikeSucceeded()

        fun cancelLikeFailed()

        fun followSucceeded(followId: String?)

        fun followFailed()

        fun unfollowSucceeded(followerId: String?)

        fun unfollowFailed()

        fun shareSucceeded(shareUrl: String?, galroRexBean: GalroRexBean)

        fun shareFailed()
    }

    interface FeedsPresenterContract {
        /**
         * Pages use the short form (role, isRefresh, isNeedLoading) when they filter by neither
         * doctor nor column label.
         */
        fun loadGalroRex(
            role: Int,
            isRefresh: Boolean,
            isNeedLoading: Boolean,
            doctorId: String? = null,
            labelCode: String? = null
        )

        fun like(roleType: Int, originId: String, type: Int)

        fun cancelLike(roleType: Int, originId: String, type: Int)

        fun follow(roleType: Int, followId: String?, idolName: String?)

        fun unfollow(roleType: Int, followerId: String?)

        fun share(roleType: Int, galroRexBean: GalroRexBean)

        fun release()
    }
}
