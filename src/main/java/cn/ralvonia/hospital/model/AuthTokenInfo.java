/*
 * Holds the result of a verification token request: an id, an int count for the daily face
 * recognition limit, and a token string used for SDK initialisation. A plain holder with getters
 * and setters and no validation.
 */
package cn.ralvonia.hospital.model;

public class AuthTokenInfo {
    /**
     * 认证id
     */
    private String bizId;
    /**
     * 人脸识别是否超过当天的次数
     */
    private int    limitNum;
    /**
     * ali sdk初始化
     */
    private String verifyToken;

    public String getBizId() {
        return bizId;
    }

    /**
     * Defaults to 0 when the response does not set it.
     */
    public int getLimitNum() {
        return limitNum;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
