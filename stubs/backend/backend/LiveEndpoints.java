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
 * registered in "liveUsers".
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

        // HospitalService.getLiveToken: a push token for the signed-in doctor
        Backend.register("GET", "live/token/obtainToken", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            return "live-" + doctor.get("id").getAsString() + "-" + request.token();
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
