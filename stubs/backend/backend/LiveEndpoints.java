// Part of the backend stand-in: live lectures (LiveAPi, LiveBffAPi, LiveService on the main host; the doctor's own lives of HospitalService).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lectures of "lives" (liveId, doctorId, liveTitle, liveStatus 0 before / 1 living / 2 ended /
 * 3 replay, playbackUrl, vssRoomId ...), the list tabs' order of "liveLabelOrder", the viewers
 * registered in "liveUsers", the agreements the doctor signed in "protocolSigns".
 */
final class LiveEndpoints {

    private LiveEndpoints() {
    }

    static void register() {
        // LiveAPi.liveLabelOrder: the list tabs, as live statuses in their order
        Backend.register("GET", "live/webinar/labelOrder", (request, state) -> state.list("liveLabelOrder"));

        // LiveAPi.liveList: {page, pageSize, status:[...]}, the lectures of those statuses, page by page
        Backend.register("POST", "live/webinar/list", (request, state) -> {
            JsonObject body = request.json();
            Set<Integer> statuses = new HashSet<>();
            if (body != null && body.has("status") && body.get("status").isJsonArray()) {
                for (JsonElement status : body.getAsJsonArray("status")) {
                    statuses.add(status.getAsInt());
                }
            }
            List<JsonObject> lives = new ArrayList<>();
            for (JsonElement element : state.list("lives")) {
                JsonObject live = element.getAsJsonObject();
                if (statuses.isEmpty() || statuses.contains(live.get("liveStatus").getAsInt())) {
                    lives.add(live);
                }
            }
            return page(lives, request);
        });

        // LiveAPi.getLiveInfo / LiveService.getLiveDetail / HospitalService.getLiveDetail and the bff path
        // of LiveBffAPi / BffLiveService: ?webinarId
        Backend.register("GET", "live/webinar/detail", (request, state) -> live(state, request.param("webinarId")));
        Backend.register("GET", "bff/live/webinar/detail", (request, state) -> live(state, request.param("webinarId")));

        // LiveAPi.liveUserRegister: {userId, nickName?}, the viewer kept once; answers the user id
        Backend.register("POST", "live/user/register", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || userId.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "userId missing");
            }
            if (state.find("liveUsers", "userId", userId) == null) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", userId);
                user.addProperty("nickName", request.param("nickName"));
                state.add("liveUsers", user);
            }
            return userId;
        });

        // HospitalService.listMyLives / HospitalApi.getLiveList: ?page&pageSize, the signed-in doctor's lectures
        Backend.register("GET", "live/webinar/myLive", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            return page(state.where("lives", "doctorId", doctor.get("id").getAsString()), request);
        });

        // HospitalService.getLiveToken: a new push token for the signed-in doctor, kept in "liveTokens"
        Backend.register("GET", "live/token/obtainToken", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject token = new JsonObject();
            token.addProperty("doctorId", doctor.get("id").getAsString());
            token.addProperty("token", java.util.UUID.randomUUID().toString().replace("-", ""));
            state.add("liveTokens", token);
            return token.get("token").getAsString();
        });

        // HospitalService.getProtocolStatus: ?type (1: the live portrait-right agreement); protocolState 1
        // while the signed-in doctor has not signed it, signState 1 once signed
        Backend.register("GET", "user/api/protocol/getProtocolStatus", (request, state) -> {
            JsonObject sign = protocolSign(state, state.requireDoctor(request), request.param("type"));
            JsonObject status = new JsonObject();
            status.addProperty("protocolState", sign == null ? 1 : 0);
            status.addProperty("signState", sign == null ? 0 : 1);
            status.add("signTime", sign == null ? null : sign.get("signTime"));
            return status;
        });

        // HospitalService.signProtocol: ?type, the signed-in doctor signs the agreement of that type
        Backend.register("GET", "user/api/protocol/signProtocol", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String type = request.param("type") == null ? "" : request.param("type");
            if (protocolSign(state, doctor, type) == null) {
                JsonObject sign = new JsonObject();
                sign.addProperty("doctorId", doctor.get("id").getAsString());
                sign.addProperty("type", type);
                sign.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
                state.add("protocolSigns", sign);
            }
            return true;
        });

        // HospitalService.changeLiveStatus: {liveId, status}, one of the doctor's own lectures
        Backend.register("POST", "live/webinar/changeStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject live = live(state, request.param("liveId"));
            if (!doctor.get("id").getAsString().equals(live.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "not the doctor's live");
            }
            live.addProperty("liveStatus", number(request.param("status"), "status", 0));
            return live;
        });
    }

    private static JsonObject live(State state, String webinarId) throws Backend.BusinessError {
        JsonObject live = webinarId == null ? null : state.find("lives", "liveId", webinarId);
        if (live == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "直播不存在");
        }
        return live;
    }

    private static JsonObject protocolSign(State state, JsonObject doctor, String type) {
        for (JsonObject sign : state.where("protocolSigns", "doctorId", doctor.get("id").getAsString())) {
            if (sign.get("type").getAsString().equals(type == null ? "" : type)) {
                return sign;
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> items, Request request) throws Backend.BusinessError {
        int pageSize = number(request.param("pageSize"), "pageSize", 10);
        int page = number(request.param("page"), "page", 1);
        if (pageSize < 1 || page < 1) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "page and pageSize must be positive");
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static int number(String value, String name, int fallback) throws Backend.BusinessError {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number");
        }
    }
}
