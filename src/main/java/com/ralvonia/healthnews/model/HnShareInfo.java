/*
 * Carries the text, link, image and role number of a share. HnSharePopWindow turns a null title or
 * content into empty text but passes shareUrl through as it is, so a null link reaches the share
 * call unchanged.
 */
package com.ralvonia.healthnews.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class HnShareInfo implements Serializable {
    private String title;
    private String content;
    private String shareUrl;
    private String headImg;
    /**
     * Primitive, so it reads 0 when absent.
     */
    private int roleType;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
