package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an article search; the service declares which article type the list holds.
 */
public class ArticleSearchResult<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

}
