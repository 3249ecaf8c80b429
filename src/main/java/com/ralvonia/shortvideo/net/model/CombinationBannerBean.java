/*
 * Holds one banner placement: a position code paired with the list of banners shown there. Each
 * banner is a nested serializable bean of display text, image addresses, jump settings and alert
 * settings. Apart from plain accessors, the only logic is one check that derives a login
 * requirement from the alert time field. Getters return the stored references, so the list from
 * getBannerList is the same object that later changes go through.
 */
package com.ralvonia.shortvideo.net.model;

import java.io.Serializable;
import java.util.List;

public class CombinationBannerBean {

    private String positionCode;
    /**
     * Stays null until setBannerList is called; nothing here creates an empty list, so code
     * iterating it must handle null.
     */
    private List<BannerListBean> bannerList;


    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    /**
     * Only this nested class implements Serializable; the outer wrapper does not, so standard Java
     * serialization works for a single banner but throws NotSerializableException for a whole
     * CombinationBannerBean.
     */
    public static class BannerListBean implements Serializable {
        /**
         * Fixed version id: keep it unchanged so banners serialized earlier still deserialize,
         * since a different value makes reading them throw InvalidClassException.
         */
        private static final long serialVersionUID = 5134077289857348352L;
        private String alertFrequency;
        private String alertInterval;
        private String alertTime;
        private String bannerId;
        private String imageUrl;
        private boolean isShow;
        private String jumpType;
        /**
         * Held as text, so any ordering on it compares characters: "10" sorts before "9" unless it
         * is parsed to a number first.
         */
        private String rank;
        private String showAlertTime;
        private String title;
        private String url;
        private String localImageUrl;
        private String lagerImageUrl;

        public String getAlertFrequency() {
            return alertFrequency;
        }

        public String getAlertInterval() {
            return alertInterval;
        }

        public String getAlertTime() {
            return alertTime;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Named getIsShow rather than isShow, so JavaBeans introspection exposes this property as
         * isShow.
         */
        public boolean getIsShow() {
            return isShow;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getRank() {
            return rank;
        }

        public String getShowAlertTime() {
            return showAlertTime;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setAlertFrequency(String alertFrequency) {
            this.alertFrequency = alertFrequency;
        }

        public void setAlertInterval(String alertInterval) {
            this.alertInterval = alertInterval;
        }

        public void setAlertTime(String alertTime) {
            this.alertTime = alertTime;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsShow(boolean show) {
            isShow = show;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setShowAlertTime(String showAlertTime) {
            this.showAlertTime = showAlertTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public String getLocalImageUrl() {
            return localImageUrl;
        }

        public void setLocalImageUrl(String localImageUrl) {
            this.localImageUrl = localImageUrl;
        }


        public String getLagerImageUrl() {
            return lagerImageUrl;
        }

        public void setLagerImageUrl(String lagerImageUrl) {
            this.lagerImageUrl = lagerImageUrl;
        }


        /**
         * Returns true only when alertTime is exactly the string "2". Calling equals on the
         * literal means a null alertTime gives false instead of throwing, and values such as " 2"
         * or "02" also give false.
         */
        public boolean isNeedLogin(){
            return "2".equals(alertTime);
        }

    }

}
