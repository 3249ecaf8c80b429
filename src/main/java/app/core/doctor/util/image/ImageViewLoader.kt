/*
 * Loads a URL into the ImageView through ImageLoader without animation, showing placeHolder both
 * while loading and on failure.
 */
package app.core.doctor.util.image

import android.widget.ImageView
import lib.common.image.ImageLoader

/**
 * ImageView 扩展函数 - 按原图比例加载网络图片，加载中与失败时显示 placeHolder（0 为不显示）
 */
fun ImageView.loadImage(url: String?, placeHolder: Int = 0) {
    ImageLoader.with(this.context).load(url).placeholder(placeHolder).error(placeHolder).dontAnimate().into(this)
}
