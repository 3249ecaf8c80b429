// Part of the backend stand-in: the doctor's patients (PrescriptionApi2 getPatientListByDoctorTime; DoctorApi numNew, listNew, checkPatient, remove, addPatientNote).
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
        // PrescriptionApi2.getPatientListByDoctorTime: GET /im/api/patient/getListByDoctorTime?lastPullTime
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
