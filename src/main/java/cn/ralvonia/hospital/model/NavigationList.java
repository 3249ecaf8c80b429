package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class NavigationList implements Serializable {
    private List<ArticleColumn> list;

    public List<ArticleColumn> getList() {
        return list;
    }

    public void setList(List<ArticleColumn> list) {
        this.list = list;
    }

}
