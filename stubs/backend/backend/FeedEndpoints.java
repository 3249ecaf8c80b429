// Part of the backend stand-in: the health headline feed (app/feeds BannerApi on the base host; DoctorApi on the combination host, under "feeds/";
// its likes and shares; LiveAPi followDoctor / unFollowDoctor).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The headline tab's columns and the feed items of "feeds", paged by page/limit (recommend) or by
 * the time axis (a column's, the followed doctors', newest first). A follow is kept in "attentions" (doctorId, idolId,
 * idolName); each item comes back with isFollow of the signed-in doctor.
 */
final class FeedEndpoints {

    private FeedEndpoints() {
    }

    static void register() {
        registerOperations();

        // BannerApi.listContentLabels: the headline tab's columns, in their order
        Backend.register("GET", "cms/contentLabel/listContentLabel", (request, state) -> state.list("contentLabels"));

        // BannerApi.listBanners, listLegacyBanners, HospitalService.listHomeBanners: the banners of a position
        Backend.Handler banners = (request, state) -> {
            JsonArray result = new JsonArray();
            state.where("banners", "positionCode", request.param("positionCode")).forEach(result::add);
            return FileEndpoints.addressed(result);
        };
        Backend.register("GET", "base/v2/banner/list", banners);
        Backend.register("GET", "base/banner/list", banners);

        // DoctorApi.listLiving: the items being broadcast live
        Backend.register("GET", "feeds/combination/doctor/feeds/getLivingContent", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            return marked(state, doctor, state.where("feeds", "living", "true"));
        });

