// Part of the backend stand-in: the patients' repeat-prescription and prescription requests (PrescriptionServiceApi rx/getPrescriptionList; DoctorApi applyDetail, applyRejection, snapshot detail, agreeApply, refuseApply) and the doctor's auto-renewal drugs (PrescriptionServiceApi apply/autoDrugPageList, recommendImportList, autoDrug add, remove, update).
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
        registerAutoDrugs();

        // PrescriptionServiceApi.getPrescriptionList: GET prescription/rx/getPrescriptionList?applyType; waiting requests, newest first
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

        // DoctorApi.getSnapshot: GET prescription/api/template/snapshot/detail?snapshotCode; the request in the
        // app's SnapshotPrescription form (snapshotStatus 1 waiting, 3 agreed, 4 refused)
        Backend.register("GET", "prescription/api/template/snapshot/detail", (request, state) -> {
            JsonObject apply = ownApply(state, request, "snapshotCode", request.param("snapshotCode"));
            JsonObject snapshot = new JsonObject();
            snapshot.add("snapshotId", apply.get("snapshotId"));
            int status = apply.get("applyRxStatus").getAsInt();
            snapshot.addProperty("snapshotStatus", status == WAITING ? 1 : status == AGREED ? 3 : 4);
            snapshot.add("patientName", apply.get("customerName"));
            snapshot.add("patientAge", apply.get("ageStr"));
            snapshot.add("patientSex", apply.get("sex"));
            snapshot.add("snapshotTip", apply.get("title"));
            for (String key : new String[]{"customerId", "archiveId", "diagnosis", "drugList", "applyRemark", "doctorName"}) {
                if (apply.has(key)) {
                    snapshot.add(key, apply.get(key));
                }
            }
            if (apply.has("reason")) {
                snapshot.add("refuseRemark", apply.get("reason"));
            }
            return snapshot;
        });

        // DoctorApi.agreeSnapshot: POST prescription/api/template/snapshot/agreeApply {snapshotId};
        // answers {prescriptionId} of the prescription the patient now gets
        Backend.register("POST", "prescription/api/template/snapshot/agreeApply", (request, state) -> {
            JsonObject apply = agree(ownApply(state, request, "snapshotId", request.param("snapshotId")));
            JsonObject result = new JsonObject();
            result.add("prescriptionId", apply.get("id"));
            return result;
        });

        // DoctorApi.rejectSnapshot: POST prescription/api/template/snapshot/refuseApply {snapshotId, refuseRemark}
        Backend.register("POST", "prescription/api/template/snapshot/refuseApply", (request, state) -> {
            refuse(waiting(ownApply(state, request, "snapshotId", request.param("snapshotId"))), request.param("refuseRemark"));
            return null;
        });
    }

    /**
     * The drugs a repeat request may renew without the doctor ("autoDrugs": doctorId, productCode). The import
     * list recommends the drugs of the doctor's sent prescriptions not yet among them.
     */
    static void registerAutoDrugs() {
        // PrescriptionServiceApi.getAutoDrugPageList: GET prescription/apply/autoDrugPageList?limit&page -> {list}
        Backend.register("GET", "prescription/apply/autoDrugPageList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            java.util.List<JsonObject> products = new java.util.ArrayList<>();
            for (JsonObject auto : state.where("autoDrugs", "doctorId", doctorId)) {
                JsonObject drug = state.find("drugs", "productCode", auto.get("productCode").getAsString());
                if (drug != null) {
                    products.add(PrescriptionEndpoints.product(drug));
                }
            }
            return Backend.page(request, products);
        });

        // PrescriptionServiceApi.getRecommendImportList: GET prescription/apply/recommendImportList?page&limit -> {list}
        Backend.register("GET", "prescription/apply/recommendImportList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            java.util.List<JsonObject> products = new java.util.ArrayList<>();
            for (String code : recommended(state, doctorId)) {
                products.add(PrescriptionEndpoints.product(state.find("drugs", "productCode", code)));
            }
            return Backend.page(request, products);
        });

        // PrescriptionServiceApi.addAutoDrug: POST prescription/api/apply/autoDrug/add (form) productIds, recommendAllFlag;
        // flag "1" adds every recommended drug, otherwise the comma-separated ids
        Backend.register("POST", "prescription/api/apply/autoDrug/add", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            java.util.Set<String> codes = new java.util.LinkedHashSet<>();
            if ("1".equals(request.param("recommendAllFlag"))) {
                codes.addAll(recommended(state, doctorId));
            } else {
                String ids = request.param("productIds");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        if (state.find("drugs", "productCode", id.trim()) == null) {
                            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "药品不存在：" + id.trim());
                        }
                        codes.add(id.trim());
                    }
                }
            }
            if (codes.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择药品");
            }
            for (String code : codes) {
                if (autoDrug(state, doctorId, code) == null) {
                    JsonObject auto = new JsonObject();
                    auto.addProperty("doctorId", doctorId);
                    auto.addProperty("productCode", code);
                    state.add("autoDrugs", auto);
                }
            }
            return null;
        });

        // PrescriptionServiceApi.removeAutoDrug: POST prescription/api/apply/autoDrug/remove (form) productId
        Backend.register("POST", "prescription/api/apply/autoDrug/remove", (request, state) -> {
            remove(state, state.requireDoctor(request).get("id").getAsString(), request.param("productId"));
            return null;
        });

        // PrescriptionServiceApi.updateAutoDrug: POST prescription/api/apply/autoDrug/update (form) searchKey; the
        // auto-renewal list sends the product code of the drug the doctor deletes
        Backend.register("POST", "prescription/api/apply/autoDrug/update", (request, state) -> {
            remove(state, state.requireDoctor(request).get("id").getAsString(), request.param("searchKey"));
            return null;
        });
    }

    private static void remove(State state, String doctorId, String productCode) throws Backend.BusinessError {
        JsonObject auto = productCode == null ? null : autoDrug(state, doctorId, productCode);
        if (auto == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该药品不在续方药中");
        }
        state.list("autoDrugs").remove(auto);
    }

    private static JsonObject autoDrug(State state, String doctorId, String productCode) {
        for (JsonObject auto : state.where("autoDrugs", "doctorId", doctorId)) {
            if (auto.get("productCode").getAsString().equals(productCode)) {
                return auto;
            }
        }
        return null;
    }

    /** Codes of the drugs in the doctor's sent prescriptions that are known and not yet auto-renewal drugs. */
    private static java.util.Set<String> recommended(State state, String doctorId) {
        java.util.Set<String> codes = new java.util.LinkedHashSet<>();
        for (JsonObject prescription : state.where("sentPrescriptions", "doctorId", doctorId)) {
            if (!prescription.has("drugList")) {
                continue;
            }
            for (com.google.gson.JsonElement element : prescription.getAsJsonArray("drugList")) {
                String code = element.getAsJsonObject().get("productCode").getAsString();
                if (state.find("drugs", "productCode", code) != null && autoDrug(state, doctorId, code) == null) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /** The request, if it still waits for the doctor, now agreed. */
    static JsonObject agree(JsonObject apply) throws Backend.BusinessError {
        waiting(apply).addProperty("applyRxStatus", AGREED);
        return apply;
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
    static JsonObject ownApply(State state, Request request, String field, String value) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject apply = value == null ? null : state.find("repeatApplies", field, value);
        if (apply == null || !doctorId.equals(apply.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "申请不存在");
        }
        return apply;
    }
}
