package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UpLoadImage implements Serializable {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The picture kind code the upload was made for (for example 26, or a screen's front and back
     * picture types).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
