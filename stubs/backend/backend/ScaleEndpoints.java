// Part of the backend stand-in: the disease assessment scales (app/hospital/api/request/DoctorApi scale/doctor endpoints).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


/**
 * The scale library of "scales" (scaleId, title, questionCount, status 1 usable / 2 withdrawn), the
 * scales a doctor keeps ("doctorScales": doctorId, scaleId) and the scales sent to a patient of a
 * consultation ("scaleAnswers": userScaleId, askId, patientId, scaleId, answered false until the
 * patient fills it in).
 */
final class ScaleEndpoints {

    private ScaleEndpoints() {
    }

    static void register() {
        // DoctorApi.searchScales: ?limit&page&title (a part of the title), the library
        Backend.register("GET", "remote/scale/doctor/scaleList", (request, state) -> {
            state.requireDoctor(request);
            String title = request.param("title");
            JsonArray matching = new JsonArray();
            for (com.google.gson.JsonElement scale : state.list("scales")) {
                if (title == null || scale.getAsJsonObject().get("title").getAsString().contains(title)) {
                    matching.add(scale);
                }
            }
            return page(matching, request);
        });

        // DoctorApi.getDoctorScales: ?limit&page, the signed-in doctor's scales
        Backend.register("GET", "remote/scale/doctor/doctorScaleList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonArray kept = new JsonArray();
            for (JsonObject entry : state.where("doctorScales", "doctorId", doctorId)) {
                JsonObject scale = state.find("scales", "scaleId", entry.get("scaleId").getAsString());
                if (scale != null) {
                    kept.add(scale);
                }
            }
            return page(kept, request);
        });

        // DoctorApi.removeScale: {scaleId}, off the signed-in doctor's list
        Backend.register("POST", "remote/scale/doctor/removeDoctorScale", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            for (JsonObject entry : state.where("doctorScales", "doctorId", doctorId)) {
                if (entry.get("scaleId").getAsString().equals(request.param("scaleId"))) {
                    state.list("doctorScales").remove(entry);
                    return null;
                }
            }
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no scale " + request.param("scaleId"));
        });

        // DoctorApi.sendScale: {askId, scaleId, doctorName}, a usable scale to the patient of the doctor's
        // consultation; gives the id of the patient's answer sheet
        Backend.register("POST", "remote/scale/doctor/sendScale", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject ask = null;
            for (JsonObject candidate : state.where("asks", "doctorId", doctorId)) {
                if (candidate.get("askId").getAsString().equals(request.param("askId"))) {
                    ask = candidate;
                }
            }
            if (ask == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
            }
            JsonObject scale = request.param("scaleId") == null ? null : state.find("scales", "scaleId", request.param("scaleId"));
            if (scale == null || scale.get("status").getAsInt() != 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "量表不可用");
            }
            JsonObject sheet = new JsonObject();
            sheet.addProperty("userScaleId", "sca-a" + (state.list("scaleAnswers").size() + 1));
            sheet.add("askId", ask.get("askId"));
            sheet.add("patientId", ask.get("patientId"));
            sheet.add("scaleId", scale.get("scaleId"));
            sheet.addProperty("answered", false);
            state.add("scaleAnswers", sheet);
            JsonObject sent = new JsonObject();
            sent.add("userScaleId", sheet.get("userScaleId"));
            sent.add("scaleCode", scale.get("scaleId"));
            sent.add("scaleName", scale.get("title"));
            return sent;
        });
    }

    private static JsonArray page(JsonArray items, Request request) throws Backend.BusinessError {
        int page;
        int limit;
        try {
            page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            limit = request.param("limit") == null ? 20 : Integer.parseInt(request.param("limit"));
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "page and limit must be numbers");
        }
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < Math.min(items.size(), page * limit); i++) {
            result.add(items.get(i));
        }
        return result;
    }
}
