// Part of the backend stand-in: the message-centre and push-device endpoints (MessageApi / BaseApi, main host + "base/").
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in doctor's notices ("messages", each in a group of "messageGroups"), read marks, push
 * switches ("pushSwitches") and push devices ("pushDevices"). A pull gives the groups with the
 * notices that took effect after the client's last pull, and the server time as the next cursor.
 */
final class MessageEndpoints {

    /** Push channel the stand-in assigns, by the name the app's Target reads it under. */
    static final String PUSH_TYPE = "JPUSH";

    private MessageEndpoints() {
    }

    static void register() {
        // MessageApi.getGroupAndMessages: groups with the notices newer than lastPullTime
        Backend.register("GET", "base/messageInfo/getGroupAndMessage", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long since = longParam(request, "lastPullTime", -1);
            JsonArray groups = new JsonArray();
            for (JsonElement element : state.list("messageGroups")) {
                JsonObject group = element.getAsJsonObject().deepCopy();
                JsonArray infoList = new JsonArray();
                int unread = 0;
                for (JsonObject message : state.where("messages", "groupCode", group.get("groupCode").getAsString())) {
                    if (!doctorId.equals(text(message, "doctorId"))) {
                        continue;
                    }
                    if (message.get("effectiveTime").getAsLong() > since) {
                        infoList.add(message);
                    }
                    if (!message.has("isRead") || !message.get("isRead").getAsBoolean()) {
                        unread++;
                    }
                }
                group.add("infoList", infoList);
                group.addProperty("unReadMessageNum", unread);
                group.addProperty("groupBadge", unread > 0 ? 1 : 0);
                group.addProperty("isRead", unread == 0);
                groups.add(group);
            }
            JsonObject result = new JsonObject();
            result.add("groupList", groups);
            result.addProperty("sysTime", System.currentTimeMillis());
            return result;
        });

        // MessageApi.getHomePageRemind: how many of the doctor's notices took effect after lastPullTime
        Backend.register("GET", "base/messageInfo/homePageRemind", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long since = longParam(request, "lastPullTime", -1);
            int count = 0;
            for (JsonObject message : state.where("messages", "doctorId", doctorId)) {
                if (message.get("effectiveTime").getAsLong() > since) {
                    count++;
                }
            }
            return count;
        });

        // MessageApi.getMessageGroups
        Backend.register("GET", "base/messageInfo/getGroup", (request, state) -> {
            state.requireDoctor(request);
            return state.list("messageGroups");
        });

        // MessageApi.listPageByGroup: one page (1-based) of a group's notices, newest first
        Backend.register("GET", "base/messageInfo/listPageByGroup", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String groupCode = request.param("groupCode");
            int page = (int) Math.max(1, longParam(request, "page", 1));
            int limit = (int) Math.max(1, longParam(request, "limit", 20));
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonObject message : state.where("messages", "groupCode", groupCode == null ? "" : groupCode)) {
                if (doctorId.equals(text(message, "doctorId"))) {
                    mine.add(message);
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonArray infoList = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                infoList.add(mine.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("infoList", infoList);
            result.addProperty("sysTime", System.currentTimeMillis());
            return result;
        });

        // MessageApi.getMessageDetail: the doctor's notice by id, marked read
        Backend.register("GET", "base/messageInfo/detail", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject message = state.find("messages", "id", String.valueOf(longParam(request, "msgId", -1)));
            if (message == null || !doctorId.equals(text(message, "doctorId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "消息不存在");
            }
            message.addProperty("isRead", true);
            return message;
        });

        // MessageApi.getPushSwitches: the doctor's switch of each business type (the message centre's is bizType 0, status 1 is on)
        Backend.register("GET", "base/pushMessage/getSwitchs", (request, state) ->
                state.where("pushSwitches", "doctorId", state.requireDoctor(request).get("id").getAsString()));

        // MessageApi.updateSwitches / BaseApi.updateSwitchs: {"list": [{bizType, status}]}
        Backend.register("POST", "base/pushMessage/updateSwitchs", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            if (body == null || !body.has("list") || !body.get("list").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "list required");
            }
            for (JsonElement element : body.getAsJsonArray("list")) {
                String bizType = text(element.getAsJsonObject(), "bizType");
                String status = text(element.getAsJsonObject(), "status");
                if (bizType.isEmpty() || status.isEmpty()) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "bizType and status required");
                }
                JsonObject found = null;
                for (JsonObject item : state.where("pushSwitches", "doctorId", doctorId)) {
                    if (bizType.equals(text(item, "bizType"))) {
                        found = item;
                    }
                }
                if (found == null) {
                    found = new JsonObject();
                    found.addProperty("doctorId", doctorId);
                    found.addProperty("bizType", Integer.parseInt(bizType));
                    state.add("pushSwitches", found);
                }
                found.addProperty("status", Integer.parseInt(status));
            }
            return null;
        });

        // BaseApi/MessageApi getPushTypeAndSwitch: the channel and whether push is on (status 1) for the doctor
        Backend.register("GET", "base/pushMessage/getPushTypeAndSwitch", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int status = 1;
            for (JsonObject item : state.where("pushSwitches", "doctorId", doctorId)) {
                if ("0".equals(text(item, "bizType"))) {
                    status = item.get("status").getAsInt();
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("pushType", PUSH_TYPE);
            result.addProperty("status", status);
            return result;
        });

        // MessageApi.getPushType
        Backend.register("GET", "base/pushMessage/getPushType", (request, state) -> {
            state.requireDoctor(request);
            JsonObject result = new JsonObject();
            result.addProperty("pushType", PUSH_TYPE);
            return result;
        });

        // registDevice {deviceToken, pushType, regId}: binds the device to the signed-in doctor
        Backend.register("POST", "base/pushMessage/registDevice", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String regId = request.param("regId");
            if (regId == null || regId.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "regId required");
            }
            JsonObject device = state.find("pushDevices", "regId", regId);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("regId", regId);
                state.add("pushDevices", device);
            }
            device.addProperty("doctorId", doctorId);
            device.addProperty("pushType", request.param("pushType"));
            return null;
        });

        // logoutDevice {regId}: unbinds the device from the doctor the headers name
        Backend.register("POST", "base/pushMessage/logoutDevice", (request, state) -> {
            state.requireDoctor(request);
            JsonObject device = state.find("pushDevices", "regId", String.valueOf(request.param("regId")));
            if (device != null) {
                state.list("pushDevices").remove(device);
            }
            return null;
        });
    }

    private static long longParam(Request request, String name, long fallback) {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
