// Part of the backend stand-in: messages to many patients at once (DoctorGroupApi sendToGroups, getSendingCount, listSendingHistories, getSendingDetail).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in doctor's mass messages, in the "groupSendings" collection. A sent message names the
 * doctor's own patients (or all of them) and waits for review (auditStatus 0); the day's count is
 * what the doctor sent since midnight; the history lists them newest first, a page at a time.
 */
final class MassMessageEndpoints {

    private MassMessageEndpoints() {
    }

    static void register() {
        // DoctorGroupApi.sendToGroups: POST im/v2/doctor/groups/sending
        // {content, doctorName, patientList: [{patientId, patientName}], isAll 1|0, sendType, imageUrl?, educationData*?}
        Backend.register("POST", "im/v2/doctor/groups/sending", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            String content = body == null ? null : request.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请填写内容");
            }
            boolean all = "1".equals(request.param("isAll"));
            JsonArray patients = new JsonArray();
            JsonElement chosen = body.get("patientList");
            if (chosen != null && chosen.isJsonArray()) {
                for (JsonElement element : chosen.getAsJsonArray()) {
                    String patientId = PatientEndpoints.text(element.getAsJsonObject(), "patientId");
                    JsonObject patient = state.find("patients", "id", patientId);
                    if (patient == null || !doctorId.equals(PatientEndpoints.text(patient, "doctorId"))
                            || PatientEndpoints.number(patient, "delStatus") == 1) {
                        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在: " + patientId);
                    }
                    JsonObject recipient = new JsonObject();
                    recipient.addProperty("patientId", patientId);
                    recipient.addProperty("patientName", PatientEndpoints.text(patient, "name"));
                    patients.add(recipient);
                }
            }
            if (!all && patients.size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择收件人");
            }
            long now = System.currentTimeMillis();
            JsonObject sending = new JsonObject();
            sending.addProperty("id", "mass-" + (state.list("groupSendings").size() + 1));
            sending.addProperty("doctorId", doctorId);
            sending.addProperty("content", content.trim());
            sending.addProperty("isAll", all ? "1" : "0");
            sending.add("patientList", patients);
            sending.addProperty("auditStatus", 0);
            sending.addProperty("createTime", String.valueOf(now));
            sending.addProperty("sendTime", String.valueOf(now));
            for (String field : new String[]{"educationDataName", "educationDataId", "educationDataCode", "educationDataLink"}) {
                if (request.param(field) != null) {
                    sending.addProperty(field, request.param(field));
                }
            }
            JsonArray pictures = new JsonArray();
            String images = request.param("imageUrl");
            if (images != null && !images.isEmpty()) {
                for (String image : images.split(";")) {
                    pictures.add(image);
                }
            }
            sending.add("pictureUrls", pictures);
            state.add("groupSendings", sending);
            return null;
        });

        // DoctorGroupApi.getSendingCount: GET im/api/doctor/groups/sending/count -> the messages sent today
        Backend.register("GET", "im/api/doctor/groups/sending/count", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int count = 0;
            for (JsonObject sending : state.where("groupSendings", "doctorId", doctorId)) {
                if (Long.parseLong(sending.get("createTime").getAsString()) >= midnight) {
                    count++;
                }
            }
            return String.valueOf(count);
        });

        // DoctorGroupApi.listSendingHistories: GET im/api/doctor/groups/sending/history?doctorId&limit&page
        Backend.register("GET", "im/api/doctor/groups/sending/history", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int limit = Math.max(1, Integer.parseInt(orDefault(request.param("limit"), "20")));
            int page = Math.max(1, Integer.parseInt(orDefault(request.param("page"), "1")));
            List<JsonObject> sent = new ArrayList<>(state.where("groupSendings", "doctorId", doctorId));
            sent.sort((a, b) -> Long.compare(Long.parseLong(b.get("createTime").getAsString()),
                    Long.parseLong(a.get("createTime").getAsString())));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(sent.size(), page * limit); i++) {
                result.add(sent.get(i));
            }
            return result;
        });

        // DoctorGroupApi.getSendingDetail: GET im/api/doctor/groups/sending?id
        Backend.register("GET", "im/api/doctor/groups/sending", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject sending = state.find("groupSendings", "id", orDefault(request.param("id"), ""));
            if (sending == null || !doctorId.equals(sending.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "群发记录不存在");
            }
            return sending;
        });
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
