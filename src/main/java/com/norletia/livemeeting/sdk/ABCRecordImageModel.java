package com.norletia.livemeeting.sdk;

/**
 * An image placed on a whiteboard page (a PDF page or a photo): its file, its centre or top-left
 * position, size, page index and how it is flipped, rotated and scaled.
 */
public class ABCRecordImageModel {

    public String local_url;
    public float x;
    public float y;
    public float width;
    public float height;
    public int index;
    public boolean isReverseImg;
    public boolean isVerticalInversion;
    public float rotate;
    public float scale = 1.0f;
}
