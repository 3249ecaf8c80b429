/*
 * Wraps a list of products. Its accessors are named pageResult but read and write the field data,
 * and the stored list is returned as it is, possibly null.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class RecommendProductList {
    private List<Product> data;

    public List<Product> getPageResult() {
        return data;
    }

    public void setPageResult(List<Product> data) {
        this.data = data;
    }
}