        // DoctorApi.listRecommended: ?limit&page&sex, every item, page by page
        Backend.register("GET", "feeds/combination/doctor/feeds/recommendList", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            return page(state, doctor, all(state), request);
        });

        // DoctorApi.listNav: ?nav (the column's labelCode)&timeAxisNext, the column's items older than the cursor
        Backend.register("GET", "feeds/combination/doctor/feeds/navList", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            return marked(state, doctor, olderThanCursor(request, state.where("feeds", "labelCode", request.param("nav"))));
        });

        // DoctorApi.listFollowed: ?timeAxisNext, the followed doctors' items older than the cursor
        Backend.register("GET", "feeds/combination/doctor/feeds/followList", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : all(state)) {
                if (follows(state, doctor, text(item, "doctorId"))) {
                    items.add(item);
                }
            }
            return marked(state, doctor, olderThanCursor(request, items));
        });

        // DoctorApi.listDoctorContent: ?doctorIds&limit&page, the items of those doctors (a home page's 动态), newest first
        Backend.register("GET", "feeds/combination/doctor/feeds/doctorContent", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            List<String> doctorIds = java.util.Arrays.asList(String.valueOf(request.param("doctorIds")).split(","));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : all(state)) {
                if (doctorIds.contains(text(item, "doctorId"))) {
                    items.add(item);
                }
            }
            items.sort((a, b) -> Long.compare(b.get("timeAxis").getAsLong(), a.get("timeAxis").getAsLong()));
            return page(state, doctor, items, request);
        });

        // DoctorApi.addAttention: {idolId, idolName}
        Backend.register("POST", "feeds/combination/doctor/attention/add", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String idolId = requireIdol(request);
            if (follows(state, doctor, idolId)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "已关注");
            }
            JsonObject attention = new JsonObject();
            attention.addProperty("doctorId", text(doctor, "id"));
            attention.addProperty("idolId", idolId);
            attention.addProperty("idolName", request.param("idolName"));
            state.add("attentions", attention);
            return null;
        });

        // DoctorApi.removeAttention: {idolId}
        Backend.register("POST", "feeds/combination/doctor/attention/remove", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject attention = attention(state, doctor, requireIdol(request));
            if (attention == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "未关注");
            }
            state.list("attentions").remove(attention);
            return null;
        });

        // DoctorApi.isFan: ?idolId
        Backend.register("GET", "feeds/combination/doctor/attention/isFan", (request, state) -> {
            JsonObject result = new JsonObject();
            result.addProperty("isFan", follows(state, state.requireDoctor(request), requireIdol(request)));
            return result;
        });
    }

    private static void registerOperations() {
        // DoctorApi.like / unlike (feeds): POST feeds/combination/doctor/operation/like|unlike {originId, type: 2 a feed item's
        // contentId, 3 a short video's id}; the signed-in doctor's like ("feedLikes"), counted on a short video (likedNum)
        Backend.register("POST", "feeds/combination/doctor/operation/like", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            if (like(state, doctor, request) != null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "已点赞");
            }
            JsonObject like = new JsonObject();
            like.add("doctorId", doctor.get("id"));
            like.addProperty("type", request.param("type"));
            like.addProperty("originId", liked(state, request));
            state.add("feedLikes", like);
            count(state, request, "likedNum", 1);
            return null;
        });
        Backend.register("POST", "feeds/combination/doctor/operation/unlike", (request, state) -> {
            JsonObject like = like(state, state.requireDoctor(request), request);
            if (like == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "未点赞");
            }
            state.list("feedLikes").remove(like);
            count(state, request, "likedNum", -1);
            return null;
        });

        // DoctorApi.share / GalroRexApi.share: POST feeds/combination/doctor|common/operation/share {originId, type}; counted on
        // a short video (sharedNum) -> the page the item is shared under ("feedShare": type -> address; the app adds ?id=)
        Backend.Handler share = (request, state) -> {
            liked(state, request);
            JsonObject pages = state.object("feedShare");
            String type = String.valueOf(request.param("type"));
            if (!pages.has(type)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该内容不能分享");
            }
            count(state, request, "sharedNum", 1);
            return pages.get(type).getAsString();
        };
        Backend.register("POST", "feeds/combination/doctor/operation/share", share);
        Backend.register("POST", "feeds/combination/common/operation/share", share);

        // LiveAPi.followDoctor / unFollowDoctor: POST im/api/myDoctor/saveDoctor|removeDoctor form doctorId (a lecturer of
        // "lives"), userId, type; the signed-in doctor follows the lecturer, as the feed's follow does ("attentions")
        Backend.register("POST", "im/api/myDoctor/saveDoctor", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String lecturerId = String.valueOf(request.param("doctorId"));
            JsonObject lecture = state.find("lives", "doctorId", lecturerId);
            if (lecture == null || lecturerId.equals(text(doctor, "id"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "不能关注该医生");
            }
            if (!follows(state, doctor, lecturerId)) {
                JsonObject attention = new JsonObject();
                attention.addProperty("doctorId", text(doctor, "id"));
                attention.addProperty("idolId", lecturerId);
                attention.addProperty("idolName", text(lecture, "doctorName"));
                state.add("attentions", attention);
            }
            return null;
        });
        Backend.register("POST", "im/api/myDoctor/removeDoctor", (request, state) -> {
            JsonObject attention = attention(state, state.requireDoctor(request), String.valueOf(request.param("doctorId")));
            if (attention != null) {
                state.list("attentions").remove(attention);
            }
            return null;
        });
    }

    /** The originId of the request: a feed item's contentId (type 2) or a short video's id (type 3) that exists. */
    private static String liked(State state, Request request) throws Backend.BusinessError {
        String originId = String.valueOf(request.param("originId"));
        boolean found = "3".equals(request.param("type")) ? state.find("shortVideos", "id", originId) != null
                : state.find("feeds", "contentId", originId) != null;
        if (!found) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "内容不存在");
        }
        return originId;
    }

    private static JsonObject like(State state, JsonObject doctor, Request request) throws Backend.BusinessError {
        String originId = liked(state, request);
        for (JsonObject like : state.where("feedLikes", "doctorId", text(doctor, "id"))) {
            if (text(like, "originId").equals(originId) && text(like, "type").equals(request.param("type"))) {
                return like;
            }
        }
        return null;
    }

    /** Adds to a short video's count of that name (feed items keep none). */
    private static void count(State state, Request request, String field, int by) {
        JsonObject video = "3".equals(request.param("type")) ? state.find("shortVideos", "id", request.param("originId")) : null;
        if (video != null) {
            video.addProperty(field, Math.max(0, (video.has(field) ? video.get(field).getAsInt() : 0) + by));
        }
    }

    private static List<JsonObject> all(State state) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state.list("feeds")) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The first ten items older than the request's timeAxisNext (none: from the newest), newest first. */
    private static List<JsonObject> olderThanCursor(Request request, List<JsonObject> items) {
        long before = request.param("timeAxisNext") == null ? Long.MAX_VALUE : Long.parseLong(request.param("timeAxisNext"));
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("timeAxis").getAsLong() < before) {
                older.add(item);
            }
        }
        older.sort((a, b) -> Long.compare(b.get("timeAxis").getAsLong(), a.get("timeAxis").getAsLong()));
        return older.subList(0, Math.min(10, older.size()));
    }

    private static JsonArray page(State state, JsonObject doctor, List<JsonObject> items, Request request) throws Backend.BusinessError {
        int limit = number(request, "limit", 10);
        int page = number(request, "page", 1);
        int from = Math.min(items.size(), (page - 1) * limit);
        return marked(state, doctor, items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** Copies of the items with isFollow as the doctor's follows give it. */
    private static JsonArray marked(State state, JsonObject doctor, List<JsonObject> items) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("isFollow", follows(state, doctor, text(item, "doctorId")) ? 1 : 0);
            boolean liked = false;
            for (JsonObject like : state.where("feedLikes", "doctorId", text(doctor, "id"))) {
                liked |= text(like, "originId").equals(text(item, "contentId"));
            }
            copy.addProperty("isLike", liked ? 1 : 0);
            result.add(copy);
        }
        return result;
    }

    static boolean follows(State state, JsonObject doctor, String idolId) {
        return attention(state, doctor, idolId) != null;
    }

    private static JsonObject attention(State state, JsonObject doctor, String idolId) {
        for (JsonObject attention : state.where("attentions", "doctorId", text(doctor, "id"))) {
            if (text(attention, "idolId").equals(idolId)) {
                return attention;
            }
        }
        return null;
    }

    private static String requireIdol(Request request) throws Backend.BusinessError {
        String idolId = request.param("idolId");
        if (idolId == null || idolId.isEmpty()) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "idolId missing");
        }
        return idolId;
    }

    private static int number(Request request, String name, int fallback) throws Backend.BusinessError {
        String value = request.param(name);
        try {
            int number = value == null ? fallback : Integer.parseInt(value);
            if (number < 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be positive");
            }
            return number;
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number");
        }
    }
}
