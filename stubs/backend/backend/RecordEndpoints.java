// Part of the backend stand-in: the prescribing-clinic endpoints the prescription records and the repeat-prescription switches (HospitalService orderList and count; DoctorApi orderDetail, confirmedOrderDetail, agreeApply, transOut, rx/history, updateBatchDoctorSwitch; the records' detail, logistics, hiding and share records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The patients' drug applications of the prescribing clinic ("clinicOrders", one per orderCode, with
 * the doctor it was allocated to and a status: 1 pending, 2 agreed, 3 transferred out, 4 withdrawn). The pending
 * and agreed tabs list the signed-in doctor's applications of that status, a page at a time; agreeing
 * or transferring out a pending application moves it out of the pending list.
 */
final class RecordEndpoints {

    static final int PENDING = 1;
    static final int AGREED = 2;
    static final int TRANSFERRED = 3;
    /** Status of an application the patient withdrew. */
    static final int CANCELLED_STATUS = 4;

    /** Business codes PrescriptionFlowActivity tells apart: the application expired, the patient cancelled it. */
    static final int CODE_EXPIRED = 20049001;
    static final int CODE_CANCELLED = 20049002;

    private RecordEndpoints() {
    }

    static void register() {
        registerRecords();

        // HospitalService.updateBatchDoctorSwitch: POST user/api/hospitalUser/updateBatchDoctorSwitch
        // {switchList: [{switchType, switchStatus 1|0}]}; sets the signed-in doctor's switches
        // (the repeat-prescription settings: 12 patients may ask, 17 review, 20 review after editing)
        Backend.register("POST", "user/api/hospitalUser/updateBatchDoctorSwitch", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            if (body == null || !body.has("switchList") || !body.get("switchList").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "switchList missing");
            }
            for (com.google.gson.JsonElement element : body.getAsJsonArray("switchList")) {
                JsonObject wanted = element.getAsJsonObject();
                JsonObject held = SettingEndpoints.doctorSwitch(state, doctorId, wanted.get("switchType").getAsInt());
                held.addProperty("switchStatus", wanted.get("switchStatus").getAsInt() == 1);
            }
            return null;
        });

        // DoctorApi.getPrescriptionHistory: POST prescription/rx/history {prescriptionClass, statusType?, page, limit};
        // the signed-in doctor's sent prescriptions of the class (1 western, 2 Chinese), of the status
        // type when one is given, newest first, not hidden by the doctor
        Backend.register("POST", "prescription/rx/history", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int prescriptionClass = Backend.number(request, "prescriptionClass", 1);
            int statusType = Backend.number(request, "statusType", 0);
            java.util.List<JsonObject> sent = new java.util.ArrayList<>();
            for (JsonObject prescription : state.where("sentPrescriptions", "doctorId", doctorId)) {
                if (!prescription.has("statusType") || prescription.has("hidden")
                        || prescription.get("prescriptionClass").getAsInt() != prescriptionClass
                        || (statusType > 0 && prescription.get("statusType").getAsInt() != statusType)) {
                    continue;
                }
                sent.add(prescription);
            }
            sent.sort((a, b) -> b.get("sendTime").getAsString().compareTo(a.get("sendTime").getAsString()));
            return Backend.page(request, sent);
        });

        // HospitalService.listPrescriptionFlow: GET order/api/clinic/orderList?orderType&page&limit
        Backend.register("GET", "order/api/clinic/orderList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int orderType = Backend.number(request, "orderType", -1);
            int page = Math.max(1, Backend.number(request, "page", 1));
            int limit = Math.max(1, Backend.number(request, "limit", 20));
            JsonArray result = new JsonArray();
            int index = 0;
            for (JsonObject order : state.where("clinicOrders", "doctorId", doctorId)) {
                if (order.get("status").getAsInt() != orderType) {
                    continue;
                }
                if (index >= (page - 1) * limit && index < page * limit) {
                    result.add(order);
                }
                index++;
            }
            return result;
        });

        // HospitalService.getDrugTreatmentClinicRedPoint: GET order/api/clinic/count, the pending applications
        Backend.register("GET", "order/api/clinic/count", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int count = 0;
            for (JsonObject order : state.where("clinicOrders", "doctorId", doctorId)) {
                if (order.get("status").getAsInt() == PENDING) {
                    count++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", count);
            return result;
        });

        // DoctorApi.getPrescriptionFlowDetail: a pending application
        Backend.register("GET", "order/api/clinic/orderDetail",
                (request, state) -> withStatus(request, state, PENDING));

        // DoctorApi.getCompleteFlowDetail: an agreed application
        Backend.register("GET", "order/api/clinic/confirmedOrderDetail",
                (request, state) -> withStatus(request, state, AGREED));

        // DoctorApi.agreePrescriptionFlow: POST prescription/api/clinic/apply/agreeApply {orderCode}
        Backend.register("POST", "prescription/api/clinic/apply/agreeApply", (request, state) -> {
            withStatus(request, state, PENDING).addProperty("status", AGREED);
            return null;
        });

        // DoctorApi.transOutPrescriptionFlow: POST order/api/clinic/transOut {orderCode}
        Backend.register("POST", "order/api/clinic/transOut", (request, state) -> {
            withStatus(request, state, PENDING).addProperty("status", TRANSFERRED);
            return null;
        });
    }

    /** The prescription records: detail, logistics, hiding, and the share records with what patients paid through them. */
    static void registerRecords() {
        // DoctorApi.getPrescriptionDetail: GET prescription/api/prescription/v1/detailDoctorExtension?prescriptionId
        Backend.register("GET", "prescription/api/prescription/v1/detailDoctorExtension",
                (request, state) -> ownPrescription(request, state));

        // PrescriptionServiceApi.getLogisticsDetail: GET prescription/api/prescription/v1/logistics?prescriptionId;
        // the order code and the carrier's entries of a shipped prescription (none before it ships)
        Backend.register("GET", "prescription/api/prescription/v1/logistics", (request, state) -> {
            JsonObject prescription = ownPrescription(request, state);
            JsonObject result = new JsonObject();
            if (prescription.has("logistics")) {
                JsonObject logistics = prescription.getAsJsonObject("logistics");
                result.add("orderCode", logistics.get("orderCode"));
                result.add("list", logistics);
            }
            return result;
        });

        // DoctorApi.deleteMedicationRecords: POST prescription/api/prescription/v1/hidden {prescriptionIds};
        // hides the doctor's own records from the history
        Backend.register("POST", "prescription/api/prescription/v1/hidden", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            if (body == null || !body.has("prescriptionIds") || !body.get("prescriptionIds").isJsonArray()
                    || body.getAsJsonArray("prescriptionIds").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "prescriptionIds missing");
            }
            for (com.google.gson.JsonElement id : body.getAsJsonArray("prescriptionIds")) {
                JsonObject prescription = state.find("sentPrescriptions", "id", id.getAsString());
                if (prescription != null && doctorId.equals(prescription.get("doctorId").getAsString())) {
                    prescription.addProperty("hidden", true);
                }
            }
            return null;
        });

        // DoctorApi.getPrescriptionShareRecord: POST prescription/api/prescription/share/getPrescriptionShareRecord
        // {page, limit}; the doctor's shared prescriptions, newest first
        Backend.register("POST", "prescription/api/prescription/share/getPrescriptionShareRecord", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            java.util.List<JsonObject> records = state.where("shareRecords", "doctorId", doctorId);
            records.sort((a, b) -> b.get("recordTime").getAsString().compareTo(a.get("recordTime").getAsString()));
            return page(request, records);
        });

        // DoctorApi.getPreshareRecordPage: GET prescription/api/prescription/share/getPreSharePayRecord
        // ?recordId&page&limit; the prescriptions patients paid for through one of the doctor's shares
        Backend.register("GET", "prescription/api/prescription/share/getPreSharePayRecord", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String recordId = request.param("recordId");
            JsonObject record = recordId == null ? null : state.find("shareRecords", "recordId", recordId);
            if (record == null || !doctorId.equals(record.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "分享记录不存在");
            }
            java.util.List<JsonObject> paid = new java.util.ArrayList<>();
            for (JsonObject prescription : state.where("sentPrescriptions", "shareRecordId", recordId)) {
                JsonObject payment = new JsonObject();
                payment.add("prescriptionId", prescription.get("id"));
                payment.add("customerName", prescription.get("customerName"));
                payment.add("prescriptionStatus", prescription.get("prescriptionStatus"));
                payment.add("createTime", prescription.get("sendTime"));
                paid.add(payment);
            }
            return page(request, paid);
        });
    }

    /** One page of the items ({list, total}), from the request's page and limit. */
    private static JsonObject page(Request request, java.util.List<JsonObject> items) throws Backend.BusinessError {
        JsonObject result = Backend.page(request, items);
        result.addProperty("total", items.size());
        return result;
    }

    /** The signed-in doctor's sent prescription of the request's prescriptionId. */
    static JsonObject ownPrescription(Request request, State state) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        String id = request.param("prescriptionId");
        JsonObject prescription = id == null ? null : state.find("sentPrescriptions", "id", id);
        if (prescription == null || !doctorId.equals(prescription.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在");
        }
        return prescription;
    }

    /** The signed-in doctor's application of the request's orderCode, which must have the status. */
    private static JsonObject withStatus(Request request, State state, int status) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        String orderCode = request.param("orderCode");
        JsonObject order = orderCode == null ? null : state.find("clinicOrders", "orderCode", orderCode);
        if (order == null || !doctorId.equals(order.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "申请不存在");
        }
        int current = order.get("status").getAsInt();
        if (current == status) {
            return order;
        }
        if (status == PENDING && current == CANCELLED_STATUS) {
            throw new Backend.BusinessError(CODE_CANCELLED, "患者已取消申请");
        }
        throw new Backend.BusinessError(CODE_EXPIRED, "申请已处理");
    }
}
