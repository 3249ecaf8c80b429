// Stand-in for the Aliyun real-identity SDK (com.alibaba.security.realidentity), not served by any registry.
package com.alibaba.security.realidentity;

/** Told the outcome of RPVerify.start. */
public abstract class RPEventListener {
    public abstract void onFinish(RPResult auditResult, String code, String msg);
}
