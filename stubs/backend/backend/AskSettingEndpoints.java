// Part of the backend stand-in: the doctor's reception settings (HospitalService acceptAskSettingConfig, updateAskSetting, updateAskConfigStatus;
// DoctorApi findAnnouncement, updateAnnouncement, getReceptionTime, saveAskManagerInfo; PrescriptionServiceApi getDoctorAskConfig, setAskFee).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The fee configs of "askConfigs" (doctorId, askType 1 picture-text / 3 limited rounds, askFee and
 * reAskFee in fen, askRound, status 1 open / 2 closed), the doctor's announcement, public display (isShow)
 * and reception times (receptionTimeCode); a setting saved is what the next read gives.
 */
final class AskSettingEndpoints {

    private AskSettingEndpoints() {
    }

    static void register() {
        // HospitalService.getAskSettingConfig: ?userId, the signed-in doctor's reception settings
        Backend.register("GET", "user/v3/hospitalUser/acceptAskSettingConfig", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String doctorId = doctor.get("id").getAsString();
            JsonObject result = new JsonObject();
            result.addProperty("isShow", doctor.has("isShow") ? doctor.get("isShow").getAsInt() : 1);
            result.addProperty("isAnnouncement", 1);
            result.addProperty("announcement", doctor.has("announcement") ? doctor.get("announcement").getAsString() : "");
            result.addProperty("auth", LoginEndpoints.certified(doctor));
            if (doctor.has("isSupportXj")) {
                result.add("isSupportXj", doctor.get("isSupportXj"));
            }
            JsonArray configs = new JsonArray();
            state.where("askConfigs", "doctorId", doctorId).forEach(configs::add);
            result.add("doctorAskConfig", configs);
            JsonArray switches = new JsonArray();
            state.where("doctorSwitches", "doctorId", doctorId).forEach(switches::add);
            result.add("doctorSwitchList", switches);
            return result;
        });

