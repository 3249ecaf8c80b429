// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry.
package com.igexin.sdk.message;

import java.io.Serializable;

/** The result of a push command: a plain holder. */
public class GTCmdMessage implements Serializable {
    private String appid;
    private String pkgName;
    private String clientId;
    private int action;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
