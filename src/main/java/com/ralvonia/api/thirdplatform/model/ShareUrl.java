/*
 * An immutable holder for one web page share: the four values are fixed at construction and only
 * read back. The thumbnail stays a ShareImage, so no bitmap is decoded until a share asks for it.
 */
package com.ralvonia.api.thirdplatform.model;

import java.io.Serializable;

/**
 * Web page to share: title, description, link and the thumbnail image.
 */
public class ShareUrl implements Serializable {
    private final String title;
    private final String desc;
    private final String url;
    private final ShareImage thumbBmp;

    public ShareUrl(String title, String desc, String url, ShareImage thumbBmp) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.thumbBmp = thumbBmp;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public ShareImage getThumbBmp() {
        return thumbBmp;
    }
}
