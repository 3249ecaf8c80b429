// Part of the backend stand-in: the consultation endpoints the chat with a patient calls (InterrogationApi, ImLibApi).
package backend;

import com.google.gson.JsonObject;

/**
 * The consultations ("asks") between a doctor and a patient: the latest one of a pair answers the
 * chat's latestInterrogation, which tells the screen the ask id, its status and the time left.
 */
final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register() {
        // InterrogationApi/ImLibApi.getLatestInterrogation: /bff/inquiry/ask/latestInterrogation?fromId&fromType&toId&toType;
        // the doctor is fromId or toId by its type ("0" doctor on the doctor app's calls)
        Backend.register("GET", "bff/inquiry/ask/latestInterrogation", (request, state) -> {
            String fromId = request.param("fromId");
            String toId = request.param("toId");
            if (fromId == null || toId == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "fromId and toId required");
            }
            boolean doctorFirst = state.find("doctors", "id", fromId) != null;
            String doctorId = doctorFirst ? fromId : toId;
            String patientId = doctorFirst ? toId : fromId;
            JsonObject latest = null;
            for (JsonObject ask : state.where("asks", "doctorId", doctorId)) {
                if (patientId.equals(ask.get("patientId").getAsString())
                        && (latest == null || ask.get("askId").getAsLong() > latest.get("askId").getAsLong())) {
                    latest = ask;
                }
            }
            return latest;
        });
        // DoctorApi.closeAskOp: POST /im/api/askOp/closeAsk {doctorId, patientId, patientName, paySign}; the pair's
        // accepted (5) or visit (9) ask ends (6) now
        Backend.register("POST", "im/api/askOp/closeAsk", (request, state) -> {
            JsonObject open = null;
            for (JsonObject ask : state.where("asks", "doctorId", request.param("doctorId"))) {
                int status = ask.get("conStatus").getAsInt();
                if (ask.get("patientId").getAsString().equals(request.param("patientId")) && (status == 5 || status == 9)) {
                    open = ask;
                }
            }
            if (open == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "没有进行中的问诊");
            }
            open.addProperty("conStatus", 6);
            open.addProperty("endTime", String.valueOf(System.currentTimeMillis()));
            return new JsonObject();
        });
        // DoctorGroupApi.listEndedAsks: /im/api/ask/doctorPatientEndAsk?patientId&limit&page; the signed-in
        // doctor's ended asks with the patient, latest (highest id) first
        Backend.register("GET", "im/api/ask/doctorPatientEndAsk", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject patient = state.find("patients", "id", request.param("patientId"));
            java.util.List<JsonObject> ended = new java.util.ArrayList<>();
            for (JsonObject ask : state.where("asks", "doctorId", doctor.get("id").getAsString())) {
                if (patient != null && ask.get("patientId").getAsString().equals(patient.get("id").getAsString())
                        && ask.get("conStatus").getAsInt() == 6) {
                    ended.add(askSummary(ask, patient));
                }
            }
            ended.sort((one, other) -> Long.compare(other.get("id").getAsLong(), one.get("id").getAsLong()));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            int from = (Math.max(1, parseInt(request.param("page"), 1)) - 1) * limit;
            com.google.gson.JsonArray page = new com.google.gson.JsonArray();
            for (int i = from; i < Math.min(ended.size(), from + limit); i++) {
                page.add(ended.get(i));
            }
            return page;
        });
        // HospitalService.getSimpleAskInfo: /im/api/ask/getSimpleAskInfo?askId; the ask's patient and its times
        Backend.register("GET", "im/api/ask/getSimpleAskInfo", (request, state) -> {
            JsonObject ask = state.find("asks", "askId", request.param("askId"));
            if (ask == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
            }
            JsonObject summary = askSummary(ask, state.find("patients", "id", ask.get("patientId").getAsString()));
            JsonObject info = new JsonObject();
            info.add("patientId", summary.get("patientId"));
            info.add("patientName", summary.get("patientName"));
            info.add("startTime", summary.get("acceptTime"));
            info.add("endTime", summary.get("endTime"));
            return info;
        });
    }

    /** An ask as the record lists show it: its id, patient, times and complaint. */
    private static JsonObject askSummary(JsonObject ask, JsonObject patient) {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", ask.get("askId").getAsLong());
        summary.addProperty("patientId", ask.get("patientId").getAsString());
        summary.addProperty("patientName", patient == null ? "" : patient.get("name").getAsString());
        summary.addProperty("sex", patient == null ? 0 : parseInt(patient.get("sex").getAsString(), 0));
        summary.addProperty("age", patient == null ? "" : patient.get("age").getAsString());
        summary.addProperty("askType", 1);
        for (String field : new String[] {"acceptTime", "endTime", "askCtx"}) {
            if (ask.has(field)) {
                summary.addProperty(field, ask.get(field).getAsString());
            }
        }
        return summary;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
