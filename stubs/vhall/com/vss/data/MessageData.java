// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.data;

/**
 * One room message: its type ("Join", "Leave", "service_im", "service_custom" ...), its body
 * (getT: a VssMessageChatData for chat and custom messages, an org.json.JSONObject for Join and
 * Leave) and its IM envelope. A plain holder.
 */
public class MessageData {
    private String type;
    private Object t;
    private ImMessageInfo imMessageInfo;

    public MessageData() {
    }

    public MessageData(String type, Object t, ImMessageInfo imMessageInfo) {
        this.type = type;
        this.t = t;
        this.imMessageInfo = imMessageInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getT() {
        return t;
    }

    public void setT(Object t) {
        this.t = t;
    }

    public ImMessageInfo getImMessageInfo() {
        return imMessageInfo;
    }

    public void setImMessageInfo(ImMessageInfo imMessageInfo) {
        this.imMessageInfo = imMessageInfo;
    }

    /** The IM envelope: sender, URL-encoded sender context and the room's viewer count. */
    public static class ImMessageInfo {
        private String sender_id;
        private String context;
        private int pv;

        public ImMessageInfo() {
        }

        public ImMessageInfo(String sender_id, String context, int pv) {
            this.sender_id = sender_id;
            this.context = context;
            this.pv = pv;
        }

        public String getSender_id() {
            return sender_id;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }
    }
}
