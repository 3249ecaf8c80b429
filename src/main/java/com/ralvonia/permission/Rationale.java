/*
 * Request.send creates one and passes it to RationaleListener.showRequestPermissionRationale.
 */
package com.ralvonia.permission;

/**
 * 申请前向用户说明理由时交给界面的控制：resume 继续向系统申请，cancel 放弃（按被拒绝处理）
 */
public interface Rationale extends Cancelable {

    void resume();
}
