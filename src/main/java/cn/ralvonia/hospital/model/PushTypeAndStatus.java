package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * The doctor's push channel and push switch as the server keeps them: pushType names the channel
 * (a PushManagerService Target), status is 1 when pushes are on.
 */
public class PushTypeAndStatus implements Serializable {
    private String pushType;
    private int status;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
