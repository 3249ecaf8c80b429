/*
 * Wraps a list of ListBean entries together with an index and a delete flag. Each entry pairs a
 * checkId and a checkValue with a long checkTime and an untyped extFlag.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class PreviewImageBean {

    /**
     * Not checked against the list's size; callers indexing with it must keep it within 0 to
     * size-1.
     */
    private int index;
    private boolean delete;
    /**
     * Returned as stored, so it is null until setList runs.
     */
    private List<ListBean> list;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String checkId;
        /**
         * Typed as Object, so it can hold any value, such as a number, a string or a map; readers
         * must test its type before casting.
         */
        private Object extFlag;
        private long checkTime;
        private String checkValue;

        public String getCheckId() {
            return checkId;
        }

        public void setCheckId(String checkId) {
            this.checkId = checkId;
        }

        public Object getExtFlag() {
            return extFlag;
        }

        public void setExtFlag(Object extFlag) {
            this.extFlag = extFlag;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
        }

        public String getCheckValue() {
            return checkValue;
        }

        public void setCheckValue(String checkValue) {
            this.checkValue = checkValue;
        }
    }
}
