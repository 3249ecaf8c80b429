// Part of the backend stand-in: patients' archives and electronic medical records (MedicalRecordApi listRecord, getRecordView, listMedicalHistory, medicalHistoryExtShow, saveMedicalHistory, getMedicalHistoryExtByAsk, getMedicalHistoryExtByCode, listHealthCheckReports,
// getAssistMedicalRecord, getUploadedInfo, listDict, getOutpatientMedicalRecord, getHealthCheckDetail; PrescriptionServiceApi getMedicalDrugList; HospitalService listOutPatientDetails).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's archives ("archives", one per person the patient's account keeps, with patientId) and
 * the electronic medical records doctors write for a consultation ("medicalHistories", one per askId,
 * kept under the archive of the consultation's patient), and an archive's check reports ("healthChecks",
 * with archiveId). A doctor reads the archives of his own
 * patients; a record saved again for the same consultation replaces the earlier one.
 */
final class ArchiveEndpoints {

    /** MedicalRecordApi callers read this code as "no record for this consultation yet". */
    static final int CODE_NO_RECORD = 20416;

    private ArchiveEndpoints() {
    }

    static void register() {
        // MedicalRecordApi.listPatientRecords: GET archives/archives/listRecord?limit&page&patientId
        Backend.register("GET", "archives/archives/listRecord", (request, state) -> {
            JsonObject patient = PatientEndpoints.requirePatient(state, request);
            return page(state.where("archives", "patientId", PatientEndpoints.text(patient, "id")), request);
        });

        // MedicalRecordApi.getPatientRecordInfo / getArchivesInfo: GET archives/archives/getRecordView?archiveId
        Backend.register("GET", "archives/archives/getRecordView",
                (request, state) -> requireArchive(state, request, request.param("archiveId")));

        // MedicalRecordApi.listElectronicMedicalRecords: GET archives/medicalHistory/listMedicalHistory?archiveId&limit&page
        Backend.register("GET", "archives/medicalHistory/listMedicalHistory", (request, state) -> {
            JsonObject archive = requireArchive(state, request, request.param("archiveId"));
            List<JsonObject> records = new ArrayList<>(state.where("medicalHistories", "archiveId", PatientEndpoints.text(archive, "id")));
            records.sort((a, b) -> Long.compare(PatientEndpoints.number(b, "createTime"), PatientEndpoints.number(a, "createTime")));
            return page(records, request);
        });

        // MedicalRecordApi.listHealthCheckReports: GET archives/healthCheck/list?archiveId&page&limit -> the archive's
        // check reports (MedicalReport), the latest first
        Backend.register("GET", "archives/healthCheck/list", (request, state) -> {
            JsonObject archive = requireArchive(state, request, request.param("archiveId"));
            List<JsonObject> reports = new ArrayList<>(state.where("healthChecks", "archiveId", PatientEndpoints.text(archive, "id")));
            reports.sort((a, b) -> Long.compare(PatientEndpoints.number(b, "healthCheckTime"), PatientEndpoints.number(a, "healthCheckTime")));
            return page(reports, request);
        });

        // MedicalRecordApi.getMedicalRecordsInfo: GET archives/medicalHistory/medicalHistoryExtShow?askId;
        // the consultation's record, or the patient's archive (else the patient's name) to start one from
        Backend.register("GET", "archives/medicalHistory/medicalHistoryExtShow", (request, state) -> {
            JsonObject ask = requireAsk(state, request, request.param("askId"));
            JsonObject record = state.find("medicalHistories", "askId", PatientEndpoints.text(ask, "askId"));
            if (record != null) {
                return record;
            }
            JsonObject archive = defaultArchive(state, PatientEndpoints.text(ask, "patientId"));
            JsonObject started = new JsonObject();
            // without an archive the record starts with the consultation's patient by name
            JsonObject patient = state.find("patients", "id", PatientEndpoints.text(ask, "patientId"));
            started.addProperty("name", PatientEndpoints.text(patient, "name"));
            if (archive == null) {
                return started;
            }
            for (String field : new String[]{"name", "sex", "ageView", "height", "weight", "relationView"}) {
                started.addProperty(field, PatientEndpoints.text(archive, field));
            }
            started.addProperty("archiveId", PatientEndpoints.text(archive, "id"));
            return started;
        });

        // MedicalRecordApi.saveMedicalHistory: POST archives/medicalHistory/saveMedicalHistory (CreateElectronicMedical)
        Backend.register("POST", "archives/medicalHistory/saveMedicalHistory", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject body = request.json();
            JsonObject ask = requireAsk(state, request, body == null ? null : request.param("askId"));
            for (String required : new String[]{"name", "chiefComplaint", "diagnosis"}) {
                if (PatientEndpoints.text(body, required).trim().isEmpty()) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, required + " missing");
                }
            }
            JsonObject archive = defaultArchive(state, PatientEndpoints.text(ask, "patientId"));
            String askId = PatientEndpoints.text(ask, "askId");
            JsonObject record = state.find("medicalHistories", "askId", askId);
            long now = System.currentTimeMillis();
            if (record == null) {
                record = new JsonObject();
                int id = state.list("medicalHistories").size() + 1;
                record.addProperty("id", id);
                record.addProperty("medicalHistoryCode", "pat-mh-" + id);
                record.addProperty("createTime", now);
                state.add("medicalHistories", record);
            }
            for (java.util.Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("medicalHistoryCode") && !field.getKey().equals("createTime")) {
                    record.add(field.getKey(), field.getValue());
                }
            }
            record.addProperty("askId", askId);
            record.addProperty("archiveId", archive == null ? "" : PatientEndpoints.text(archive, "id"));
            if (PatientEndpoints.text(body, "ageView").isEmpty()) {   // the age the doctor chose, else the archive's
                record.addProperty("ageView", archive == null ? "" : PatientEndpoints.text(archive, "ageView"));
            }
            record.addProperty("doctorName", PatientEndpoints.text(doctor, "name"));
            record.addProperty("receptionTime", String.valueOf(now));
            record.addProperty("updateTime", now);
            record.addProperty("bizStatus", 1);
            return null;
        });

        // MedicalRecordApi.getElectronicMedicalDetailsByAsk: GET archives/medicalHistory/getMedicalHistoryExtByAsk?askId
        Backend.register("GET", "archives/medicalHistory/getMedicalHistoryExtByAsk", (request, state) -> {
            JsonObject ask = requireAsk(state, request, request.param("askId"));
            return requireRecord(state.find("medicalHistories", "askId", PatientEndpoints.text(ask, "askId")));
        });

        // MedicalRecordApi.getElectronicMedicalDetails: GET archives/medicalHistory/getMedicalHistoryExtByCode?bizCode
        Backend.register("GET", "archives/medicalHistory/getMedicalHistoryExtByCode", (request, state) -> {
            JsonObject record = requireRecord(state.find("medicalHistories", "medicalHistoryCode", String.valueOf(request.param("bizCode"))));
            requireAsk(state, request, PatientEndpoints.text(record, "askId"));
            return record;
        });

        registerAssists();
    }

    private static void registerAssists() {
        // MedicalRecordApi.getAssistMedicalRecord: GET archives/medicalHistoryAssist/historyAssistExtShow?askId -> what the
        // patient filled in before the consultation ("medicalAssists": askId, assistCode, askInfo, ...View), with the
        // archive's person; none when the patient filled in nothing
        Backend.register("GET", "archives/medicalHistoryAssist/historyAssistExtShow", (request, state) -> {
            JsonObject ask = requireAsk(state, request, request.param("askId"));
            return assist(state, state.find("medicalAssists", "askId", PatientEndpoints.text(ask, "askId")));
        });

        // MedicalRecordApi.getUploadedInfo: GET archives/medicalHistoryAssist/getHistoryAssistExtByCode?bizCode, the same
        // by the code of the patient's chat card
        Backend.register("GET", "archives/medicalHistoryAssist/getHistoryAssistExtByCode", (request, state) -> {
            JsonObject filled = state.find("medicalAssists", "assistCode", String.valueOf(request.param("bizCode")));
            if (filled == null) {
                throw new Backend.BusinessError(CODE_NO_RECORD, "患者未上传资料");
            }
            requireAsk(state, request, PatientEndpoints.text(filled, "askId"));
            return assist(state, filled);
        });

        // MedicalRecordApi.listDict: GET archives/sys/listDict?bizType -> the common phrases of a record field
        // ("dictTags": bizType -> names) as CommonInputTags {bizName}
        Backend.register("GET", "archives/sys/listDict", (request, state) -> {
            state.requireDoctor(request);
            JsonObject tags = state.object("dictTags");
            String type = request.param("bizType");
            if (type == null || !tags.has(type)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no dictionary " + type);
            }
            JsonArray result = new JsonArray();
            for (JsonElement name : tags.getAsJsonArray(type)) {
                JsonObject tag = new JsonObject();
                tag.add("bizName", name);
                result.add(tag);
            }
            return result;
        });

        // PrescriptionServiceApi.getMedicalDrugList: GET prescription/api/prescription/v1/medicalDrugList?askId -> the
        // prescriptions sent in the consultation with their drugs ({list: [{prescriptionCode, drugList}]})
        Backend.register("GET", "prescription/api/prescription/v1/medicalDrugList", (request, state) -> {
            JsonObject ask = requireAsk(state, request, request.param("askId"));
            JsonArray list = new JsonArray();
            for (JsonObject prescription : state.where("prescriptions", "askId", PatientEndpoints.text(ask, "askId"))) {
                if (!"sent".equals(PatientEndpoints.text(prescription, "status"))) {
                    continue;
                }
                JsonObject sheet = PrescriptionEndpoints.sheet(state, prescription);
                JsonObject item = new JsonObject();
                item.add("prescriptionCode", sheet.get("prescriptionCode"));
                JsonArray drugs = new JsonArray();
                for (JsonElement element : sheet.getAsJsonArray("drugList")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject drug = new JsonObject();
                    for (String key : new String[]{"productName", "packing", "amount", "unit", "desInfo"}) {
                        drug.addProperty(key, PatientEndpoints.text(line, key));
                    }
                    drugs.add(drug);
                }
                item.add("drugList", drugs);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        // MedicalRecordApi.getOutpatientMedicalRecord: GET /medicalHistory/outPatientMedicalHistoryDetail?medicalHistoryCode
        // (the archives service's root) -> a record of one of the doctor's patients as OutpatientMedicalRecord
        Backend.register("GET", "medicalHistory/outPatientMedicalHistoryDetail", (request, state) -> {
            JsonObject record = requireRecord(state.find("medicalHistories", "medicalHistoryCode", String.valueOf(request.param("medicalHistoryCode"))));
            requireArchive(state, request, PatientEndpoints.text(record, "archiveId"));
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"medicalHistoryCode", "doctorName", "doctorHospitalName", "receptionTime", "departmentName", "diagnosis"}) {
                detail.addProperty(key, PatientEndpoints.text(record, key));
            }
            detail.addProperty("medicalType", record.has("medicalType") ? record.get("medicalType").getAsInt() : 3);
            detail.add("imageList", record.has("imageList") ? record.get("imageList") : new JsonArray());
            return detail;
        });

        // MedicalRecordApi.getHealthCheckDetail: GET archives/healthCheck/detail?healthCheckId -> a check report of one of the
        // doctor's patients' archives (MedicalReportDetail: hospitalName, healthCheckTime, imageList)
        Backend.register("GET", "archives/healthCheck/detail", (request, state) -> {
            JsonObject report = state.find("healthChecks", "id", String.valueOf(request.param("healthCheckId")));
            if (report == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "报告不存在");
            }
            requireArchive(state, request, PatientEndpoints.text(report, "archiveId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("hospitalName", PatientEndpoints.text(report, "hospitalName"));
            detail.addProperty("healthCheckTime", PatientEndpoints.text(report, "healthCheckTime"));
            detail.add("imageList", report.has("imageList") ? report.get("imageList") : new JsonArray());
            return detail;
        });

        // HospitalService.listOutPatientDetails: POST patient/hisMedical/listByCodes {medicalHistoryCodes} -> those records of
        // the doctor's patients as OutPatientDetail {list}
        Backend.register("POST", "patient/hisMedical/listByCodes", (request, state) -> {
            JsonObject body = request.json();
            if (body == null || !body.has("medicalHistoryCodes") || !body.get("medicalHistoryCodes").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "medicalHistoryCodes missing");
            }
            JsonArray list = new JsonArray();
            for (JsonElement code : body.getAsJsonArray("medicalHistoryCodes")) {
                JsonObject record = requireRecord(state.find("medicalHistories", "medicalHistoryCode", code.getAsString()));
                JsonObject archive = requireArchive(state, request, PatientEndpoints.text(record, "archiveId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", PatientEndpoints.text(record, "id"));
                item.addProperty("medicalHistoryCode", code.getAsString());
                item.addProperty("name", PatientEndpoints.text(record, "name"));
                item.addProperty("sex", Integer.parseInt(PatientEndpoints.text(archive, "sex")));
                item.addProperty("ageView", PatientEndpoints.text(record, "ageView"));
                item.addProperty("patientId", PatientEndpoints.text(archive, "patientId"));
                item.addProperty("chiefComplaint", PatientEndpoints.text(record, "chiefComplaint"));
                item.addProperty("diagnosis", PatientEndpoints.text(record, "diagnosis"));
                item.addProperty("doctorName", PatientEndpoints.text(record, "doctorName"));
                item.addProperty("hospitalName", PatientEndpoints.text(record, "doctorHospitalName"));
                item.addProperty("deptName", PatientEndpoints.text(record, "departmentName"));
                item.addProperty("medicalTime", PatientEndpoints.text(record, "receptionTime"));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
    }

    /** What the patient filled in, with the person of the consultation's archive; null for nothing filled in. */
    private static JsonObject assist(State state, JsonObject filled) {
        if (filled == null) {
            return null;
        }
        JsonObject record = filled.deepCopy();
        JsonObject ask = state.find("asks", "askId", PatientEndpoints.text(filled, "askId"));
        JsonObject archive = ask == null ? null : defaultArchive(state, PatientEndpoints.text(ask, "patientId"));
        if (archive != null) {
            for (String field : new String[]{"name", "sex", "ageView", "height", "weight", "relationView", "drugAllergyView"}) {
                if (!record.has(field)) {
                    record.addProperty(field, PatientEndpoints.text(archive, field));
                }
            }
            record.addProperty("archiveId", PatientEndpoints.text(archive, "id"));
        }
        return record;
    }

    /** An archive of one of the signed-in doctor's patients. */
    private static JsonObject requireArchive(State state, Request request, String archiveId) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject archive = archiveId == null ? null : state.find("archives", "id", archiveId);
        JsonObject patient = archive == null ? null : state.find("patients", "id", PatientEndpoints.text(archive, "patientId"));
        if (patient == null || !doctorId.equals(PatientEndpoints.text(patient, "doctorId"))) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "档案不存在");
        }
        return archive;
    }

    /** A consultation of the signed-in doctor. */
    private static JsonObject requireAsk(State state, Request request, String askId) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject ask = askId == null ? null : state.find("asks", "askId", askId);
        if (ask == null || !doctorId.equals(PatientEndpoints.text(ask, "doctorId"))) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
        }
        return ask;
    }

    private static JsonObject requireRecord(JsonObject record) throws Backend.BusinessError {
        if (record == null) {
            throw new Backend.BusinessError(CODE_NO_RECORD, "暂无病历");
        }
        return record;
    }

    /** The patient's default archive (defaultFlag 1), else the first one, else null. */
    private static JsonObject defaultArchive(State state, String patientId) {
        List<JsonObject> archives = state.where("archives", "patientId", patientId);
        for (JsonObject archive : archives) {
            if ("1".equals(PatientEndpoints.text(archive, "defaultFlag"))) {
                return archive;
            }
        }
        return archives.isEmpty() ? null : archives.get(0);
    }

    private static JsonArray page(List<JsonObject> items, Request request) throws Backend.BusinessError {
        int limit = number(request, "limit", 20);
        int page = number(request, "page", 1);
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static int number(Request request, String name, int fallback) throws Backend.BusinessError {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number: " + value);
        }
    }
}
