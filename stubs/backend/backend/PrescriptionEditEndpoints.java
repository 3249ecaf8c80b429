// Part of the backend stand-in: changes to a prescription sheet and to a template's drugs (DoctorApi getPrescriptionDrugExt,
// sendPrescriptionDrug with CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION, removeFromPrescription, cancelPrescription, editPrescription,
// addTemplateDrug, getTemplateDrugExt, getTemplateDrugAmount, removeTemplateDrugs, saveTemplateDrugExt, getTemplateStandardDosage;
// saveCnTemplate; PrescriptionServiceApi modifyPrescription, invalidatePrescription; PrescriptionApi checkShare, transferTemplate;
// HospitalService addDrugsForTemplate).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A drug line of the doctor's open prescription ("prescriptions", status "open") read and changed, or taken
 * off the sheet; a sent prescription not yet paid ("sentPrescriptions", statusType 1) cancelled (prescriptionStatus
 * "6"), or copied into the open prescription to be edited and sent again; the drug lines of the doctor's
 * templates ("templates": drugs) added, changed and removed.
 */
final class PrescriptionEditEndpoints {

    /** The dosage fields of a drug line (EditedDosage). */
    private static final String[] DOSAGE = {"doseCode", "doseName", "doseNum", "frequencyCode", "frequencyName",
        "usageCode", "usageName", "usageTimeCode", "usageTimeName", "performDays"};

    /** Business code of drugs that are out of stock (the app shows the info in a dialog). */
    private static final int CODE_OUT_OF_STOCK = 20470002;
    /** Business code asking the doctor to confirm that the sheet's drugs are replaced (SelectTemplatePresenter). */
    private static final int CODE_REPLACE_DRUGS = 20430008;

    private PrescriptionEditEndpoints() {
    }

