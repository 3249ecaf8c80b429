/*
 * Holds a protocol state, a sign state and a sign time, and derives from the protocol state
 * whether a dialog should show.
 */
package cn.ralvonia.hospital.model;

public class ProtocolStatusModel {

    private int protocolState;
    private int signState;
    private String signTime;

    public int getProtocolState() {
        return protocolState;
    }

    public void setProtocolState(int protocolState) {
        this.protocolState = protocolState;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * True only when protocolState is 1; signState and signTime do not affect the result.
     */
    public boolean isDialogShow() {
        return (protocolState == 1);
    }

}
