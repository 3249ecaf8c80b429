// Part of the backend stand-in: the western-prescribing endpoints (DoctorApi product categories and lists, PrescriptionApi calculateStock, DoctorApi rx paths).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The drug catalogue (seeded "drugs" under "drugCategories"), its stock, and each doctor's open
 * prescription ("prescriptions" with status "open"): a drug added through rx/v2/add goes into the
 * doctor's open prescription, which is made on the first add; the count the cart asks for is the
 * number of drugs in it. Prices go out in fen, as the app reads them.
 */
final class PrescriptionEndpoints {

    private PrescriptionEndpoints() {
    }

    /** Business code of a drug already in the open prescription; its data is that prescription's id. */
    static final int CODE_ALREADY_ADDED = 10010;
    /** Business code of a drug whose days of use the backend cannot work out: the doctor gives them (performDays). */
    static final int CODE_DAYS_NEEDED = 20430010;

    static void register() {
        // DoctorApi.getPrescriptionDosage: GET api/drugConfig/configs; the dosage dictionaries ("dosages") as
        // DosageList {baseConfig, doctorConfig}, each keyed by type: entries without a doctorId are the
        // base ones, those with the signed-in doctor's id his own
        Backend.register("GET", "prescription/api/drugConfig/configs", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject base = new JsonObject();
            JsonObject own = new JsonObject();
            for (JsonElement element : state.list("dosages")) {
                JsonObject dosage = element.getAsJsonObject();
                JsonObject target = !dosage.has("doctorId") ? base : doctorId.equals(dosage.get("doctorId").getAsString()) ? own : null;
                if (target == null) {
                    continue;
                }
                String type = dosage.get("type").getAsString();
                if (!target.has(type)) {
                    target.add(type, new JsonArray());
                }
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"id", "code", "name", "type"}) {
                    bean.add(key, dosage.get(key));
                }
                target.getAsJsonArray(type).add(bean);
            }
            JsonObject result = new JsonObject();
            result.add("baseConfig", base);
            result.add("doctorConfig", own);
            return result;
        });

        // DoctorApi.getProductCategories: the category tree, each with its child categories
        Backend.register("GET", "product/listCategory", (request, state) -> state.list("drugCategories"));

        // DoctorApi.listByCategory: a page of the drugs in a category, as ProductList {list, pageCount}
        Backend.register("GET", "product/category/productList", (request, state) -> {
            String category = request.param("categoryCode");
            int page = Math.max(1, parseInt(request.param("page"), 1));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            JsonArray matched = new JsonArray();
            for (JsonObject drug : state.where("drugs", "categoryCode", category)) {
                matched.add(product(state, request, drug));
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(matched.size(), page * limit); i++) {
                pageItems.add(matched.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", pageItems);
            result.addProperty("pageCount", (matched.size() + limit - 1) / limit);
            return result;
        });

        // DoctorApi.getSearchSuggest: GET /search/suggest?keyWord&limit&page; the names of the drugs that hold the keyword
        Backend.register("GET", "search/suggest", (request, state) -> {
            int limit = Math.max(1, parseInt(request.param("limit"), 10));
            JsonArray names = new JsonArray();
            for (JsonObject drug : drugsNamed(state, request.param("keyWord"))) {
                if (names.size() < limit) {
                    names.add(drug.get("name").getAsString());
                }
            }
            return names;
        });

        // DoctorApi.searchProducts: GET /search/v1/product/search?keyWord&limit&page&onlyStock&sort; a page of the drugs
        // that hold the keyword, as SearchResult {list, total}: by price for sort priceA (rising) or priceD (falling)
        Backend.register("GET", "search/v1/product/search", (request, state) -> {
            java.util.List<JsonObject> found = drugsNamed(state, request.param("keyWord"));
            String sort = request.param("sort");
            if ("priceA".equals(sort) || "priceD".equals(sort)) {
                found.sort(java.util.Comparator.comparingInt(drug -> drug.get("price").getAsInt()));
                if ("priceD".equals(sort)) {
                    java.util.Collections.reverse(found);
                }
            }
            java.util.List<JsonObject> products = new java.util.ArrayList<>();
            for (JsonObject drug : found) {
                products.add(product(state, request, drug));
            }
            JsonObject result = Backend.page(request, products);
            result.addProperty("total", String.valueOf(products.size()));
            return result;
        });

        // PrescriptionApi.calculateStock: {productCodeList} -> {productCode: stock}
        Backend.register("POST", "product/stock/calculateStock", (request, state) -> {
            JsonObject body = request.json();
            if (body == null || !body.has("productCodeList")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "productCodeList missing");
            }
            JsonObject result = new JsonObject();
            for (JsonElement code : body.getAsJsonArray("productCodeList")) {
                JsonObject drug = state.find("drugs", "productCode", code.getAsString());
                result.addProperty(code.getAsString(), drug == null ? 0 : drug.get("stock").getAsInt());
            }
            return result;
        });

        // DoctorApi.getCurrentPrescription / getDrugAmount: {count} of drugs in the open prescription
        Backend.register("GET", "prescription/api/prescription/current", (request, state) -> drugCount(openPrescription(state, request, false)));
        Backend.register("GET", "prescription/api/prescription/v1/drugsNum", (request, state) -> drugCount(openPrescription(state, request, false)));

        // DoctorApi.getStandardDosage: the drug's seeded standard dosage, or none
        Backend.register("GET", "prescription/rx/standardDosage", (request, state) -> {
            state.requireDoctor(request);
            JsonObject drug = state.find("drugs", "productCode", request.param("productId"));
            return drug != null && drug.has("standardDosage") ? drug.get("standardDosage") : null;
        });

        // DoctorApi.getPurchaseLimitInfo: a drug seeded with "purchaseLimit" may be bought up to that many
        // boxes at a time; others are not limited
        Backend.register("POST", "order/api/order/limitedProductNum", (request, state) -> {
            JsonObject drug = state.find("drugs", "productCode", request.param("productId"));
            if (drug == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no drug " + request.param("productId"));
            }
            JsonObject result = new JsonObject();
            boolean limited = drug.has("purchaseLimit");
            result.addProperty("limit", limited);
            result.addProperty("nonLimitedNum", limited ? drug.get("purchaseLimit").getAsInt() : 0);
            result.addProperty("contentTwo", limited ? "该药品每次限购" + drug.get("purchaseLimit").getAsInt() + "盒" : "");
            return result;
        });

        // DoctorApi.saveDrugToPrescription (CHECK_STOCK_AND_ADD_TO_PRESCRIPTION): the drug and its dosage
        // go into the doctor's open prescription; answers {id} of that prescription. Days of use the backend cannot
        // work out (daysComputable) are asked for with CODE_DAYS_NEEDED and kept on the line once given
        Backend.register("POST", "prescription/rx/v2/add", (request, state) -> {
            String code = request.param("productId");
            JsonObject drug = state.find("drugs", "productCode", code);
            if (drug == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no drug " + code);
            }
            int amount = parseInt(request.param("amount"), 0);
            if (amount <= 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "amount must be positive");
            }
            if (amount > drug.get("stock").getAsInt()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, drug.get("name").getAsString() + "库存不足");
            }
            if (request.param("performDays") == null && !daysComputable(drug, request)) {
                throw new Backend.BusinessError(CODE_DAYS_NEEDED, "暂无法计算药品可服用天数");
            }
            JsonObject prescription = openPrescription(state, request, true);
            JsonArray drugs = prescription.getAsJsonArray("drugs");
            for (JsonElement held : drugs) {
                if (code.equals(held.getAsJsonObject().get("productId").getAsString())) {
                    // DrugCartActivity offers to save the dosage onto that prescription's line instead ({id}, as ResponseParser reads it)
                    JsonObject open = new JsonObject();
                    open.addProperty("id", prescription.get("id").getAsString());
                    throw new Backend.BusinessError(CODE_ALREADY_ADDED, "该药品已在处方中", open);
                }
            }
            JsonObject line = new JsonObject();
            for (String key : new String[]{"productId", "productName", "amount", "doseCode", "doseName", "doseNum",
                    "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "remark", "dosage",
                    "performDays"}) {
                if (request.param(key) != null) {
                    line.addProperty(key, request.param(key));
                }
            }
            drugs.add(line);
            JsonObject result = new JsonObject();
            result.addProperty("id", prescription.get("id").getAsString());
            return result;
        });
        // DoctorApi.getPrescriptionInfo (INFO_PRESCRIPTION): the doctor's open prescription as the send
        // screen shows it; an askId of one of the doctor's consultations makes it that patient's
        Backend.register("GET", "prescription/api/prescription/v1/infoExtension", (request, state) -> {
            JsonObject prescription = openPrescription(state, request, true);
            JsonObject ask = state.find("asks", "askId", request.param("askId"));
            if (ask != null && ask.get("doctorId").getAsString().equals(prescription.get("doctorId").getAsString())) {
                JsonObject patient = state.find("patients", "id", ask.get("patientId").getAsString());
                prescription.addProperty("askId", ask.get("askId").getAsString());
                prescription.addProperty("customerId", ask.get("patientId").getAsString());
                if (patient != null && !prescription.has("customerName")) {
                    prescription.addProperty("customerName", patient.get("name").getAsString());
                    prescription.addProperty("sex", patient.get("sex").getAsString());
                    prescription.addProperty("ageStr", patient.get("age").getAsString() + "岁");
                }
                if (ask.has("archiveId")) {
                    prescription.add("archiveId", ask.get("archiveId"));
                }
            }
            return sheet(state, prescription);
        });

        // DoctorApi.savePrescription (SAVE_PRESCRIPTION): the draft's patient fields, advice and diagnoses
        Backend.register("POST", "prescription/api/prescription/v1/savePatientInfo", (request, state) -> {
            JsonObject prescription = openPrescription(state, request, true);
            copyPatientFields(request, prescription);
            return null;
        });

        // DoctorApi.submitPrescription (SEND_PRESCRIPTION): the open prescription, with at least one drug and
        // one diagnosis, is sent to its patient; it joins the doctor's sent prescriptions, to be paid
        Backend.register("POST", "prescription/api/prescription/v1/send", PrescriptionEndpoints::send);

        // DoctorApi.getDiseaseSuggest (GET_DISEASE_SUGGEST_ENDWITH_BJ): a page of the seeded ICD diseases whose
        // name holds the keyword, as IcdDiagnosis {list}
        Backend.register("GET", "icd/api/query", (request, state) -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
            int page = Math.max(1, parseInt(request.param("pageNum"), 1));
            int size = Math.max(1, parseInt(request.param("pageSize"), 20));
            JsonArray matched = new JsonArray();
            for (JsonElement disease : state.list("icdDiseases")) {
                JsonObject seeded = disease.getAsJsonObject();
                if (!keyword.isEmpty() && seeded.get("icdName").getAsString().contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.add("icdName", seeded.get("icdName"));
                    item.add("icdCode", seeded.get("icdCode"));
                    matched.add(item);
                }
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
                pageItems.add(matched.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", pageItems);
            return result;
        });
        registerChinese();
        registerTemplates();
    }

    /**
     * Chinese-medicine prescribing: each consultation's open CN prescription ("cnPrescriptions"), its herbs
     * from the seeded "cnDrugs", and its sending.
     */
    private static void registerChinese() {
        // PrescriptionServiceApi.getChinesePrescriptionInfo: POST tcmRx/info {askId, customerId, prescriptionId?}; the
        // consultation's open CN prescription, made on first ask
        Backend.register("POST", "prescription/tcmRx/info", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject ask = state.find("asks", "askId", request.param("askId"));
            if (ask == null || !doctorId.equals(ask.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
            }
            JsonObject prescription = null;
            for (JsonObject held : state.where("cnPrescriptions", "askId", ask.get("askId").getAsString())) {
                if ("open".equals(held.get("status").getAsString())) {
                    prescription = held;
                }
            }
            if (prescription == null) {
                JsonObject patient = state.find("patients", "id", ask.get("patientId").getAsString());
                prescription = new JsonObject();
                prescription.addProperty("id", "cnrx" + (5001 + state.list("cnPrescriptions").size()));
                prescription.addProperty("doctorId", doctorId);
                prescription.addProperty("askId", ask.get("askId").getAsString());
                prescription.addProperty("customerId", patient.get("id").getAsString());
                prescription.addProperty("customerName", patient.get("name").getAsString());
                prescription.addProperty("sex", patient.get("sex").getAsString());
                prescription.addProperty("ageStr", patient.get("age").getAsString() + "岁");
                if (ask.has("archiveId")) {
                    prescription.add("archiveId", ask.get("archiveId"));
                }
                prescription.addProperty("status", "open");
                prescription.add("drugList", new JsonArray());
                state.add("cnPrescriptions", prescription);
            }
            return cnSheet(state, prescription);
        });

        // HospitalService.searchDrugs: GET /search/productTCM/search?keyWord&limit&page; the seeded herbs whose
        // name holds the keyword, as SearchCNDrugResult {list}
        Backend.register("GET", "search/productTCM/search", (request, state) -> {
            String keyword = request.param("keyWord") == null ? "" : request.param("keyWord").trim();
            int page = Math.max(1, parseInt(request.param("page"), 1));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            JsonArray matched = new JsonArray();
            for (JsonElement herb : state.list("cnDrugs")) {
                if (!keyword.isEmpty() && herb.getAsJsonObject().get("productName").getAsString().contains(keyword)) {
                    matched.add(herb);
                }
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(matched.size(), page * limit); i++) {
                pageItems.add(matched.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", pageItems);
            return result;
        });

        // HospitalService.saveDrugs: POST /prescription/tcmRx/saveDrugs {drugList, prescriptionId}; the herbs,
        // each of the catalogue with an amount, become the open CN prescription's
        Backend.register("POST", "prescription/tcmRx/saveDrugs", (request, state) -> {
            JsonObject prescription = openCnPrescription(state, request, request.param("prescriptionId"));
            JsonObject body = request.json();
            JsonArray drugs = new JsonArray();
            for (JsonElement item : body.getAsJsonArray("drugList")) {
                JsonObject herb = item.getAsJsonObject();
                JsonObject seeded = state.find("cnDrugs", "productId", herb.get("productId").getAsString());
                if (seeded == null) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no herb " + herb.get("productId"));
                }
                if (!herb.has("amount") || herb.get("amount").getAsInt() <= 0) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请完善药材数量");
                }
                JsonObject line = seeded.deepCopy();
                line.add("amount", herb.get("amount"));
                drugs.add(line);
            }
            prescription.add("drugList", drugs);
            return null;
        });

        // PrescriptionServiceApi.savePrescriptionInfo: the draft's fields (patient, advice, dose, usage, diagnoses)
        Backend.register("POST", "prescription/tcmRx/savePrescriptionInfo", (request, state) -> {
            copyCnFields(request.json(), openCnPrescription(state, request, request.param("prescriptionId")));
            return null;
        });

        // InquiryApi.savePrescription: POST /bff/prescription/tcmRx/savePrescriptionInfo {ChineseMedicineSaveInfo
        // with askId, customerId}; the dose count and the other fields saved on the consultation's open CN
        // prescription, answered as it now stands
        Backend.register("POST", "bff/prescription/tcmRx/savePrescriptionInfo", (request, state) -> {
            JsonObject prescription = openCnPrescription(state, request, request.param("prescriptionId"));
            if (!prescription.get("askId").getAsString().equals(request.param("askId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不属于该问诊");
            }
            if (request.param("repetition") != null && parseInt(request.param("repetition"), 0) < 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "最少填写一剂");
            }
            copyCnFields(request.json(), prescription);
            return cnSheet(state, prescription);
        });

        // PrescriptionServiceApi.sendPrescription: POST tcmRx/send {ChineseMedicineSaveInfo}; a prescription with herbs,
        // a diagnosis and doses goes to its patient and joins the sent ones (class 2), to be paid
        Backend.register("POST", "prescription/tcmRx/send", (request, state) -> {
            JsonObject prescription = openCnPrescription(state, request, request.param("prescriptionId"));
            copyCnFields(request.json(), prescription);
            if (prescription.getAsJsonArray("drugList").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请添加药材");
            }
            if (!prescription.has("diasList") || prescription.getAsJsonArray("diasList").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "临床诊断不能为空");
            }
            if (!prescription.has("repetition") || parseInt(prescription.get("repetition").getAsString(), 0) < 1) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "剂量最低为1");
            }
            String diagnosis = diagnosisText(prescription.getAsJsonArray("diasList"));
            JsonObject sent = cnSheet(state, prescription);
            sent.addProperty("tcmDesInfo", "共" + text(sent, "repetition") + "剂，每日" + text(sent, "tcmFrequencyNum") + "剂，1剂分"
                    + text(sent, "tcmDoseNum") + "次服用，" + text(sent, "usageName") + "，" + text(sent, "usageTimeName"));
            return markSent(state, prescription, sent, 2, diagnosis);
        });
    }

    /**
     * The doctor's common western prescriptions ("templates"): a diagnosis as its name and its drug lines.
     */
    private static void registerTemplates() {
        // DoctorApi.getTemplateList: GET api/template/list?doctorId&page&limit; the signed-in doctor's templates,
        // newest first, as PrescriptionList {list}, each with its drugs under "drugList" (PrescripAdapter lists them)
        Backend.register("GET", "prescription/api/template/list", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int page = Math.max(1, parseInt(request.param("page"), 1));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            java.util.List<JsonObject> held = state.where("templates", "doctorId", doctorId);
            // western ones (prescriptionClass 1) unless the list asks for the CN ones (2)
            String wanted = request.param("prescriptionClass") == null ? "1" : request.param("prescriptionClass");
            held.removeIf(template -> !wanted.equals(template.has("prescriptionClass") ? template.get("prescriptionClass").getAsString() : "1"));
            java.util.Collections.reverse(held);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(held.size(), page * limit); i++) {
                JsonObject item = template(state, held.get(i));
                item.add("drugList", item.remove("list"));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        // DoctorApi.saveTemplateDiagnosis: POST api/template/saveTemplate {doctorId, diagnosis}; a new, empty
        // template named by the diagnosis; answers it
        Backend.register("POST", "prescription/api/template/saveTemplate", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String diagnosis = request.param("diagnosis") == null ? "" : request.param("diagnosis").trim();
            if (diagnosis.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入临床诊断");
            }
            JsonObject created = new JsonObject();
            created.addProperty("id", "tpl" + (6001 + state.list("templates").size()));
            created.addProperty("doctorId", doctorId);
            created.addProperty("diagnosis", diagnosis);
            created.add("drugs", new JsonArray());
            state.add("templates", created);
            return template(state, created);
        });

        // DoctorApi.getTemplateInfo: GET api/templateExtension/newInfo?id; the template with its drugs under "list"
        Backend.register("GET", "prescription/api/templateExtension/newInfo", (request, state) ->
                template(state, ownTemplate(state, request, request.param("id"))));

        // DoctorApi.updateTemplate: POST api/template/updateTemplate {id, diagnosis}; renames it
        Backend.register("POST", "prescription/api/template/updateTemplate", (request, state) -> {
            JsonObject held = ownTemplate(state, request, request.param("id"));
            String diagnosis = request.param("diagnosis") == null ? "" : request.param("diagnosis").trim();
            if (diagnosis.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入临床诊断");
            }
            held.addProperty("diagnosis", diagnosis);
            return null;
        });

        // DoctorApi.deleteTemplate: POST api/templateExtension/delTemplate {doctorId, templateList}; removes them
        Backend.register("POST", "prescription/api/templateExtension/delTemplate", (request, state) -> {
            JsonObject body = request.json();
            for (JsonElement id : body.getAsJsonArray("templateList")) {
                state.list("templates").remove(ownTemplate(state, request, id.getAsString()));
            }
            return null;
        });
    }

    static JsonObject ownTemplate(State state, Request request, String id) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject held = state.find("templates", "id", id);
        if (held == null || !doctorId.equals(held.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在");
        }
        return held;
    }

    /**
     * Whether the days the carted boxes last can be worked out: the dose is counted in the pieces a box holds
     * (the spec's "*24粒") and the frequency names its times a day (一日三次, 每日两次; 必要时 names none).
     */
    private static boolean daysComputable(JsonObject drug, Request request) {
        String spec = drug.get("spec").getAsString();
        String frequency = request.param("frequencyName");
        return spec.matches(".*\\*\\d+\\D+") && spec.replaceAll(".*\\*\\d+", "").equals(request.param("doseName"))
                && frequency != null && frequency.matches("[一每][日天][一二两三四五六\\d]次");
    }

    /** A template in the app's Prescription fields: its drugs (catalogue products with amount and usage) under "list". */
    static JsonObject template(State state, JsonObject held) {
        JsonObject result = new JsonObject();
        result.add("id", held.get("id"));
        result.add("diagnosis", held.get("diagnosis"));
        JsonArray list = new JsonArray();
        if (held.has("prescriptionClass") && held.get("prescriptionClass").getAsInt() == 2) {
            // a CN template: its herbs (CNDrug) with their amounts
            result.add("prescriptionName", held.get("diagnosis"));
            for (JsonElement line : held.getAsJsonArray("drugs")) {
                JsonObject herb = state.find("cnDrugs", "productId", line.getAsJsonObject().get("productId").getAsString()).deepCopy();
                herb.add("amount", line.getAsJsonObject().get("amount"));
                list.add(herb);
            }
            result.add("list", list);
            return result;
        }
        for (JsonElement line : held.getAsJsonArray("drugs")) {
            JsonObject drug = state.find("drugs", "productCode", line.getAsJsonObject().get("productId").getAsString());
            JsonObject item = product(drug);
            item.addProperty("productId", drug.get("productCode").getAsString());
            item.addProperty("templateId", held.get("id").getAsString());
            item.add("amount", line.getAsJsonObject().get("amount"));
            item.addProperty("desInfo", desInfo(line.getAsJsonObject()));
            list.add(item);
        }
        result.add("list", list);
        return result;
    }

    /** The signed-in doctor's open CN prescription of that id. */
    private static JsonObject openCnPrescription(State state, Request request, String id) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject prescription = state.find("cnPrescriptions", "id", id);
        if (prescription == null || !doctorId.equals(prescription.get("doctorId").getAsString())
                || !"open".equals(prescription.get("status").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在或已发送");
        }
        return prescription;
    }

    /** The fields a ChineseMedicineSaveInfo carries onto the CN prescription (empty ones left as they were). */
    private static void copyCnFields(JsonObject info, JsonObject prescription) {
        if (info == null) {
            return;
        }
        for (String key : new String[]{"customerName", "ageStr", "sex", "doctorAdvice", "repetition", "tcmDoseNum",
                "tcmFrequencyNum", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "diasList", "tcmSymptomList"}) {
            JsonElement value = info.get(key);
            if (value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsString().isEmpty())) {
                prescription.add(key, value);
            }
        }
    }

    /** The CN prescription in the app's ChineseMedicinePrescription fields. */
    static JsonObject cnSheet(State state, JsonObject prescription) {
        JsonObject sheet = prescription.deepCopy();
        sheet.remove("status");
        sheet.remove("askId");
        JsonObject doctor = state.find("doctors", "id", prescription.get("doctorId").getAsString());
        sheet.addProperty("doctorName", doctor.get("name").getAsString());
        sheet.addProperty("prescriptionStatus", "0");
        sheet.addProperty("prescriptionType", 0);
        long price = 0;
        for (JsonElement herb : prescription.getAsJsonArray("drugList")) {
            price += herb.getAsJsonObject().get("price").getAsLong() * herb.getAsJsonObject().get("amount").getAsLong();
        }
        sheet.addProperty("price", String.valueOf(price * Math.max(1, parseInt(text(prescription, "repetition"), 1))));
        return sheet;
    }

    /**
     * The open prescription, with at least one drug and one diagnosis, sent to its patient; its sent record joins
     * "sentPrescriptions". With applyFlag 1 the prescription is a patient's repeat request the doctor agrees.
     */
    static JsonObject send(Request request, State state) throws Backend.BusinessError {
        if ("1".equals(request.param("applyFlag"))) {
            return sendRepeat(request, state);
        }
        JsonObject prescription = openPrescription(state, request, false);
        if (prescription == null || !prescription.get("id").getAsString().equals(request.param("prescriptionId"))) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在或已发送");
        }
        copyPatientFields(request, prescription);
        JsonArray diagnoses = prescription.has("diasList") ? prescription.getAsJsonArray("diasList") : new JsonArray();
        if (diagnoses.size() == 0) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "临床诊断不能为空");
        }
        if (prescription.getAsJsonArray("drugs").size() == 0 || !prescription.has("customerId")) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方中没有药品或患者");
        }
        String diagnosis = diagnosisText(diagnoses);
        JsonObject sheet = sheet(state, prescription);
        JsonObject sent = new JsonObject();
        for (String key : new String[]{"id", "doctorId", "customerId", "customerName", "sex", "ageStr", "archiveId", "diasList",
                "drugList", "doctorAdvice", "price", "doctorName"}) {
            if (sheet.has(key)) {
                sent.add(key, sheet.get(key));
            }
        }
        return markSent(state, prescription, sent, 1, diagnosis);
    }

    /** A waiting repeat request (its prescription id) agreed: its drugs, with the doctor's diagnoses and advice, go to the patient. */
    private static JsonObject sendRepeat(Request request, State state) throws Backend.BusinessError {
        JsonObject apply = RenewalEndpoints.agree(RenewalEndpoints.ownApply(state, request, "id", request.param("prescriptionId")));
        copyPatientFields(request, apply);
        JsonObject sent = new JsonObject();
        for (String key : new String[]{"id", "doctorId", "customerId", "customerName", "sex", "ageStr", "archiveId", "diasList",
                "drugList", "doctorAdvice"}) {
            if (apply.has(key)) {
                sent.add(key, apply.get(key));
            }
        }
        int total = 0;
        for (JsonElement item : apply.getAsJsonArray("drugList")) {
            JsonObject drug = state.find("drugs", "productCode", item.getAsJsonObject().get("productCode").getAsString());
            total += drug.get("price").getAsInt() * parseInt(item.getAsJsonObject().get("amount").getAsString(), 0);
        }
        sent.addProperty("price", String.valueOf(total));
        apply.addProperty("prescriptionStatus", "1");
        return markSent(state, apply, sent, 1, diagnosisText(apply.getAsJsonArray("diasList")));
    }

    /** The diagnoses' ICD names, joined by ";". */
    private static String diagnosisText(JsonArray diagnoses) {
        StringBuilder diagnosis = new StringBuilder();
        for (JsonElement item : diagnoses) {
            diagnosis.append(diagnosis.length() == 0 ? "" : ";").append(item.getAsJsonObject().get("icdName").getAsString());
        }
        return diagnosis.toString();
    }

    /**
     * The sent record of a prescription (class 1 western, 2 Chinese), to be paid, joins "sentPrescriptions" and the
     * prescription is marked sent; the answer the app reads ({rxStatus "1"}).
     */
    private static JsonObject markSent(State state, JsonObject prescription, JsonObject sent, int prescriptionClass, String diagnosis) {
        sent.addProperty("prescriptionClass", prescriptionClass);
        sent.addProperty("statusType", 1);
        sent.addProperty("prescriptionStatus", "1");
        sent.addProperty("statusName", "待支付");
        sent.addProperty("diagnosis", diagnosis);
        sent.addProperty("sendTime", String.valueOf(System.currentTimeMillis()));
        state.add("sentPrescriptions", sent);
        prescription.addProperty("status", "sent");
        JsonObject result = new JsonObject();
        result.addProperty("rxStatus", "1");
        return result;
    }

    /** The request's patient fields, advice and diagnoses onto the prescription (those it sends). */
    private static void copyPatientFields(Request request, JsonObject prescription) {
        for (String key : new String[]{"customerName", "sex", "ageStr", "doctorAdvice"}) {
            String value = request.param(key);
            if (value != null && !value.isEmpty()) {
                prescription.addProperty(key, value);
            }
        }
        JsonObject body = request.json();
        if (body != null && body.has("diasList") && body.get("diasList").isJsonArray()) {
            prescription.add("diasList", body.getAsJsonArray("diasList"));
        }
    }

    /**
     * The prescription in the app's Prescription fields: its drug lines with the catalogue's name, packing and price;
     * that of an insurance consultation with smiFlag 1 and the insurance's bizSubCode.
     */
    static JsonObject sheet(State state, JsonObject prescription) {
        JsonObject sheet = new JsonObject();
        for (String key : new String[]{"id", "doctorId", "askId", "customerId", "customerName", "sex", "ageStr",
                "archiveId", "doctorAdvice", "diasList"}) {
            if (prescription.has(key)) {
                sheet.add(key, prescription.get(key));
            }
        }
        JsonObject ask = prescription.has("askId") ? state.find("asks", "askId", prescription.get("askId").getAsString()) : null;
        if (ask != null && ask.has("smiFlag") && ask.get("smiFlag").getAsBoolean()) {
            sheet.addProperty("smiFlag", 1);
            sheet.add("bizSubCode", ask.get("bizSubCode"));
        }
        JsonObject doctor = state.find("doctors", "id", prescription.get("doctorId").getAsString());
        sheet.addProperty("doctorName", doctor.get("name").getAsString());
        sheet.addProperty("prescriptionCode", "RX" + prescription.get("id").getAsString());
        sheet.addProperty("prescriptionStatus", "0");
        sheet.addProperty("prescriptionType", 0);
        JsonArray drugList = new JsonArray();
        int total = 0;
        for (JsonElement held : prescription.getAsJsonArray("drugs")) {
            JsonObject line = held.getAsJsonObject();
            JsonObject drug = state.find("drugs", "productCode", line.get("productId").getAsString());
            JsonObject item = product(drug);
            item.addProperty("productId", drug.get("productCode").getAsString());
            item.addProperty("prescriptionId", prescription.get("id").getAsString());
            item.addProperty("amount", line.get("amount").getAsString());
            item.addProperty("desInfo", desInfo(line));
            for (String key : new String[]{"remark", "performDays"}) {
                if (line.has(key)) {
                    item.add(key, line.get(key));
                }
            }
            total += drug.get("price").getAsInt() * parseInt(line.get("amount").getAsString(), 0);
            drugList.add(item);
        }
        sheet.add("drugList", drugList);
        sheet.addProperty("price", String.valueOf(total));
        return sheet;
    }

    private static String text(JsonObject line, String key) {
        return line.has(key) ? line.get(key).getAsString() : "";
    }

    /** The signed-in doctor's open prescription; made when {@code create} and there is none. */
    static JsonObject openPrescription(State state, Request request, boolean create) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        for (JsonObject prescription : state.where("prescriptions", "doctorId", doctorId)) {
            if ("open".equals(prescription.get("status").getAsString())) {
                return prescription;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject prescription = new JsonObject();
        prescription.addProperty("id", "rx" + (3001 + state.list("prescriptions").size()));
        prescription.addProperty("doctorId", doctorId);
        prescription.addProperty("status", "open");
        prescription.add("drugs", new JsonArray());
        state.add("prescriptions", prescription);
        return prescription;
    }

    private static JsonObject drugCount(JsonObject prescription) {
        JsonObject result = new JsonObject();
        result.addProperty("count", prescription == null ? 0 : prescription.getAsJsonArray("drugs").size());
        return result;
    }

    /** The drugs whose name holds the keyword (none without one). */
    private static java.util.List<JsonObject> drugsNamed(State state, String keyword) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        // the words of the keyword: its punctuation (a dictated name ends in "。") is no part of them
        String words = keyword == null ? "" : keyword.replaceAll("\\p{P}", "").trim();
        for (JsonElement drug : state.list("drugs")) {
            if (!words.isEmpty() && drug.getAsJsonObject().get("name").getAsString().contains(words)) {
                found.add(drug.getAsJsonObject());
            }
        }
        return found;
    }

    /** A drug line's usage as the sheet shows it: "口服，每次2粒，一日三次", then its usage time if any ("，睡前半小时"). */
    private static String desInfo(JsonObject line) {
        String time = text(line, "usageTimeName");
        return text(line, "usageName") + "，每次" + text(line, "doseNum") + text(line, "doseName") + "，" + text(line, "frequencyName")
                + (time.isEmpty() ? "" : "，" + time);
    }

    /** A seeded drug in the field names of the app's Product. */
    static JsonObject product(JsonObject drug) {
        JsonObject product = new JsonObject();
        String code = drug.get("productCode").getAsString();
        product.addProperty("id", code);
        product.addProperty("productCode", code);
        product.addProperty("productName", drug.get("name").getAsString());
        product.addProperty("packing", drug.get("spec").getAsString());
        String price = drug.get("price").getAsString();
        product.addProperty("ourPrice", price);
        product.addProperty("marketPrice", price);
        int stock = drug.get("stock").getAsInt();
        product.addProperty("stock", stock);
        product.addProperty("stockType", stock > 0 ? 1 : 0);
        product.addProperty("productStatusType", stock > 0 ? "1" : "2");
        for (String key : new String[]{"prescriptionType", "manufacturer", "unit"}) {
            if (drug.has(key)) {
                product.add(key, drug.get(key));
            }
        }
        return product;
    }

    /** A drug as served to the signed-in doctor: isAdd when it is among the doctor's common drugs. */
    static JsonObject product(State state, Request request, JsonObject drug) throws Backend.BusinessError {
        JsonObject product = product(drug);
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        product.addProperty("isAdd", DrugEndpoints.commonDrug(state, doctorId, drug.get("productCode").getAsString()) != null);
        return product;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