    static void register() {
        // DoctorApi.getPrescriptionDrugExt: GET prescription/api/prescriptionExtension/drugExtension?prescriptionId&productId
        // -> the line's dosage (PrescriptionDosage), required when the drug's standard dosage is
        Backend.register("GET", "prescription/api/prescriptionExtension/drugExtension", (request, state) -> {
            JsonObject line = line(state, request);
            JsonObject dosage = new JsonObject();
            for (String key : DOSAGE) {
                dosage.addProperty(key, text(line, key));
            }
            JsonObject drug = state.find("drugs", "productCode", text(line, "productId"));
            dosage.addProperty("required", drug != null && drug.has("standardDosage")
                    && drug.getAsJsonObject("standardDosage").get("required").getAsBoolean());
            return dosage;
        });

        // DoctorApi.sendPrescriptionDrug (CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION): POST prescription/rx/v2/saveExtension
        // {prescriptionId, productId, amount, dosage fields, remark}; the line takes them, within the drug's stock
        Backend.register("POST", "prescription/rx/v2/saveExtension", (request, state) -> {
            JsonObject line = line(state, request);
            JsonObject drug = DrugEndpoints.drug(state, text(line, "productId"));
            int amount = Backend.number(request, "amount", 0);
            if (amount <= 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "amount must be positive");
            }
            if (amount > drug.get("stock").getAsInt()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, text(drug, "name") + "库存不足");
            }
            line.addProperty("amount", String.valueOf(amount));
            for (String key : DOSAGE) {
                if (request.param(key) != null) {
                    line.addProperty(key, request.param(key));
                }
            }
            line.addProperty("remark", request.param("remark") == null ? "" : request.param("remark"));
            return null;
        });

        // DoctorApi.removeFromPrescription: POST prescription/api/prescriptionExtension/remove {prescriptionId, productId, ...}
        // -> {totalPrice} of what is left (yuan)
        Backend.register("POST", "prescription/api/prescriptionExtension/remove", (request, state) -> {
            JsonObject line = line(state, request);
            JsonObject prescription = PrescriptionEndpoints.openPrescription(state, request, false);
            prescription.getAsJsonArray("drugs").remove(line);
            JsonObject result = new JsonObject();
            result.add("totalPrice", PrescriptionEndpoints.sheet(state, prescription).get("price"));
            return result;
        });

        // DoctorApi.cancelPrescription: POST prescription/api/prescription/v1/invalidate {prescriptionId}; a sent, unpaid
        // prescription of the doctor can no longer be bought
        Backend.register("POST", "prescription/api/prescription/v1/invalidate", (request, state) -> {
            cancel(unpaid(state, request));
            return null;
        });

        // DoctorApi.editPrescription: POST prescription/api/prescription/v1/modify {prescriptionId}; a sent, unpaid
        // prescription is cancelled and its patient, diagnoses and drugs fill the open prescription -> that one (Prescription)
        Backend.register("POST", "prescription/api/prescription/v1/modify", (request, state) -> {
            JsonObject sent = unpaid(state, request);
            JsonObject open = PrescriptionEndpoints.openPrescription(state, request, true);
            for (String key : new String[]{"customerId", "customerName", "sex", "ageStr", "doctorAdvice"}) {
                if (sent.has(key)) {
                    open.add(key, sent.get(key));
                }
            }
            JsonArray diagnoses = new JsonArray();
            for (String name : text(sent, "diagnosis").split(";")) {
                if (!name.isEmpty()) {
                    JsonObject icd = state.find("icdDiseases", "icdName", name);
                    JsonObject diagnosis = new JsonObject();
                    diagnosis.addProperty("icdName", name);
                    diagnosis.addProperty("icdCode", icd == null ? "" : text(icd, "icdCode"));
                    diagnoses.add(diagnosis);
                }
            }
            open.add("diasList", diagnoses);
            JsonArray drugs = new JsonArray();
            for (JsonElement element : sent.getAsJsonArray("drugList")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("productId", text(item, "productId"));
                line.addProperty("productName", text(item, "productName"));
                line.addProperty("amount", text(item, "amount"));
                drugs.add(line);
            }
            open.add("drugs", drugs);
            cancel(sent);
            return PrescriptionEndpoints.sheet(state, open);
        });

        // PrescriptionServiceApi.modifyPrescription: POST prescription/tcmRx/modify form prescriptionId; a sent, unpaid CN prescription
        // is cancelled and copied into an open one of its consultation -> that one (ChineseMedicinePrescription)
        Backend.register("POST", "prescription/tcmRx/modify", (request, state) -> {
            JsonObject sent = unpaid(state, request);
            JsonObject held = state.find("cnPrescriptions", "id", text(sent, "id"));
            if (held == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "不是中药处方");
            }
            JsonObject open = held.deepCopy();
            open.addProperty("id", "cnrx" + (5001 + state.list("cnPrescriptions").size()));
            open.addProperty("status", "open");
            state.add("cnPrescriptions", open);
            cancel(sent);
            return PrescriptionEndpoints.cnSheet(state, open);
        });

        // PrescriptionApi.checkShare: POST prescription/api/prescription/share/check form templateId; the doctor's template,
        // with drugs, may be used
        Backend.register("POST", "prescription/api/prescription/share/check", (request, state) -> {
            JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
            if (template.getAsJsonArray("drugs").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该处方模板中没有药品");
            }
            return null;
        });

        // PrescriptionApi.transferTemplate: POST prescription/template/trans form templateId, doctorConfirmed ("1" once the
        // doctor agreed to replace the drugs already on the sheet), ...; the template's drugs, all in stock, fill the
        // doctor's open prescription
        Backend.register("POST", "prescription/template/trans", (request, state) -> {
            JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
            StringBuilder missing = new StringBuilder();
            for (JsonElement element : template.getAsJsonArray("drugs")) {
                JsonObject drug = state.find("drugs", "productCode", text(element.getAsJsonObject(), "productId"));
                if (drug == null || drug.get("stock").getAsInt() < Integer.parseInt(text(element.getAsJsonObject(), "amount"))) {
                    missing.append(missing.length() == 0 ? "" : "、").append(drug == null ? text(element.getAsJsonObject(), "productId") : text(drug, "name"));
                }
            }
            if (missing.length() > 0) {
                throw new Backend.BusinessError(CODE_OUT_OF_STOCK, missing + "库存不足，无法使用该处方模板");
            }
            JsonObject open = PrescriptionEndpoints.openPrescription(state, request, true);
            if (open.getAsJsonArray("drugs").size() > 0 && !"1".equals(request.param("doctorConfirmed"))) {
                throw new Backend.BusinessError(CODE_REPLACE_DRUGS, "当前处方笺中已有药品，使用模板将替换这些药品，确定使用吗？");
            }
            JsonArray drugs = new JsonArray();
            template.getAsJsonArray("drugs").forEach(line -> drugs.add(line.deepCopy()));
            open.add("drugs", drugs);
            return null;
        });

        registerTemplateDrugs();
        registerCnTemplates();
    }

    private static void registerTemplateDrugs() {
        // DoctorApi.addTemplateDrug: POST prescription/api/templateExtension/addDrug {doctorId, templateId, productId, amount,
        // dosage fields, remark, ...}; the drug joins the doctor's template -> {id} of the template
        Backend.register("POST", "prescription/api/templateExtension/addDrug", (request, state) -> {
            JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
            JsonObject drug = DrugEndpoints.drug(state, request.param("productId"));
            for (JsonElement held : template.getAsJsonArray("drugs")) {
                if (text(held.getAsJsonObject(), "productId").equals(text(drug, "productCode"))) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该药品已在处方模板中");
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("productId", text(drug, "productCode"));
            line.addProperty("amount", "1");
            template.getAsJsonArray("drugs").add(line);
            fill(line, request);
            JsonObject result = new JsonObject();
            result.add("id", template.get("id"));
            return result;
        });

        // DoctorApi.getTemplateDrugExt: GET prescription/api/templateExtension/drugExtension?templateId&productId -> the line's
        // dosage (TemplateDosage)
        Backend.register("GET", "prescription/api/templateExtension/drugExtension", (request, state) -> {
            JsonObject line = templateLine(state, request, request.param("productId"));
            JsonObject dosage = new JsonObject();
            for (String key : DOSAGE) {
                dosage.addProperty(key, text(line, key));
            }
            return dosage;
        });

        // DoctorApi.getTemplateDrugAmount: GET prescription/api/templateExtension/drugsNum?templateId -> {count} of its drugs
        Backend.register("GET", "prescription/api/templateExtension/drugsNum", (request, state) -> {
            JsonObject result = new JsonObject();
            result.addProperty("count", PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"))
                    .getAsJsonArray("drugs").size());
            return result;
        });

        // DoctorApi.removeTemplateDrugs: POST prescription/api/templateExtension/removeDrug {doctorId, templateId, productIds}
        Backend.register("POST", "prescription/api/templateExtension/removeDrug", (request, state) -> {
            JsonObject body = request.json();
            if (body == null || !body.has("productIds") || !body.get("productIds").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "productIds missing");
            }
            JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
            for (JsonElement productId : body.getAsJsonArray("productIds")) {
                template.getAsJsonArray("drugs").remove(templateLine(state, request, productId.getAsString()));
            }
            return null;
        });

        // DoctorApi.saveTemplateDrugExt: POST prescription/api/templateExtension/saveDrugExtension {templateId, productId, amount,
        // dosage fields, remark}; the template's line takes them
        Backend.register("POST", "prescription/api/templateExtension/saveDrugExtension", (request, state) ->  {
            fill(templateLine(state, request, request.param("productId")), request);
            return null;
        });

        // DoctorApi.getTemplateStandardDosage: GET prescription/template/standardDosage?productId -> the drug's standard dosage
        Backend.register("GET", "prescription/template/standardDosage", (request, state) -> {
            state.requireDoctor(request);
            JsonObject drug = DrugEndpoints.drug(state, request.param("productId"));
            return drug.has("standardDosage") ? drug.get("standardDosage") : null;
        });
    }

    private static void registerCnTemplates() {
        // DoctorApi.saveCnTemplate: POST prescription/tcmRx/saveTemplateForZY {prescriptionName}; a new, empty CN template
        // (prescriptionClass 2) of the doctor -> it (ChineseMedicinePrescription: id, prescriptionName)
        Backend.register("POST", "prescription/tcmRx/saveTemplateForZY", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String name = request.param("prescriptionName") == null ? "" : request.param("prescriptionName").trim();
            if (name.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入处方名称");
            }
            JsonObject created = new JsonObject();
            created.addProperty("id", "tpl" + (6001 + state.list("templates").size()));
            created.addProperty("doctorId", doctorId);
            created.addProperty("diagnosis", name);
            created.addProperty("prescriptionClass", 2);
            created.add("drugs", new JsonArray());
            state.add("templates", created);
            return PrescriptionEndpoints.template(state, created);
        });

        // HospitalService.addDrugsForTemplate: POST /prescription/tcmRx/addDrugForTemplate {drugList (CNDrug), doctorId,
        // templateId, prescriptionName}; the herbs, each with an amount, become the CN template's
        Backend.register("POST", "prescription/tcmRx/addDrugForTemplate", (request, state) -> {
            JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
            JsonObject body = request.json();
            if (!template.has("prescriptionClass") || template.get("prescriptionClass").getAsInt() != 2
                    || body == null || !body.has("drugList") || !body.get("drugList").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择中药处方模板和药材");
            }
            JsonArray drugs = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("drugList")) {
                JsonObject herb = element.getAsJsonObject();
                if (state.find("cnDrugs", "productId", text(herb, "productId")) == null) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no herb " + text(herb, "productId"));
                }
                if (!herb.has("amount") || herb.get("amount").isJsonNull() || herb.get("amount").getAsInt() <= 0) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请完善药材数量");
                }
                JsonObject line = new JsonObject();
                line.addProperty("productId", text(herb, "productId"));
                line.add("amount", herb.get("amount"));
                drugs.add(line);
            }
            template.add("drugs", drugs);
            return null;
        });
    }

    /** The line of a template drug: the amount, dosage fields and remark the request gives. */
    private static void fill(JsonObject line, Request request) throws Backend.BusinessError {
        if (request.param("amount") != null) {
            int amount = Backend.number(request, "amount", 0);
            if (amount <= 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "amount must be positive");
            }
            line.addProperty("amount", String.valueOf(amount));
        }
        for (String key : DOSAGE) {
            if (request.param(key) != null) {
                line.addProperty(key, request.param(key));
            }
        }
        if (request.param("remark") != null) {
            line.addProperty("remark", request.param("remark"));
        }
    }

    /** The line of a drug in the doctor's template of ?templateId. */
    private static JsonObject templateLine(State state, Request request, String productId) throws Backend.BusinessError {
        JsonObject template = PrescriptionEndpoints.ownTemplate(state, request, request.param("templateId"));
        for (JsonElement element : template.getAsJsonArray("drugs")) {
            if (text(element.getAsJsonObject(), "productId").equals(productId)) {
                return element.getAsJsonObject();
            }
        }
        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方模板中没有该药品");
    }

    /** The line of ?productId in the doctor's open prescription of ?prescriptionId. */
    private static JsonObject line(State state, Request request) throws Backend.BusinessError {
        JsonObject prescription = PrescriptionEndpoints.openPrescription(state, request, false);
        if (prescription == null || !text(prescription, "id").equals(request.param("prescriptionId"))) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在或已发送");
        }
        for (JsonElement element : prescription.getAsJsonArray("drugs")) {
            if (text(element.getAsJsonObject(), "productId").equals(request.param("productId"))) {
                return element.getAsJsonObject();
            }
        }
        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方中没有该药品");
    }

    /** A sent prescription that can no longer be bought. */
    private static void cancel(JsonObject sent) {
        sent.addProperty("prescriptionStatus", "6");
        sent.addProperty("statusName", "已作废");
        sent.addProperty("statusType", 5);
    }

    /** The doctor's sent prescription of ?prescriptionId, which must still wait for payment. */
    private static JsonObject unpaid(State state, Request request) throws Backend.BusinessError {
        JsonObject sent = RecordEndpoints.ownPrescription(request, state);
        if (sent.get("statusType").getAsInt() != 1 || "6".equals(text(sent, "prescriptionStatus"))) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方已支付或已作废");
        }
        return sent;
    }
}
