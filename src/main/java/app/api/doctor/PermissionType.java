/*
 * Deprecated enum that pairs an Android permission name with an integer code. Two of its three
 * constants also carry a description.
 */
package app.api.doctor;

import android.Manifest;

@Deprecated
public enum PermissionType {
    /**
     * Built with the two-argument constructor, so getDescription returns null for this constant.
     */
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, 100),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "通过当前定位信息获取城市ID", 110),
    CAMERA(Manifest.permission.CAMERA, "拍照", 120),
    ;

    private String permission;

    private String description;

    private Integer code;

    PermissionType(String permission, Integer code) {
        this.permission = permission;
        this.code = code;

    }

    PermissionType(String permission, String description, Integer code) {
        this.permission = permission;
        this.description = description;
        this.code = code;

    }

    public String getPermission() {
        return permission;
    }

    /**
     * The codes 100, 110 and 120 are distinct, so each constant can be told apart by its code.
     */
    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

}
