// Part of the backend stand-in: the health headline feed (app/feeds BannerApi on the base host; DoctorApi on the combination host, under "feeds/").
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
            result.add(copy);
        }
        return result;
    }

    private static boolean follows(State state, JsonObject doctor, String idolId) {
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
