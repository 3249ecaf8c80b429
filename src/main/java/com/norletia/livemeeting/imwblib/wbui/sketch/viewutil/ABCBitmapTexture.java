/*
 * Wraps one image model, fixed at construction, so a page can keep it as an element and
 * clearBgPics can pick photos out by type.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

import com.norletia.livemeeting.sdk.ABCRecordImageModel;

/**
 * An image element on a whiteboard page.
 */
public class ABCBitmapTexture {

    private final ABCRecordImageModel image;

    public ABCBitmapTexture(ABCRecordImageModel image) {
        this.image = image;
    }

    public ABCRecordImageModel getImage() {
        return image;
    }
}
