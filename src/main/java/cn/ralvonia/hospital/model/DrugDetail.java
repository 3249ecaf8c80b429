/*
 * Groups what a drug page shows into three parts: banner images, extended images each paired with
 * an action link, and one product record. Only extendedImageIsEmpty holds logic; everything else
 * stores and returns values unchanged, and lists come back as the same objects, not copies.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 * images feed the banner, extendedImage the long picture list under the details, and product the
 * name, packing, prescription flag and introduction.
 */
public class DrugDetail implements Serializable {
    private List<DrugDetail.ExtendedImageBean> extendedImage;
    /**
     * Unlike extendedImage, this list has no null-safe helper, so callers must check it for null
     * themselves.
     */
    private List<DrugDetail.ImageBean> images;
    private DrugDetail.ProductBean product;

    /** True when there are no extended pictures to list. */
    public boolean extendedImageIsEmpty() {
        // A null list counts as empty, so callers can test this before touching getExtendedImage.
        // A null list gives true, an empty list gives true, and a list with one entry gives false
        // even if that entry's imgUrl is null.
        return extendedImage == null || extendedImage.isEmpty();
    }

    public List<DrugDetail.ExtendedImageBean> getExtendedImage() {
        return extendedImage;
    }

    public void setExtendedImage(List<DrugDetail.ExtendedImageBean> extendedImage) {
        this.extendedImage = extendedImage;
    }

    public List<DrugDetail.ImageBean> getImages() {
        return images;
    }

    public void setImages(List<DrugDetail.ImageBean> images) {
        this.images = images;
    }

    public DrugDetail.ProductBean getProduct() {
        return product;
    }

    public void setProduct(DrugDetail.ProductBean product) {
        this.product = product;
    }

    public static class ImageBean implements Serializable {
        /**
         * The key here is imageUrl, while ExtendedImageBean uses imgUrl; because field names are
         * the JSON names, the two can't be merged or renamed without changing what gets read.
         */
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public static class ExtendedImageBean implements Serializable {
        private String imgUrl;
        private String actionUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }

    public static class ProductBean implements Serializable {
        /**
         * Reads false when never set. Accessor-based bean mapping derives the property name isRX
         * from isIsRX and setIsRX, which matches the field name.
         */
        private boolean isRX;
        private String productName;
        private String packing;
        private String introduction;
        private String productImageUrl;

        public boolean isIsRX() {
            return isRX;
        }

        public void setIsRX(boolean isRX) {
            this.isRX = isRX;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }
    }
}
