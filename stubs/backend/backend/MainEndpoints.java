// Part of the backend stand-in: the main screen's account endpoints (logout, version check, feedback, business
// configs, the contract turned down).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Logout closes the request's session; the version check offers the newest release kept in
 * "appReleases" (none kept: both upgrade flags false); a feedback is kept in "feedbacks" under the
 * signed-in doctor.
 */
final class MainEndpoints {

    private MainEndpoints() {
    }

    static void register() {
        // DoctorApi.exitUser: POST user/api/user/logout {userId}
        Backend.register("POST", "user/api/user/logout", (request, state) -> {
            state.requireDoctor(request);
            state.closeSession(request.token());
            return null;
        });

        // DoctorApi.getInfoCore: GET core/api/version/info, the Version the update dialog shows
        Backend.register("GET", "core/api/version/info", (request, state) -> {
            JsonObject newest = null;
            for (JsonElement element : state.list("appReleases")) {
                JsonObject release = element.getAsJsonObject();
                if (newest == null || release.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                    newest = release;
                }
            }
            JsonObject version = new JsonObject();
            if (newest == null) {
                version.addProperty("fourceUpGradeFlag", false);
                version.addProperty("promtUpGradeFlag", false);
                return version;
            }
            for (String field : newest.keySet()) {
                version.add(field, newest.get(field));
            }
            boolean force = newest.has("force") && newest.get("force").getAsBoolean();
            version.addProperty("fourceUpGradeFlag", force);
            version.addProperty("promtUpGradeFlag", true);
            return version;
        });

        // HospitalService.getShareBizStatus: GET activity/business/config/getBusinessConfig?configKey -> the business
        // config of that key ("businessConfigs"; SHARE_BIZ_STATUS: ShareBizStatus {showStatus "1" open})
        Backend.register("GET", "activity/business/config/getBusinessConfig", (request, state) -> {
            state.requireDoctor(request);
            String key = request.param("configKey");
            JsonObject configs = state.object("businessConfigs");
            if (key == null || !configs.has(key)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no business config " + key);
            }
            return configs.get(key);
        });

        // HospitalService.refuseProtocol: GET user/api/protocol/refuseProtocol, the signed-in doctor turns the contract
        // down for now (kept in "protocolRefusals")
        Backend.register("GET", "user/api/protocol/refuseProtocol", (request, state) -> {
            JsonObject refusal = new JsonObject();
            refusal.add("doctorId", state.requireDoctor(request).get("id"));
            refusal.addProperty("time", System.currentTimeMillis());
            state.add("protocolRefusals", refusal);
            return null;
        });

        // HospitalService.saveFeedback: POST im/api/feedback/saveFeedback (form: feedbackPic, phone, question, userNickname)
        Backend.register("POST", "im/api/feedback/saveFeedback", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String question = request.param("question");
            if (question == null || question.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "question missing");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("doctorId", doctor.get("id"));
            feedback.addProperty("question", question);
            feedback.addProperty("phone", request.param("phone"));
            feedback.addProperty("feedbackPic", request.param("feedbackPic"));
            state.add("feedbacks", feedback);
            return null;
        });

        // DoctorAccountApi.getJkHospitalDetail: GET user/doctor/jkHospital/detail?doctorId, a doctor's public home page
        Backend.register("GET", "user/doctor/jkHospital/detail", (request, state) -> {
            String doctorId = request.param("doctorId");
            JsonObject doctor = doctorId == null ? null : state.find("doctors", "id", doctorId);
            if (doctor == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no doctor " + doctorId);
            }
            JsonObject hospital = doctor.has("hospitalId") ? state.find("hospitals", "id", doctor.get("hospitalId").getAsString()) : null;
            JsonObject department = doctor.has("departmentId") ? state.department(doctor.get("departmentId").getAsString()) : null;
            JsonObject info = new JsonObject();
            info.addProperty("doctorId", doctorId);
            info.addProperty("realName", text(doctor, "name"));
            info.addProperty("doctorTitle", text(doctor, "title"));
            info.addProperty("headImg", text(doctor, "headImg"));
            // the introduction and skills the doctor saved ("introductions", ProfileEndpoints)
            JsonObject introduction = state.find("introductions", "doctorId", doctorId);
            info.addProperty("introduce", introduction == null ? "" : text(introduction, "introduce"));
            info.addProperty("skill", introduction == null ? "" : text(introduction, "skill"));
            info.addProperty("hospitalName", hospital == null ? "" : text(hospital, "name"));
            info.addProperty("departmentName", department == null ? "" : text(department, "name"));
            // the follows 关注 stores ("attentions", FeedEndpoints)
            info.addProperty("isFollow", FeedEndpoints.follows(state, state.requireDoctor(request), doctorId) ? 1 : 0);
            info.addProperty("fansCount", state.where("attentions", "idolId", doctorId).size());
            return info;
        });
    }
}
