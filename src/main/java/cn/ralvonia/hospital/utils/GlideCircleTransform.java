/*
 * Passes the context straight to the imlib transform and adds no behaviour of its own.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

/**
 * Glide 变换：把图片居中裁成正方形后画成圆形（患者头像）；同 com.jk.imlib.utils.GlideCircleTransform
 */
public class GlideCircleTransform extends com.jk.imlib.utils.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
