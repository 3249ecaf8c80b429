/*
 * Carries push-service credentials as plain strings: an app id, key and secret under the mi
 * prefix, and a key and secret under the huawei prefix. Each has a getter and setter. The fields
 * are package-private, so classes in this package can also read and write them directly.
 */
package com.jk.imlib.bean;

public class PushInfo {

    String miAppId;
    String miKey;
    String miAppSecret;
    String huaweiKey;
    String huaweiSecret;

    public String getMiAppId() {
        return miAppId;
    }

    public void setMiAppId(String miAppId) {
        this.miAppId = miAppId;
    }

    public String getMiKey() {
        return miKey;
    }

    public void setMiKey(String miKey) {
        this.miKey = miKey;
    }

    public String getMiAppSecret() {
        return miAppSecret;
    }

    public void setMiAppSecret(String miAppSecret) {
        this.miAppSecret = miAppSecret;
    }

    public String getHuaweiKey() {
        return huaweiKey;
    }

    public void setHuaweiKey(String huaweiKey) {
        this.huaweiKey = huaweiKey;
    }

    public String getHuaweiSecret() {
        return huaweiSecret;
    }

    public void setHuaweiSecret(String huaweiSecret) {
        this.huaweiSecret = huaweiSecret;
    }
}
