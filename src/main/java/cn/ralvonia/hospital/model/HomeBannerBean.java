/*
 * Pairs a banner position code with the banners shown there. Each banner carries its id, title,
 * link, image, pop rules and a show flag. The class only stores these values, so deciding whether
 * a banner pops, from alertFrequency, alertInterval and alertTime, is done by callers.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 * One banner position (positionCode, e.g. "homepagePop") with its banners.
 */
public class HomeBannerBean implements Serializable {
    private String positionCode;
    /**
     * Null until set and returned as the same list, so callers must handle null and will see each
     * other's edits.
     */
    private List<BannerListBean> bannerList;

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * One banner. alertFrequency "0" never pops, "1" pops again after alertInterval, "2" pops when
     * the frequency changed; alertTime is the last pop time, kept on the client.
     */
    public static class BannerListBean implements Serializable {
        private String bannerId;
        private String title;
        private String url;
        private String imageUrl;
        private String alertFrequency;
        /**
         * Both the interval and the last pop time are strings that nothing here converts or
         * compares. The code that writes alertTime and the code that checks it against the
         * interval must therefore agree on one form.
         */
        private String alertInterval;
        private String alertTime;
        /**
         * Reads false on a new instance; setShow changes it on this banner object only.
         */
        private boolean show;

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAlertFrequency() {
            return alertFrequency;
        }

        public void setAlertFrequency(String alertFrequency) {
            this.alertFrequency = alertFrequency;
        }

        public String getAlertInterval() {
            return alertInterval;
        }

        public void setAlertInterval(String alertInterval) {
            this.alertInterval = alertInterval;
        }

        public String getAlertTime() {
            return alertTime;
        }

        /**
         * Stores the value as given, with no format check.
         */
        public void setAlertTime(String alertTime) {
            this.alertTime = alertTime;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

}
