package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DividePage implements Serializable {
    private List<MoneyDetail> list;

    public List<MoneyDetail> getList() {
        return list;
    }

    public void setList(List<MoneyDetail> list) {
        this.list = list;
    }

}
