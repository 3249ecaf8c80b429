/*
 * Serializable bean pairing one HomeOuterIcon with a list of BannerOuter entries, both set and
 * read only through plain accessors.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

public class HomeBannerIcon implements Serializable {

    /**
     * A fixed serial version keeps the serialized form tied to this number rather than to a
     * computed one.
     */
    private static final long serialVersionUID = 2559581518141198997L;
    private HomeOuterIcon icon;
    private List<BannerOuter> banner;

    public HomeOuterIcon getIcon() {
        return icon;
    }

    public void setIcon(HomeOuterIcon icon) {
        this.icon = icon;
    }

    public List<BannerOuter> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerOuter> banner) {
        this.banner = banner;
    }
}
