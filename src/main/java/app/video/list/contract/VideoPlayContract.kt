/*
 * Declares what the video playback screen and its presenter must provide. Most view callbacks
 * carry the list position they refer to, so results can be matched back to their row. The
 * presenter covers loading, liking, following, sharing, reporting and the player's lifecycle.
 * Calling unsubscribe on this presenter always runs clearSubscriptions.
 */
package app.video.list.contract

import android.content.Context
import android.view.ViewGroup
import com.ralvonia.shortvideo.bean.VideoRecordBean
import com.ralvonia.mvp.presenter.BasePresenter
import app.base.player.event.OnPlayerEventListener
import thirdplatform.PlatformType

class VideoPlayContract {
    interface View {
        fun onVideoDetailLoaded(videoRecordBean: VideoRecordBean)
        fun onLikeSuccess(isLike: Boolean, position: Int)
        /**
         * Like state for several videos at once, keyed by String and mapped to whether each is
         * liked.
         */
        fun onLikeStatusLoaded(map: Map<String, Boolean>)
        fun onLikeStatusChanged(isLike: Boolean, position: Int)
        fun onFollowSuccess(isFollow: Boolean, position: Int)
        fun onFollowStatusChanged(isFollow: Boolean, position: Int)
        fun onRefreshComplete()
        fun onRequestFailed(error: String, position: Int)
        /**
         * Returns the share link for the video at that position along with the platform chosen for
         * sharing.
         */
        fun onShareResult(shareUrl: String, position: Int, platform: PlatformType.ShareTarget)
    }

    interface Presenter : BasePresenter {
        /**
         * Takes a list of doctor ids, so one call can cover more than one doctor.
         */
        fun queryDoctorVideos(roleType: Int, doctorId: List<String>)
        fun onVideoItemClick(roleType: Int, videoRecordBean: VideoRecordBean, position: Int)
        fun recordVideoView(videoId: Int)
        fun playVideo(videoId: String, position: Int)
        fun shareVideo(roleType: Int, videoId: String, position: Int, platform: PlatformType.ShareTarget)
        fun resumePlayback(needSeekToPosition: Boolean)
        fun attachPlayerView(container: ViewGroup, path: String)
        fun stopAllPlayers()
        fun likeVideo(videoId: String, position: Int)
        fun followUser(userId: String, videoId: String)
        fun onResume()
        fun initPlayer(context: Context, onPlayerEventListener: OnPlayerEventListener)
        fun pausePlayback()
        fun releasePlayer()
        fun reportVideo(videoId: String)
        fun clearSubscriptions()

        /** The screens' release (BasePresenter) cancels the pending requests. */
        override fun unsubscribe() = clearSubscriptions()
    }
}
