// Part of the backend stand-in: voice calls (AudioCallApi on the main host, under "im/api/audioCall/").
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The RTC uids of users ("callUids"), the channel tokens handed out ("callTokens") and the calls
 * ("calls": channelName, doctorId, status inviting / connected / ended, remoteUid); a call may last
 * the minutes of "audioCall".limitMinutes.
 */
final class CallEndpoints {

    private CallEndpoints() {
    }

    static void register() {
        // AudioCallApi.getUid: ?userId, the user's numeric RTC uid, the same on every ask
        Backend.register("GET", "im/api/audioCall/uid", (request, state) -> {
            String userId = required(request, "userId");
            JsonObject mapping = state.find("callUids", "userId", userId);
            if (mapping == null) {
                mapping = new JsonObject();
                mapping.addProperty("userId", userId);
                mapping.addProperty("uid", String.valueOf(10000 + state.list("callUids").size()));
                state.add("callUids", mapping);
            }
            return mapping.get("uid").getAsString();
        });

        // AudioCallApi.getToken: ?channelName&uid, a new token of the channel for that uid
        Backend.register("GET", "im/api/audioCall/token", (request, state) -> {
            JsonObject token = new JsonObject();
            token.addProperty("channelName", required(request, "channelName"));
            token.addProperty("uid", required(request, "uid"));
            token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            state.add("callTokens", token);
            return token.get("token").getAsString();
        });

        // AudioCallApi.invite: {channelName, doctorId}, the call starts ringing; answers its minutes
        Backend.register("POST", "im/api/audioCall/invite", (request, state) -> {
            JsonObject call = new JsonObject();
            call.addProperty("channelName", required(request, "channelName"));
            call.addProperty("doctorId", required(request, "doctorId"));
            call.addProperty("status", "inviting");
            state.add("calls", call);
            JsonObject settings = state.object("audioCall");
            return settings.has("limitMinutes") ? settings.get("limitMinutes").getAsString() : "20";
        });

        // AudioCallApi.join: {channelName, doctorId, uid, ...}, the other side joined
        Backend.register("POST", "im/api/audioCall/join", (request, state) -> {
            JsonObject call = call(state, request);
            call.addProperty("status", "connected");
            call.addProperty("remoteUid", request.param("uid"));
            return null;
        });

        // AudioCallApi.end: {channelName, doctorId, uid}
        Backend.register("POST", "im/api/audioCall/end", (request, state) -> {
            call(state, request).addProperty("status", "ended");
            return null;
        });
    }

    private static JsonObject call(State state, Request request) throws Backend.BusinessError {
        String channelName = required(request, "channelName");
        JsonObject found = null;
        for (JsonObject call : state.where("calls", "channelName", channelName)) {
            found = call;  // the latest call of the channel
        }
        if (found == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no call in channel " + channelName);
        }
        return found;
    }

    private static String required(Request request, String name) throws Backend.BusinessError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " missing");
        }
        return value;
    }
}
