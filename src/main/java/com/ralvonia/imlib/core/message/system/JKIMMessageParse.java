/*
 * Codec for one long-connection packet that holds its op, seq and body between calls. pack()
 * builds bytes from these fields, and unpack() overwrites them from bytes. The body's type follows
 * the op: a JKIMMessage for chat and received packets, a Gson-mapped object for login and reply, a
 * Number for login result and sync times, and nothing otherwise. Chat bodies go through
 * packMessage and unpackMessage for the binary inner header and the json wrap. The holder's shared
 * Gson does all json work.
 */
package com.ralvonia.imlib.core.message.system;

import com.google.gson.reflect.TypeToken;
import com.ralvonia.imlib.core.JKIMBytePacket;
import com.ralvonia.imlib.core.JKIMMessageHolder;
import com.ralvonia.imlib.model.BaseResponse;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMMessageContentWrap;
import com.ralvonia.imlib.model.JKIMMessageReply;
import com.ralvonia.imlib.utils.ConstantValues;
import com.ralvonia.imlib.utils.MessageUtils;

import java.nio.charset.Charset;

/**
 * 长连接上的一个包. 外层包头 16 字节(大端): 包长(含包头) int32, 包头长 int16, 版本 int16, op int32, seq int32.
 * 聊天消息(op 4)与收到回执(op 200)在包头后另有 35 字节的内层头: 消息 id int64, 发送者 mid int64,
 * 接收者 mid int64, 接收时间(服务端秒) int64, 会话类型 int8, cmd int8, flag int8; 其后为
 * JKIMMessageContentWrap 的 json. 登录(op 7)与回执(op 5)的包体为 json, 登录结果(op 8)为 int32 状态,
 * 同步请求(op 19)与同步结束(op 21)为 int64 秒, 其余 op 无包体.
 */
public class JKIMMessageParse {

    public static final long OP_HEARTBEAT = 2L;
    public static final long OP_HEARTBEAT_REPLY = 3L;
    public static final long OP_MESSAGE = 4L;
    public static final long OP_MESSAGE_REPLY = 5L;
    public static final long OP_AUTH = 7L;
    public static final long OP_AUTH_REPLY = 8L;
    public static final long OP_KICK_OUT = 18L;
    public static final long OP_SYNC = 19L;
    public static final long OP_SYNC_BEGIN = 20L;
    public static final long OP_SYNC_END = 21L;
    public static final long OP_MESSAGE_RECEIVED = 200L;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public long op;
    public int seq;
    /**
     * Set only when a chat or received packet is unpacked, to that message's msgId; other packets
     * leave the earlier value.
     */
    public long clientMsgId;
    public Object body;

    public long getClientMsgId() {
        return clientMsgId;
    }

    /**
     * 按 op 编码包体; 包体不合该 op 时返回 null
     */
    public byte[] pack() {
        byte[] payload;
        // For these ops, a body that is not a message yields null rather than an empty packet.
        if (op == OP_MESSAGE || op == OP_MESSAGE_RECEIVED) {
            if (!(body instanceof JKIMMessage)) {
                return null;
            }
            // Only chat packets carry json content; received packets send just the 35-byte inner
            // header.
            payload = packMessage((JKIMMessage) body, op == OP_MESSAGE);
        } else if (op == OP_AUTH || op == OP_MESSAGE_REPLY) {
            // A null body gives an empty payload, not the json text null.
            payload = body == null ? new byte[0] : JKIMMessageHolder.getInstance().getGson().toJson(body).getBytes(UTF8);
        } else if (op == OP_AUTH_REPLY) {
            payload = new byte[4];
            // The body must be a Number here; any other type throws ClassCastException.
            JKIMBytePacket.writeInt32(body == null ? 0 : ((Number) body).intValue(), payload, 0);
        } else if (op == OP_SYNC || op == OP_SYNC_END) {
            payload = new byte[8];
            // The Number is written unchanged as int64, and a null body sends 0.
            JKIMBytePacket.writeInt64(body == null ? 0 : ((Number) body).longValue(), payload, 0);
        } else {
            payload = new byte[0];
        }
        int outer = ConstantValues.OUTER_HEADER_LENGTH;
        byte[] packet = new byte[outer + payload.length];
        // The length field counts the header too. For example, an op 19 packet with the 16-byte
        // header is 16 plus 8, or 24 bytes.
        JKIMBytePacket.writeInt32(packet.length, packet, 0);
        JKIMBytePacket.writeInt16((short) outer, packet, 4);
        JKIMBytePacket.writeInt16((short) ConstantValues.VERSION, packet, 6);
        JKIMBytePacket.writeInt32((int) op, packet, 8);
        JKIMBytePacket.writeInt32(seq, packet, 12);
        System.arraycopy(payload, 0, packet, outer, payload.length);
        return packet;
    }

