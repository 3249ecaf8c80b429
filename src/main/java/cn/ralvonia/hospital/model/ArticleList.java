package cn.ralvonia.hospital.model;

import java.io.Serializable;
import com.jk.imlib.net.entity.Article;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ArticleList implements Serializable {
    private List<Article> list;

    public List<Article> getList() {
        return list;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

}
