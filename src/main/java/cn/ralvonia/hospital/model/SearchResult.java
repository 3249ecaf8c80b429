package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SearchResult implements Serializable {
    private List<Product> list;
    private String total;
    private boolean hasRecToken;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isHasRecToken() {
        return hasRecToken;
    }

    public void setHasRecToken(boolean hasRecToken) {
        this.hasRecToken = hasRecToken;
    }

}
