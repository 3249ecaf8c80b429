/*
 * Receives a request's code with its granted or denied permissions.
 */
package com.ralvonia.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);


    void onFailed(int requestCode, List<String> deniedPermissions);
}
