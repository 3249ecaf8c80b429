/*
 * Lists drug detail images, scaling each bitmap to the screen width, and sizes the hosting
 * RecyclerView to their summed height once every item has reported. Each bind starts an image load
 * whose success or failure callback feeds recordImageHeight. That method counts each URL once and
 * calls applyLayoutSize when the count reaches itemCount. Images with an action URL become
 * clickable and pass their item to the listener.
 */
package app.hospital.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.util.DensityUtils
import cn.ralvonia.api.utils.LogUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DrugDetail.ExtendedImageBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import lib.base.core.context.AppContextHolder
import com.app.image.ImageLoadListener
import lib.common.image.ImageLoader
import app.hospital.adapter.BaseRecyclerAdapter
import lib.common.widget.recycler.adapter.base.RecyclerHolder

/**
 * 药品详情页的图文adapter
 */
class DrugDetailImageAdapter(context: Context, data: List<ExtendedImageBean>? = null, val listener: DrugImageListener? = null)
    : BaseRecyclerAdapter<ExtendedImageBean>(context, R.layout.item_drug_detail_image, data) {
    private var recyclerView: RecyclerView? = null
    private var width: Int = 0
    private var totalHeight = 0
    /**
     * Holds the URLs whose height has already been added, so rebinding a recycled row does not add
     * its height a second time.
     */
    private val loadedUrls = HashSet<String>()

    override fun bindItem(holder: RecyclerHolder?, item: ExtendedImageBean?, position: Int) {
        val imageView = holder?.getView<ImageView>(R.id.drugImageIV)

        ImageLoader.with(mContext)
                .load(item?.imgUrl)
                .cache(true)
                .listener(object : ImageLoadListener<Bitmap> {
                    override fun onLoadFailed(): Boolean {
                        // A failed load still counts as loaded, with zero height, so the list can
                        // still be sized.
                        recordImageHeight(item?.imgUrl ?: "", 0)
                        return true
                    }

                    override fun onResourceReady(resource: Bitmap?): Boolean {
                        resource?.run {
                            // Inside run, width and height refer to the bitmap, so the aspect
                            // ratio is kept: a 540×300 bitmap on a 1080-pixel-wide screen gets a
                            // height of 300 × 2 = 600.
                            val calculateHeight = (height * (getScreenWidth().toFloat() / width)).toInt()
                            recordImageHeight(item?.imgUrl ?: "", calculateHeight)
                            val lp = imageView?.layoutParams
                            lp?.height = calculateHeight
                            // The adapter's width has been filled in by the getScreenWidth call
                            // above.
                            lp?.width = this@DrugDetailImageAdapter.width
                            imageView?.layoutParams = lp
                            imageView?.setImageBitmap(resource)
                        }?: LogUtils.e("resource is null")
                        return true
                    }
                })

        item?.apply {
            if (!actionUrl.isNullOrEmpty()) {
                imageView?.setOnClickListener { v ->
                    listener?.onItemClick(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else {
                // Cleared so a recycled view does not keep the click handler from an earlier item
                // that had an action URL.
                imageView?.setOnClickListener(null)
            }
        }

    }

    private fun getScreenWidth(): Int {
        if (width <= 0) {
            width = DensityUtils.getScreenWidth(AppContextHolder.getContext())
        }
        return width
    }

    private fun recordImageHeight(imageUrl: String, height: Int) {
        if (!loadedUrls.contains(imageUrl)) {
            loadedUrls.add(imageUrl)
            totalHeight += height
            if (loadedUrls.size == itemCount) {
                applyLayoutSize()
            }
        }

    }

    /**
     * The RecyclerView is kept so applyLayoutSize can resize it; before attachment, that method
     * changes nothing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }


    private fun applyLayoutSize() {
        val lp = recyclerView?.layoutParams
        lp?.height = totalHeight
        lp?.width = width
        recyclerView?.layoutParams = lp
    }

    interface DrugImageListener {
        fun onItemClick(item: ExtendedImageBean)
    }
}
