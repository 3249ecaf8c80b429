// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.data;

/** A room as entering it reports it: a plain holder. */
public class ResponseRoomInfo {
    private String room_id;
    private String paas_access_token;
    private ResponseUserStatus userStatus;
    private Attributes attributes;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getPaas_access_token() {
        return paas_access_token;
    }

    public void setPaas_access_token(String paas_access_token) {
        this.paas_access_token = paas_access_token;
    }

    public ResponseUserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(ResponseUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /** Room-wide settings. */
    public static class Attributes {
        private String all_banned;

        public String getAll_banned() {
            return all_banned;
        }

        public void setAll_banned(String all_banned) {
            this.all_banned = all_banned;
        }
    }
}
