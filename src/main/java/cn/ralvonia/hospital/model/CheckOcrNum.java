/*
 * Holds OCR usage data: an allowed check count and a used count, both as strings. Comparing them,
 * for example to see whether the limit is reached, requires parsing both values first.
 */
package cn.ralvonia.hospital.model;

/**
 * ocr使用详情
 */
public class CheckOcrNum {
    private String checkNumLimit;
    private String useNum;

    public String getCheckNumLimit() {
        return checkNumLimit;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setCheckNumLimit(String checkNumLimit) {
        this.checkNumLimit = checkNumLimit;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }
}
