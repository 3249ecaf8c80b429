package cn.ralvonia.hospital.model;

import com.ralvonia.ui.widget.banner.AdsLooper;

import java.util.List;

/**
 * Stores the list reference exactly as given, through both the constructor and the setter. Null is
 * accepted.
 */
public class AdsEntityModel {

    private List<AdsLooper.d_2> adsEntities;

    public AdsEntityModel(List<AdsLooper.d_2> adsEntities) {
        this.adsEntities = adsEntities;
    }

    public List<AdsLooper.d_2> getAdsEntities() {
        return adsEntities;
    }

    public void setAdsEntities(List<AdsLooper.d_2> adsEntities) {
        this.adsEntities = adsEntities;
    }
}