        // HospitalService.updateAskSettings: {askFee?, reAskFee?} (fen) for type 1, {askRound?, askRoundFee?} for type 3
        Backend.register("POST", "user/v3/hospitalUser/updateAskSetting", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            if (request.param("askFee") != null || request.param("reAskFee") != null) {
                JsonObject config = config(state, doctor, 1);
                put(config, "askFee", request.param("askFee"));
                put(config, "reAskFee", request.param("reAskFee"));
            }
            if (request.param("askRound") != null || request.param("askRoundFee") != null) {
                JsonObject config = config(state, doctor, 3);
                put(config, "askRound", request.param("askRound"));
                put(config, "askFee", request.param("askRoundFee"));
            }
            return null;
        });

        // HospitalService.updateAskConfigStatus: form askType, status (1 open, 2 closed)
        Backend.register("POST", "user/v3/hospitalUser/updateAskConfigStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String status = request.param("status");
            if (!"1".equals(status) && !"2".equals(status)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "status must be 1 or 2");
            }
            config(state, doctor, number(request.param("askType"), "askType")).addProperty("status", Integer.parseInt(status));
            return true;
        });

        registerReception();
        registerPatientFees();
    }

    private static void registerReception() {
        // DoctorApi.findAnnouncement: GET user/api/hospitalUser/findDoctorAnnouncement -> AnnouncementContent
        Backend.register("GET", "user/api/hospitalUser/findDoctorAnnouncement", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject content = new JsonObject();
            content.addProperty("announcement", doctor.has("announcement") ? doctor.get("announcement").getAsString() : "");
            return content;
        });

        // DoctorApi.updateAnnouncement: POST user/api/hospitalUser/updateAnnouncement {announcement}
        Backend.register("POST", "user/api/hospitalUser/updateAnnouncement", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String announcement = request.param("announcement");
            if (announcement == null || announcement.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "公告内容不能为空");
            }
            doctor.addProperty("announcement", announcement);
            return null;
        });

        // DoctorApi.getReceptionTime: POST core/api/receptionManage/getReceptionTime -> ReceptionTime: the table's columns
        // ("receptionTable": titleCol, one row a day of the week) and its cells, code 1 upwards row by row, checked
        // where the doctor receives patients
        Backend.register("POST", "core/api/receptionManage/getReceptionTime", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject table = state.object("receptionTable");
            JsonArray titles = table.getAsJsonArray("titleCol");
            JsonArray held = doctor.has("receptionTimeCode") ? doctor.getAsJsonArray("receptionTimeCode") : new JsonArray();
            JsonArray codes = new JsonArray();
            for (int code = 1; code <= titles.size() * table.get("rows").getAsInt(); code++) {
                JsonObject cell = new JsonObject();
                cell.addProperty("code", code);
                cell.addProperty("checked", held.contains(new com.google.gson.JsonPrimitive(code)));
                codes.add(cell);
            }
            JsonObject result = new JsonObject();
            result.add("titleCol", titles);
            result.add("codes", codes);
            return result;
        });

        // DoctorApi.saveAskManagerInfo: POST core/api/receptionManage/saveSimpleInfo {askFee?, reAskFee? (fen),
        // receptionTimeCode? [codes], showStatus? (1 shown, 2 hidden)}; what is sent replaces what was kept
        Backend.register("POST", "core/api/receptionManage/saveSimpleInfo", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject body = request.json();
            if (body == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "nothing to save");
            }
            if (body.has("receptionTimeCode")) {
                int cells = state.object("receptionTable").getAsJsonArray("titleCol").size()
                        * state.object("receptionTable").get("rows").getAsInt();
                for (com.google.gson.JsonElement code : body.getAsJsonArray("receptionTimeCode")) {
                    if (code.getAsInt() < 1 || code.getAsInt() > cells) {
                        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no reception time " + code);
                    }
                }
                doctor.add("receptionTimeCode", body.getAsJsonArray("receptionTimeCode"));
            }
            String show = request.param("showStatus");
            if (show != null) {
                if (!"1".equals(show) && !"2".equals(show)) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "showStatus must be 1 or 2");
                }
                doctor.addProperty("isShow", Integer.parseInt(show));
            }
            if (request.param("askFee") != null || request.param("reAskFee") != null) {
                JsonObject config = config(state, doctor, 1);
                put(config, "askFee", request.param("askFee"));
                put(config, "reAskFee", request.param("reAskFee"));
            }
            return null;
        });
    }

    private static void registerPatientFees() {
        // PrescriptionServiceApi.getDoctorAskConfig: GET /im/api/patient/getDoctorAskConfig?patientId -> the signed-in doctor's
        // fee configs (DoctorAskConfig), with the fees set for that patient (askFee for type 1, askRoundFee for type 3)
        Backend.register("GET", "im/api/patient/getDoctorAskConfig", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject patient = PatientEndpoints.requirePatient(state, request);
            JsonArray configs = new JsonArray();
            for (JsonObject held : state.where("askConfigs", "doctorId", doctor.get("id").getAsString())) {
                JsonObject config = held.deepCopy();
                String own = held.get("askType").getAsInt() == 1 ? "askFee" : held.get("askType").getAsInt() == 3 ? "askRoundFee" : null;
                if (own != null && patient.has(own)) {
                    config.add("askFee", patient.get(own));
                }
                configs.add(config);
            }
            return configs;
        });

        // PrescriptionServiceApi.setAskFee: POST /im/api/patient/setAskFee {askFee?, askRoundFee? (fen), patientIds}; the fees of
        // those patients of the doctor
        Backend.register("POST", "im/api/patient/setAskFee", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            if (body == null || !body.has("patientIds") || !body.get("patientIds").isJsonArray()
                    || body.getAsJsonArray("patientIds").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择患者");
            }
            java.util.List<JsonObject> patients = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement id : body.getAsJsonArray("patientIds")) {
                JsonObject patient = state.find("patients", "id", id.getAsString());
                if (patient == null || !doctorId.equals(patient.get("doctorId").getAsString())) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在");
                }
                patients.add(patient);
            }
            for (JsonObject patient : patients) {
                put(patient, "askFee", request.param("askFee"));
                put(patient, "askRoundFee", request.param("askRoundFee"));
                patient.addProperty("updateTime", System.currentTimeMillis());
            }
            return null;
        });
    }

    /** The doctor's config of a type, made (closed, no fee) when there is none yet. */
    private static JsonObject config(State state, JsonObject doctor, int askType) {
        String doctorId = doctor.get("id").getAsString();
        for (JsonObject config : state.where("askConfigs", "doctorId", doctorId)) {
            if (config.get("askType").getAsInt() == askType) {
                return config;
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("doctorId", doctorId);
        config.addProperty("askType", askType);
        config.addProperty("askFee", 0);
        config.addProperty("reAskFee", 0);
        config.addProperty("askRound", 0);
        config.addProperty("status", 2);
        state.add("askConfigs", config);
        return config;
    }

    private static void put(JsonObject config, String field, String value) throws Backend.BusinessError {
        if (value != null) {
            int number = number(value, field);
            if (number < 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, field + " must not be negative");
            }
            config.addProperty(field, number);
        }
    }

    private static int number(String value, String field) throws Backend.BusinessError {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, field + " must be a number");
        }
    }
}
