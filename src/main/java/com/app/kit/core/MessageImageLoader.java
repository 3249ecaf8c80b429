package com.app.kit.core;

import android.widget.ImageView;

import com.ralvonia.imlib.model.JKIMIUser;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Loads the pictures of the message list: an image message's picture (ratio is its width over
 * height) and a sender's avatar.
 */
public interface MessageImageLoader {

    void loadImage(ImageView imageView, String imageUrl, float ratio);

    void loadAvatar(CircleImageView imageView, JKIMIUser user);
}
