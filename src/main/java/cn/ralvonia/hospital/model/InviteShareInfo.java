/*
 * Holds the four values a share action uses (title, content text, an image address and the link to
 * share) as strings, with plain accessors and no validation.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class InviteShareInfo implements Serializable {
    private String content;
    private String headImg;
    /**
     * Nothing here checks the form of either address, so an empty or malformed value reaches the
     * caller unchanged.
     */
    private String shareUrl;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
