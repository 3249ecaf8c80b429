package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ReceptionTime implements Serializable {
    private List<ReceptionTime.CodesBean> codes;
    private List<ReceptionTime.TitleBean> titleCol;

    public List<ReceptionTime.CodesBean> getCodes() {
        return codes;
    }

    public void setCodes(List<ReceptionTime.CodesBean> codes) {
        this.codes = codes;
    }

    public List<ReceptionTime.TitleBean> getTitleCol() {
        return titleCol;
    }

    public void setTitleCol(List<ReceptionTime.TitleBean> titleCol) {
        this.titleCol = titleCol;
    }

    public static class CodesBean implements Serializable {
        /** Slot code sent back when the slot is checked. */
        private int code;
        private boolean checked;

        public int getCode() {
            return code;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public static class TitleBean implements Serializable {
        private String timeScopeStrNew;

        public String getTimeScopeStrNew() {
            return timeScopeStrNew;
        }
    }

}
