package com.norletia.imkit.commons;

import android.widget.ImageView;

import com.norletia.im.mo.ABCIUser;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 消息列表的图片加载, 由使用方实现
 */
public interface ABCImageLoader {

    /**
     * widthDivideHeightScale is the image's width divided by its height.
     */
    void loadImage(ImageView imageView, String url, float widthDivideHeightScale);

    void loadAvatarImage(CircleImageView avatarImageView, ABCIUser user);
}
