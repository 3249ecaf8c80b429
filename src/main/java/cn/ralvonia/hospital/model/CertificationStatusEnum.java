/*
 * Maps each certification state to the int code returned by getStatus. The codes skip 4 to 6, so
 * code and ordinal differ: CERTIFICATING_HALF has ordinal 3 but status 7. Turning a code into a
 * constant must therefore match on getStatus, never on ordinal().
 */
package cn.ralvonia.hospital.model;

public enum CertificationStatusEnum {
    /**
     * 未认证
     */
    UN_CERTIFIED(1),
    /**
     * 认证中
     */
    CERTIFICAT_ING(2),
    /***
     * 已认证
     */
    CERTIFICAT_ED(3),
    /**
     * 半认证
     */
    CERTIFICATING_HALF(7);

    private int status;

    CertificationStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
