package app.clinic.config.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.image.ImageLoadListener
import lib.common.image.ImageLoader

/**
 * ImageView 扩展函数 - 加载图片（CenterCrop 模式）
 */
fun ImageView.loadImageCenterCrop(url: String?, placeHolder: Int = 0) {
    ImageLoader.z(this.context).M(url).z().Q(placeHolder).C().I(this)
}

/**
 * ImageView 扩展函数 - 加载图片（CenterCrop 模式，带加载监听）
 */
fun ImageView.loadImageCenterCropWithListener(
    url: String?,
    placeHolder: Int = 0,
    errorPlaceholder: Int = 0,
    listener: ImageLoadListener<Drawable>
) {
    // Same chain as loadImageCenterCrop, plus F(errorPlaceholder) and N(listener), both added
    // before I(this).
    ImageLoader.z(this.context)
        .M(url)
        .z()
        .Q(placeHolder)
        .F(errorPlaceholder)
        .C()
        .N(listener)
        .I(this)
}

/**
 * ImageView 扩展函数 - 加载图片（FitCenter 模式）
 */
fun ImageView.loadImageFitCenter(url: String?, placeHolder: Int = 0) {
    // Differs from loadImageCenterCrop only by H() in place of z().
    ImageLoader.z(this.context).M(url).H().Q(placeHolder).C().I(this)
}
