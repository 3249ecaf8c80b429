// Part of the backend stand-in: the patients' repeat-prescription and prescription requests (PrescriptionApi2 rx/getPrescriptionList; DoctorApi applyDetail, applyRejection, snapshot detail, agreeApply, refuseApply).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The requests patients send the doctor ("repeatApplies", one per applyCode): listType 2 asks for a repeat of an
 * earlier prescription, listType 1 asks for a prescription (answered through its snapshotCode). applyRxStatus
 * 1 waits for the doctor, 2 agreed, 4 refused (with the doctor's reason). The review lists hold the
 * signed-in doctor's waiting requests of a type; agreeing or refusing takes one out of them.
 */
final class RenewalEndpoints {

    static final int WAITING = 1;
    static final int AGREED = 2;
    static final int REFUSED = 4;

    /** Business code BuyAgainPrescriptionActivity tells apart: the request was already agreed, so it can't be refused. */
    static final int CODE_ALREADY_AGREED = 20430002;

    private RenewalEndpoints() {
    }

    static void register() {
        // PrescriptionApi2.getPrescriptionList: GET prescription/rx/getPrescriptionList?applyType; waiting requests, newest first
        Backend.register("GET", "prescription/rx/getPrescriptionList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String listType = request.param("applyType");
            java.util.List<JsonObject> waiting = new java.util.ArrayList<>();
            for (JsonObject apply : state.where("repeatApplies", "doctorId", doctorId)) {
                if (apply.get("listType").getAsString().equals(listType) && apply.get("applyRxStatus").getAsInt() == WAITING) {
                    waiting.add(apply);
                }
            }
            waiting.sort((a, b) -> Long.compare(b.get("applyTime").getAsLong(), a.get("applyTime").getAsLong()));
            JsonArray result = new JsonArray();
            waiting.forEach(result::add);
            return result;
        });

        // DoctorApi.getApplyDetail: GET prescription/api/prescription/applyDetail?applyCode
        Backend.register("GET", "prescription/api/prescription/applyDetail",
                (request, state) -> ownApply(state, request, "applyCode", request.param("applyCode")));

        // DoctorApi.rejectApply: POST prescription/api/prescription/applyRejection {applyCode, reason}
        Backend.register("POST", "prescription/api/prescription/applyRejection", (request, state) -> {
            refuse(waiting(ownApply(state, request, "applyCode", request.param("applyCode"))), request.param("reason"));
            return null;
        });

        // DoctorApi.getSnapshot: GET prescription/api/template/snapshot/detail?snapshotCode
        Backend.register("GET", "prescription/api/template/snapshot/detail",
                (request, state) -> ownApply(state, request, "snapshotCode", request.param("snapshotCode")));

        // DoctorApi.agreeSnapshot: POST prescription/api/template/snapshot/agreeApply {snapshotId: the detail's id}
        Backend.register("POST", "prescription/api/template/snapshot/agreeApply", (request, state) -> {
            waiting(ownApply(state, request, "id", request.param("snapshotId"))).addProperty("applyRxStatus", AGREED);
            return null;
        });

        // DoctorApi.rejectSnapshot: POST prescription/api/template/snapshot/refuseApply {snapshotId, refuseRemark}
        Backend.register("POST", "prescription/api/template/snapshot/refuseApply", (request, state) -> {
            refuse(waiting(ownApply(state, request, "id", request.param("snapshotId"))), request.param("refuseRemark"));
            return null;
        });
    }

    private static void refuse(JsonObject apply, String reason) throws Backend.BusinessError {
        if (reason == null || reason.trim().isEmpty()) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请填写拒绝原因");
        }
        apply.addProperty("applyRxStatus", REFUSED);
        apply.addProperty("reason", reason.trim());
    }

    /** The request if it still waits for the doctor; an agreed one can't be answered again. */
    private static JsonObject waiting(JsonObject apply) throws Backend.BusinessError {
        int status = apply.get("applyRxStatus").getAsInt();
        if (status == AGREED) {
            throw new Backend.BusinessError(CODE_ALREADY_AGREED, "该申请已同意");
        }
        if (status != WAITING) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该申请已处理");
        }
        return apply;
    }

    /** The signed-in doctor's request whose field has the value. */
    private static JsonObject ownApply(State state, Request request, String field, String value) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject apply = value == null ? null : state.find("repeatApplies", field, value);
        if (apply == null || !doctorId.equals(apply.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "申请不存在");
        }
        return apply;
    }
}
