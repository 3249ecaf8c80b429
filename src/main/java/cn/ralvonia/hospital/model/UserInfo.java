/*
 * Holds the signed-in user's id, phone, token and the userBusinessStauts text, each stored and
 * returned as set with no checks.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UserInfo implements Serializable {
    private String userBusinessStauts;
    private String userId;
    private String userPhone;
    /**
     * userToken is a plain field of a Serializable object, so it goes wherever the instance is
     * serialized.
     */
    private String userToken;

    public String getUserBusinessStauts() {
        return userBusinessStauts;
    }

    public void setUserBusinessStauts(String userBusinessStauts) {
        this.userBusinessStauts = userBusinessStauts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

}
