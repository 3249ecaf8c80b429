/*
 * Holds one page of Product results and a page count; the field is named list, while its accessors
 * use the name pageResult.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class ProductList {
    private List<Product> list;
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public List<Product> getPageResult() {
        return list;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageResult(List<Product> list) {
        this.list = list;
    }
}
