package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class CertificatePhotos implements Serializable {
    private String url;
    private int imageType;

    public String getUrl() {
        return url;
    }

    public int getImageType() {
        return imageType;
    }
}
