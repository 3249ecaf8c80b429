/*
 * Serializable referral material entry: an integer material type and a free-text remark.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 此类用于： 其他资料转诊推送实体
 **/

public class MaterialInfo implements Serializable {

    private int materialType;
    private String remark;

    public int getMaterialType() {
        return materialType;
    }

    /**
     * A null remark reads as an empty string, while the stored field itself stays null.
     */
    public String getRemark() {
        return remark == null ? "" :remark;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
