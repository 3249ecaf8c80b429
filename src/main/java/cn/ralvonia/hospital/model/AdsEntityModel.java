/*
 * Wraps a list of banner ad entities so it can be passed around as one object.
 */
package cn.ralvonia.hospital.model;

import com.ralvonia.ui.widget.banner.AdsLooper;

import java.util.List;

public class AdsEntityModel {

    /**
     * The list is held by reference exactly as given and may be null.
     */
    private List<AdsLooper.AdsEntity> adsEntities;

    public AdsEntityModel(List<AdsLooper.AdsEntity> adsEntities) {
        this.adsEntities = adsEntities;
    }

    public List<AdsLooper.AdsEntity> getAdsEntities() {
        return adsEntities;
    }

    public void setAdsEntities(List<AdsLooper.AdsEntity> adsEntities) {
        this.adsEntities = adsEntities;
    }
}
