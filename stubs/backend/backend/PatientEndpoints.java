// Part of the backend stand-in: the doctor's patients (PrescriptionServiceApi getPatientListByDoctorTime; DoctorApi numNew, listNew, checkPatient, remove, addPatientNote; DoctorGroupApi archivePatient,
// improveHealthInfo; MedicalRecordApi getRecordByAsk; DoctorApi bindDoctorPatient, inviteMedicalHistory).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The signed-in doctor's patients, from the "patients" collection. The list is pulled by time: each
 * change stamps the patient's updateTime, and a pull after lastPullTime gives only the patients
 * changed since, removed ones with delStatus 1, so the app's local tables keep in step. Patients the
 * doctor has not yet opened carry newFlag 1 and are counted by numNew.
 */
final class PatientEndpoints {

    private PatientEndpoints() {
    }

    static void register() {
        registerPatientPage();

        // PrescriptionServiceApi.getPatientListByDoctorTime: GET /im/api/patient/getListByDoctorTime?lastPullTime
        Backend.register("GET", "im/api/patient/getListByDoctorTime", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String since = request.param("lastPullTime");
            long after = since == null || since.isEmpty() ? -1 : Long.parseLong(since);
            long pulled = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonObject patient : state.where("patients", "doctorId", doctorId)) {
                if (number(patient, "updateTime") > after) {
                    list.add(model(patient));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastPullTime", String.valueOf(pulled));
            result.add("list", list);
            return result;
        });

        // DoctorApi.getNewPatients: GET im/api/patient/numNew?doctorId -> {"count"}
        Backend.register("GET", "im/api/patient/numNew", (request, state) -> {
            JsonObject result = new JsonObject();
            result.addProperty("count", String.valueOf(newPatients(state, request).size()));
            return result;
        });

        // DoctorApi.getNewPatientList: GET im/api/patient/listNew?doctorId -> the new patients (Patient)
        Backend.register("GET", "im/api/patient/listNew", (request, state) -> newPatients(state, request));

        // DoctorApi.checkMyDoctorPatient: GET im/api/patient/checkPatient?doctorId&patientId&businessSource
        // -> PatientRelation: whether the patient is the signed-in doctor's, the doctor's note and groups
        Backend.register("GET", "im/api/patient/checkPatient", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject patient = state.find("patients", "id", String.valueOf(request.param("patientId")));
            boolean built = patient != null && doctorId.equals(text(patient, "doctorId")) && number(patient, "delStatus") != 1;
            JsonArray groups = new JsonArray();
            if (built && patient.has("groupIds")) {
                for (com.google.gson.JsonElement groupId : patient.getAsJsonArray("groupIds")) {
                    JsonObject group = state.find("groups", "id", groupId.getAsString());
                    if (group != null && !group.has("deleted")) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("id", text(group, "id"));
                        bean.addProperty("groupName", text(group, "groupName"));
                        groups.add(bean);
                    }
                }
            }
            JsonObject relation = new JsonObject();
            relation.addProperty("relationBuild", built);
            relation.addProperty("patientNote", built ? text(patient, "note") : "");
            relation.add("doctorPatientGroup", groups);
            return relation;
        });

        // DoctorApi.removePatient: POST im/api/patient/remove {doctorId, patientId}
        Backend.register("POST", "im/api/patient/remove", (request, state) -> {
            JsonObject patient = requirePatient(state, request);
            patient.addProperty("delStatus", 1);
            patient.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });

        // DoctorApi.addPatientNote: POST im/api/patient/addPatientNote {doctorId, patientId, patientNote}
        Backend.register("POST", "im/api/patient/addPatientNote", (request, state) -> {
            JsonObject patient = requirePatient(state, request);
            String note = request.param("patientNote");
            if (note == null || note.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入备注");
            }
            patient.addProperty("note", note);
            patient.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });
    }

    private static void registerPatientPage() {
        // DoctorGroupApi.archivePatient / improveHealthInfo: POST im/api/doctor/invite/archive (form doctorId, patientId) |
        // improveHealthInfo (form archiveId, patientId); the doctor asks the patient to report, or to complete an archive's
        // health information (kept in "patientInvites")
        Backend.register("POST", "im/api/doctor/invite/archive", (request, state) -> invite(state, request, "archive", null));
        // DoctorApi.inviteMedicalHistory (a chat card's reminder): POST im/api/doctor/invite/medicalHistory {doctorId, patientId}
        Backend.register("POST", "im/api/doctor/invite/medicalHistory", (request, state) -> invite(state, request, "medicalHistory", null));
        Backend.register("POST", "im/api/doctor/invite/improveHealthInfo", (request, state) -> {
            JsonObject patient = requirePatient(state, request);
            JsonObject archive = state.find("archives", "id", String.valueOf(request.param("archiveId")));
            if (archive == null || !text(patient, "id").equals(text(archive, "patientId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "档案不存在");
            }
            return invite(state, request, "healthInfo", text(archive, "id"));
        });

        // MedicalRecordApi.getRecordByAsk: GET archives/getRecordByAsk?askId -> the archive of the doctor's consultation
        // (RecordDetails), with what the patient asked
        Backend.register("GET", "archives/getRecordByAsk", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject ask = state.find("asks", "askId", String.valueOf(request.param("askId")));
            if (ask == null || !doctorId.equals(text(ask, "doctorId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
            }
            JsonObject archive = null;
            for (JsonObject held : state.where("archives", "patientId", text(ask, "patientId"))) {
                if (archive == null || "1".equals(text(held, "defaultFlag")) || text(held, "id").equals(text(ask, "archiveId"))) {
                    archive = held;
                }
            }
            if (archive == null) {
                throw new Backend.BusinessError(ArchiveEndpoints.CODE_NO_RECORD, "患者暂无档案");
            }
            JsonObject details = archive.deepCopy();
            details.addProperty("askInfo", text(ask, "askCtx"));
            return details;
        });

        // DoctorApi.bindDoctorPatient: GET im/api/patient/bindDoctorPatient?doctorId&patientId&patientName&headUrl&businessSource;
        // a patient the doctor removed becomes the doctor's again
        Backend.register("GET", "im/api/patient/bindDoctorPatient", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject patient = state.find("patients", "id", String.valueOf(request.param("patientId")));
            if (patient == null || !doctorId.equals(text(patient, "doctorId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在");
            }
            if (number(patient, "delStatus") != 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该患者已是您的患者");
            }
            patient.addProperty("delStatus", 0);
            patient.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });
    }

    private static Object invite(State state, Request request, String kind, String archiveId) throws Backend.BusinessError {
        JsonObject patient = requirePatient(state, request);
        JsonObject invite = new JsonObject();
        invite.addProperty("doctorId", text(patient, "doctorId"));
        invite.addProperty("patientId", text(patient, "id"));
        invite.addProperty("kind", kind);
        invite.addProperty("archiveId", archiveId);
        invite.addProperty("time", System.currentTimeMillis());
        state.add("patientInvites", invite);
        return null;
    }

    /** The doctor's live patient of the request's patientId, or a business error. */
    static JsonObject requirePatient(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject patient = state.find("patients", "id", String.valueOf(request.param("patientId")));
        if (patient == null || !doctorId.equals(patient.get("doctorId").getAsString()) || number(patient, "delStatus") == 1) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在");
        }
        return patient;
    }

    private static JsonArray newPatients(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonArray found = new JsonArray();
        for (JsonObject patient : state.where("patients", "doctorId", doctorId)) {
            if (number(patient, "newFlag") == 1 && number(patient, "delStatus") != 1) {
                found.add(model(patient));
            }
        }
        return found;
    }

    /** A patient in the field names of PatientInfoModel (and Patient). */
    static JsonObject model(JsonObject patient) {
        JsonObject model = new JsonObject();
        model.addProperty("patientId", text(patient, "id"));
        model.addProperty("patientName", text(patient, "name"));
        model.addProperty("patientNamePy", text(patient, "namePy"));
        model.addProperty("patientNote", text(patient, "note"));
        model.addProperty("patientNotePy", text(patient, "notePy"));
        model.addProperty("patientSex", text(patient, "sex"));
        model.addProperty("patientAge", text(patient, "age"));
        model.addProperty("headUrl", text(patient, "headUrl"));
        model.addProperty("archiveId", text(patient, "archiveId"));
        model.addProperty("askFee", text(patient, "askFee"));
        model.addProperty("newFlag", number(patient, "newFlag"));
        model.addProperty("delStatus", number(patient, "delStatus"));
        model.addProperty("createTime", number(patient, "createTime"));
        model.addProperty("updateTime", number(patient, "updateTime"));
        return model;
    }

    static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    static long number(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsLong() : 0;
    }
}
