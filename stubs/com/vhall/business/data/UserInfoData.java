// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The viewer's user info, passed to the SDK as JSON. */
public class UserInfoData {
    private final String userId;
    private final String nickName;
    private final String avatar;
    private final String role;
    private final String type;
    private final String device;
    private final String status;

    public UserInfoData(String userId, String nickName, String avatar, String role, String type, String device,
                        String status) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.role = role;
        this.type = type;
        this.device = device;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }

    public String getType() {
        return type;
    }

    public String getDevice() {
        return device;
    }

    public String getStatus() {
        return status;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("nick_name", nickName);
            json.put("avatar", avatar);
            json.put("role", role);
            json.put("type", type);
            json.put("device", device);
            json.put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
