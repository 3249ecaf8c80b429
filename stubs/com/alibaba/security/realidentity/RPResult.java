// Stand-in for the Aliyun real-identity SDK (com.alibaba.security.realidentity), not served by any registry.
package com.alibaba.security.realidentity;

/** The outcome of a real-name verification. */
public enum RPResult {
    /** Not verified. */
    AUDIT_NOT
}
