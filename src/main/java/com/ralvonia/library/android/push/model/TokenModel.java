/*
 * Holds one push token together with the Target channel it belongs to, as two plain mutable fields
 * with no checks, either of which may be null.
 */
package com.ralvonia.library.android.push.model;

import com.ralvonia.library.android.push.utils.Target;

public class TokenModel {

    private String token;
    private Target target;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
