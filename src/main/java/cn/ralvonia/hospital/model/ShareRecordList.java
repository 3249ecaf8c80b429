package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ShareRecordList implements Serializable {
    private List<ShareRecord> list;
    private int total;

    public List<ShareRecord> getList() {
        return list;
    }

    public void setList(List<ShareRecord> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
