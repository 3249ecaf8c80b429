package com.ralvonia.api.thirdplatform.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ShareUrl implements Serializable {
    private String desc;
    private String thumbBmp;
    private String title;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbBmp() {
        return thumbBmp;
    }

    public void setThumbBmp(String thumbBmp) {
        this.thumbBmp = thumbBmp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
