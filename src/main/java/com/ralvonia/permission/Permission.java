/*
 * Fluent permission request: set the request code, permissions and rationale listener, then call
 * send.
 */
package com.ralvonia.permission;

import androidx.annotation.NonNull;

public interface Permission {

    @NonNull
    Permission requestCode(int requestCode);

    @NonNull
    Permission permission(String... permissions);

    @NonNull
    Permission rationale(RationaleListener listener);

    void send();
}
