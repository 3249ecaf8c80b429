// Part of the backend stand-in: the short videos (VideoApi list, detail, addPlayNum on the combination host, under "feeds/").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of "shortVideos" (id, doctorId, title, videoUrl, coverImg, playNum ...), paged by page and
 * pageSize, one doctor's when doctorId is given (the signed-in doctor's for the doctor role); a play
 * counted is added to the video's playNum.
 */
final class ShortVideoEndpoints {

    private ShortVideoEndpoints() {
    }

    static void register() {
        // VideoApi.getVideoList: ?page&pageSize&userType&doctorId?, {records:[...]}; the doctor role (userType 1)
        // without a doctorId asks for the signed-in doctor's own videos
        Backend.register("GET", "feeds/combination/shortVideo/list", (request, state) -> {
            String doctorId = request.param("doctorId");
            if ((doctorId == null || doctorId.isEmpty()) && "1".equals(request.param("userType"))) {
                doctorId = state.requireDoctor(request).get("id").getAsString();
            }
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement element : state.list("shortVideos")) {
                JsonObject video = element.getAsJsonObject();
                if (doctorId == null || doctorId.isEmpty() || doctorId.equals(video.get("doctorId").getAsString())) {
                    videos.add(video);
                }
            }
            int pageSize = number(request.param("pageSize"), "pageSize", 10);
            int page = number(request.param("page"), "page", 1);
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(videos.size(), page * pageSize); i++) {
                records.add(videos.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("records", records);
            return result;
        });

        // VideoApi.queryVideoDetail: ?videoId
        Backend.register("GET", "feeds/combination/shortVideo/detail", (request, state) -> video(state, request.param("videoId")));

        // VideoApi.addPlayNum: {videoId}
        Backend.register("POST", "feeds/combination/shortVideo/addPlayNum", (request, state) -> {
            JsonObject video = video(state, request.param("videoId"));
            video.addProperty("playNum", (video.has("playNum") ? video.get("playNum").getAsInt() : 0) + 1);
            return null;
        });
    }

    private static JsonObject video(State state, String videoId) throws Backend.BusinessError {
        JsonObject video = videoId == null ? null : state.find("shortVideos", "id", videoId);
        if (video == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "视频不存在");
        }
        return video;
    }

    private static int number(String value, String name, int fallback) throws Backend.BusinessError {
        try {
            int number = value == null ? fallback : Integer.parseInt(value.trim());
            if (number < 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be positive");
            }
            return number;
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number");
        }
    }
}
