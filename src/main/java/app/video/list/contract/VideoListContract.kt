/*
 * Declares what the video list screen and its presenter must provide. The presenter loads paged
 * lists, and the view gets a loaded, empty or error result for each page.
 */
package app.video.list.contract

import com.ralvonia.shortvideo.bean.VideoListBean
import com.ralvonia.mvp.presenter.BasePresenter

class VideoListContract {
    interface View {
        fun onVideoListLoaded(videos: VideoListBean?, isRefresh: Boolean, page: Int)
        fun onVideoListEmpty(isRefresh: Boolean, page: Int)
        fun onVideoListError(localizedMessage: String, page: Int)
    }

    interface Presenter : BasePresenter {
        /**
         * pageSize defaults to 10 when the caller leaves it out.
         */
        fun loadVideoList(isRefresh: Boolean, page: Int, pageSize: Int = 10)

        fun loadDoctorVideoList(isRefresh: Boolean, page: Int, doctorId: String? = null, pageSize: Int = 10)
    }
}
