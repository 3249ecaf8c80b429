package com.ralvonia.api.thirdplatform.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ShareImage implements Serializable {
    private String drawableObservable;

    public String getDrawableObservable() {
        return drawableObservable;
    }

    public void setDrawableObservable(String drawableObservable) {
        this.drawableObservable = drawableObservable;
    }

}
