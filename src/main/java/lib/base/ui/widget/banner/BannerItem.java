package lib.base.ui.widget.banner;

/**
 * One page of a banner looper; bannerBean is the server banner it shows.
 */
public class BannerItem {
    private Object bannerBean;

    public Object getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(Object bannerBean) {
        this.bannerBean = bannerBean;
    }
}
