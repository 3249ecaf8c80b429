/*
 * Pairs Android permission names with request codes and an optional tip that describes the use.
 */
package cn.ralvonia.hospital.network;

@Deprecated
public enum MPermission {

    READ_CONTACTS("android.permission.READ_CONTACTS", 100),
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION", "通过当前定位信息获取城市ID", 110),
    CAMERA("android.permission.CAMERA", "拍照", 120);

    /**
     * 权限名称
     */
    private String permission;
    /**
     * 备注
     */
    private String tip;
    /**
     * 申请成功 code
     */
    private Integer requestCode;

    /**
     * Used by READ_CONTACTS, whose tip therefore stays null.
     */
    MPermission(String permission, Integer requestCode) {
        this.permission = permission;
        this.requestCode = requestCode;
    }

    MPermission(String permission, String tip, Integer requestCode) {
        this.permission = permission;
        this.tip = tip;
        this.requestCode = requestCode;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Code meant to match a permission request with its result.
     */
    public Integer getRequestCode() {
        return requestCode;
    }

    public String getTip() {
        return tip;
    }

}
