package com.ralvonia.imshell.net.entity;

import java.io.Serializable;

/**
 * An article (teaching material) as listed by the server and sent to patients: id, title, link, article code,
 * author, type ("3" is a reprint) and read count. Passed between screens as the "EXTRA_ARTICLE" extra.
 */
public class JKIMArticle implements Serializable {
    private String id;
    private String title;
    private String url;
    private String articleCode;
    private String author;
    private String articleType;
    private String scanNum;

    public JKIMArticle() {
    }

    public JKIMArticle(String id, String title, String url, String articleCode) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.articleCode = articleCode;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public String getAuthor() {
        return author;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getScanNum() {
        return scanNum;
    }
}
