package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UpLoadImage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Image kind code the server files the picture under (e.g. 4 licence photo, 27/28 certificate pages). */
    private int type;

    public UpLoadImage() {
    }

    public UpLoadImage(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

}
