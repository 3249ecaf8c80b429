/*
 * Carries an identity-check count as two strings, the allowed limit and the number already used.
 * Nothing here parses or compares them, so callers must convert them.
 */
package cn.ralvonia.hospital.model;

/**
 * 身份认证验证次数
 */

public class IdentityCheckNum {

    private String checkNumLimit;

    private String useNum;

    public String getCheckNumLimit() {
        return checkNumLimit;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setCheckNumLimit(String checkNumLimit) {
        this.checkNumLimit = checkNumLimit;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }
}