    private byte[] packMessage(JKIMMessage message, boolean withContent) {
        byte[] content = new byte[0];
        if (withContent) {
            if (message.getContent() == null && message.getMessageContent() != null) {
                // When only the parsed content is set, the holder handles the message first, and
                // content and tag are read from it only after that.
                JKIMMessageHolder.getInstance().handleMessage(message);
            }
            JKIMMessageContentWrap wrap = new JKIMMessageContentWrap(message.getContent(), message.getContentObjTag(), message.getTarget());
            content = JKIMMessageHolder.getInstance().getGson().toJson(wrap).getBytes(UTF8);
        }
        int inner = ConstantValues.INNER_HEADER_LENGTH;
        byte[] payload = new byte[inner + content.length];
        JKIMBytePacket.writeInt64(message.getMsgId(), payload, 0);
        JKIMBytePacket.writeInt64(message.getFromMid(), payload, 8);
        JKIMBytePacket.writeInt64(message.getToMid(), payload, 16);
        JKIMBytePacket.writeInt64(MessageUtils.clientTimestampToServer(message.getRecvTime()), payload, 24);
        // Type, cmd and flag are truncated to one byte each, and a null type goes out as 0.
        payload[32] = (byte) (message.getType() == null ? 0 : message.getType().getValue());
        payload[33] = (byte) message.getCmd();
        payload[34] = (byte) message.getFlag();
        System.arraycopy(content, 0, payload, inner, content.length);
        return payload;
    }

    /**
     * 解出一个完整的包(含 4 字节包长); 包头或包体不合法时返回 false
     */
    public boolean unpack(byte[] packet) {
        if (packet == null || packet.length < ConstantValues.OUTER_HEADER_LENGTH) {
            return false;
        }
        int headerLength = JKIMBytePacket.readInt16(packet, 4);
        // The mask keeps op non-negative, so an op field of -1 reads as 4294967295 and matches no
        // constant.
        op = JKIMBytePacket.readInt32(packet, 8) & 0xffffffffL;
        seq = JKIMBytePacket.readInt32(packet, 12);
        // op and seq are already set before this check, so a false return here leaves them updated
        // while body keeps its earlier value. A negative int16 header length also fails here.
        if (headerLength < ConstantValues.OUTER_HEADER_LENGTH || headerLength > packet.length) {
            return false;
        }
        // The body starts at the declared header length, so header bytes beyond 16 are skipped.
        // The length field at offset 0 is not consulted, so the array must hold exactly one
        // packet.
        int offset = headerLength;
        int length = packet.length - offset;
        try {
            if (op == OP_AUTH_REPLY) {
                // A body shorter than 4 bytes yields -1 as the status.
                body = length >= 4 ? JKIMBytePacket.readInt32(packet, offset) : -1;
            } else if (op == OP_SYNC || op == OP_SYNC_END) {
                long seconds = length >= 8 ? JKIMBytePacket.readInt64(packet, offset) : 0L;
                // Only sync-end is converted to client time; a sync request keeps raw server
                // seconds.
                body = op == OP_SYNC_END ? MessageUtils.serverTimestampToClient(seconds) : seconds;
            } else if (op == OP_MESSAGE_REPLY) {
                // An empty body makes Gson return null, and the call still returns true.
                body = JKIMMessageHolder.getInstance().getGson().fromJson(new String(packet, offset, length, UTF8),
                        new TypeToken<BaseResponse<JKIMMessageReply>>() {
                        }.getType());
            } else if (op == OP_AUTH) {
                body = JKIMMessageHolder.getInstance().getGson().fromJson(new String(packet, offset, length, UTF8),
                        JKIMAuthenticationToken.class);
            } else if (op == OP_MESSAGE || op == OP_MESSAGE_RECEIVED) {
                // A body too short to hold the inner header is rejected without touching body.
                if (length < ConstantValues.INNER_HEADER_LENGTH) {
                    return false;
                }
                body = unpackMessage(packet, offset, length);
                clientMsgId = ((JKIMMessage) body).getMsgId();
            } else {
                body = null;
            }
        } catch (RuntimeException e) {
            // Catches Gson parse errors and out-of-range reads from a malformed packet, and clears
            // body.
            body = null;
            return false;
        }
        return true;
    }

    private JKIMMessage unpackMessage(byte[] packet, int offset, int length) {
        JKIMMessage message = new JKIMMessage();
        message.setMsgId(JKIMBytePacket.readInt64(packet, offset));
        message.setFromMid(JKIMBytePacket.readInt64(packet, offset + 8));
        message.setToMid(JKIMBytePacket.readInt64(packet, offset + 16));
        // Converts server seconds back into client time, the reverse of packMessage.
        message.setRecvTime(MessageUtils.serverTimestampToClient(JKIMBytePacket.readInt64(packet, offset + 24)));
        // Bytes are signed, so a type, cmd or flag byte above 127 arrives negative.
        message.setType(ConversationType.setValue(packet[offset + 32]));
        message.setCmd(packet[offset + 33]);
        message.setFlag(packet[offset + 34]);
        int contentLength = length - ConstantValues.INNER_HEADER_LENGTH;
        // A packet with only the inner header, such as a received packet, leaves content, tag and
        // target null.
        if (contentLength > 0) {
            String json = new String(packet, offset + ConstantValues.INNER_HEADER_LENGTH, contentLength, UTF8);
            JKIMMessageContentWrap wrap = JKIMMessageHolder.getInstance().getGson().fromJson(json, JKIMMessageContentWrap.class);
            // Gson returns null for an empty or whitespace-only json string, which leaves those
            // fields unset.
            if (wrap != null) {
                message.setContent(wrap.getContent());
                message.setContentObjTag(wrap.getContentObjTag());
                message.setTarget(wrap.getTarget());
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "JKIMMessageParse{op=" + op + ", clientMsgId=" + clientMsgId + ", body=" + body + "}";
    }
}
