/*
 * Pairs a numeric response code with the reminder flags. checkInfo stays null until setCheckInfo
 * assigns it, so it must be checked before calling haveNewRemind on it.
 */
package cn.ralvonia.hospital.model;

public class PrescriptionRemindResp {
    private PrescriptionRemind checkInfo;
    private int code;

    public PrescriptionRemind getCheckInfo() {
        return checkInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCheckInfo(PrescriptionRemind checkInfo) {
        this.checkInfo = checkInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
