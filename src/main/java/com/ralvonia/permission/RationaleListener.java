/*
 * Request.send calls showRequestPermissionRationale; by default that calls showRationale, whose
 * default resumes, so overriding neither requests at once.
 */
package com.ralvonia.permission;

/**
 * 有权限曾被拒绝、需要先说明理由时回调；实现任一方法即可，不处理时直接继续申请
 */
public interface RationaleListener {

    default void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        showRationale(requestCode, rationale);
    }

    default void showRationale(int requestCode, Rationale rationale) {
        rationale.resume();
    }
}
