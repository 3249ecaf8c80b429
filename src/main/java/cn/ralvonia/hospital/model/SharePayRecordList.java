package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SharePayRecordList implements Serializable {
    private List<SharePayRecord> list;
    private int total;

    public List<SharePayRecord> getList() {
        return list;
    }

    public void setList(List<SharePayRecord> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
