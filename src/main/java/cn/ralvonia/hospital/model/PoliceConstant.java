/*
 * Pairs a shared static scheme constant with one instance string field and its accessors.
 */
package cn.ralvonia.hospital.model;

/**
 *
 * desc:监控
 */

public class PoliceConstant {
    /**
     * Because it is static, it is read as PoliceConstant.SCHEMA without an instance.
     */
    public static final String SCHEMA = "https:";

    private String measureDataList;

    public String getMeasureDataList() {
        return measureDataList;
    }

    public void setMeasureDataList(String measureDataList) {
        this.measureDataList = measureDataList;
    }
}
