package app.clinic.config.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.image.ImageLoadListener
import lib.common.image.ImageLoader

/**
 * ImageView 扩展函数 - 加载图片（CenterCrop 模式）
 */
fun ImageView.loadImageCenterCrop(url: String?, placeHolder: Int = 0) {
    ImageLoader.with(this.context).load(url).centerCrop().placeholder(placeHolder).dontAnimate().into(this)
}

/**
 * ImageView 扩展函数 - 加载图片（CenterCrop 模式，带加载监听）
 */
fun ImageView.loadImageCenterCropWithListener(
    url: String?,
    placeHolder: Int = 0,
    errorPlaceholder: Int = 0,
    listener: ImageLoadListener<Drawable?>
) {
    // Same chain as loadImageCenterCrop, plus error(errorPlaceholder) and listener(listener), both added
    // before into(this).
    ImageLoader.with(this.context)
        .load(url)
        .centerCrop()
        .placeholder(placeHolder)
        .error(errorPlaceholder)
        .dontAnimate()
        .listener(listener)
        .into(this)
}

/**
 * ImageView 扩展函数 - 加载图片（FitCenter 模式）
 */
fun ImageView.loadImageFitCenter(url: String?, placeHolder: Int = 0) {
    // Differs from loadImageCenterCrop only by fitCenter() in place of centerCrop().
    ImageLoader.with(this.context).load(url).fitCenter().placeholder(placeHolder).dontAnimate().into(this)
}
