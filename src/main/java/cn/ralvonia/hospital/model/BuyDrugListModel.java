package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class BuyDrugListModel implements Serializable {
    private List<BuyDrugListInfo> list;
    private boolean success;

    public List<BuyDrugListInfo> getList() {
        return list;
    }

    public void setList(List<BuyDrugListInfo> list) {
        this.list = list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
