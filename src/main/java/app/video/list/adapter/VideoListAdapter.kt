/*
 * Shows a list of short-video records in a RecyclerView and passes item taps to one optional
 * listener. The adapter holds a nullable list that callers set, and each bind reads one record
 * into a VideoViewHolder. Binding sets the title and author text and loads the author and cover
 * images through ImageLoader. It also formats the like count and attaches a new
 * VideoItemClickListener. That listener reads the adapter's current OnItemClickListener at click
 * time, so the listener can be set before or after binding.
 */
package app.video.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvonia.shortvideo.R
import com.ralvonia.shortvideo.bean.VideoRecordBean
import com.ralvonia.ui.widget.CircleImageView
import com.ralvonia.ui.widget.CircularImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import lib.common.image.ImageLoader

class VideoListAdapter(val context: Context) :
    RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {
    /**
     * Null until setVideoList is called, and getItemCount treats null as an empty list. The
     * adapter keeps the caller's list object rather than a copy.
     */
    private var videoList: ArrayList<VideoRecordBean>? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Only swaps the reference and sends no change notification, so the caller has to notify the
     * adapter after setting data.
     */
    fun setVideoList(data: ArrayList<VideoRecordBean>?) {
        videoList = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.sv_item_video_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // With no list set, the row is left as it was.
        val item = videoList?.get(position) ?: return

        holder.titleView?.text = item.title
        holder.authorView?.text = item.doctorName
        // The same icon is used as placeholder and error image, so a missing or failed avatar
        // looks the same as one still loading.
        ImageLoader.with(context)
            .load(item.doctorImage)
            .build()
            .placeholder(R.mipmap.sv_doctor_icon)
            .error(R.mipmap.sv_doctor_icon)
            .into(holder.authorImage)
        ImageLoader.with(context)
            .load(item.imageUrl)
            .build()
            .placeholder(R.drawable.sv_item_video_list_img_default)
            .error(R.drawable.sv_item_video_list_img_default)
            .into(holder.coverImage)

        // Counts above 10000 are shown in units of ten thousand with one decimal and a "w" suffix.
        // For example, 12345 becomes "1.2w". Exactly 10000 stays "10000", and String.format uses
        // the default locale for the decimal separator.
        val likeText = if (item.likedNum > 10000) {
            "${String.format("%.1f", item.likedNum / 10000f)}w"
        } else {
            "${item.likedNum}"
        }
        holder.starView?.text = likeText

        // The position is the one at bind time. A row that moves without being rebound reports its
        // old position.
        holder.itemView.setOnClickListener(VideoItemClickListener(item, this, position, holder))
    }

    override fun getItemCount() = videoList?.size ?: 0

    fun getVideoData(): ArrayList<VideoRecordBean>? {
        return videoList
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    class VideoItemClickListener(
        private val item: VideoRecordBean,
        private val adapter: VideoListAdapter,
        private val position: Int,
        private val holder: VideoViewHolder
    ) : View.OnClickListener {
        
        /**
         * Calls the item listener first and then reports the click to Sensors analytics. The
         * analytics call runs even when no item listener is set.
         */
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            adapter.itemClickListener?.onItemClick(position, item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * All views are looked up once per holder. itemLayout and starImage have non-null types, so
     * the inflated layout must contain those ids or construction fails.
     */
    class VideoViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = itemView.findViewById(R.id.svVideoTitleTV)
        var authorView: TextView? = itemView.findViewById(R.id.svVideoAuthorTV)
        var starView: TextView? = itemView.findViewById(R.id.svVideoStarTV)
        var coverImage: ImageView? = itemView.findViewById<CircularImageView>(R.id.svItemCoverImage)
        var authorImage: ImageView? = itemView.findViewById<CircleImageView>(R.id.svVideoAuthorIV)
        var itemLayout: ViewGroup = itemView.findViewById<ConstraintLayout>(R.id.svItemViewLayout)
        var starImage: ImageView = itemView.findViewById<ImageView>(R.id.svVideoStarIV)
    }

    /**
     * Receives the clicked record together with its bind-time position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, videoItem: VideoRecordBean)
    }
}
