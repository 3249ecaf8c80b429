package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DrugDetail implements Serializable {
    private String extendedImageIsEmpty;
    private String extendedImage;
    private List<DrugDetail.ImageBean> images;
    private String product;

    public String getExtendedImageIsEmpty() {
        return extendedImageIsEmpty;
    }

    public void setExtendedImageIsEmpty(String extendedImageIsEmpty) {
        this.extendedImageIsEmpty = extendedImageIsEmpty;
    }

    public String getExtendedImage() {
        return extendedImage;
    }

    public void setExtendedImage(String extendedImage) {
        this.extendedImage = extendedImage;
    }

    public List<DrugDetail.ImageBean> getImages() {
        return images;
    }

    public void setImages(List<DrugDetail.ImageBean> images) {
        this.images = images;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public static class ImageBean implements Serializable {
    }

}
