// Part of the backend stand-in: medical-insurance prescribing (HospitalService searchProduct by business line; DoctorApi productSuggest, rx/addInsuranceDrug, rx/saveExtensionInsurance, rx/sendInsurance).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An insurance (remote-config "medicalInsuranceInfo") names the business line its drug list is searched in; a drug
 * seeded with "insuranceBizLines" is listed in those lines. An insurance drug goes into the doctor's open
 * prescription only with the days of use, which the insurance requires.
 */
final class InsuranceEndpoints {

    private InsuranceEndpoints() {
    }

    static void register() {
        // HospitalService.searchProducts: GET /search/jkDoctor/searchProduct?bizLine&keyWord&limit&page -> {list, total};
        // the drugs of the business line whose name holds the keyword (all of them without one)
        Backend.register("GET", "search/jkDoctor/searchProduct", (request, state) -> {
            state.requireDoctor(request);
            int bizLine = number(request, "bizLine", -1);
            String keyword = request.param("keyWord");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement element : state.list("drugs")) {
                JsonObject drug = element.getAsJsonObject();
                if (inLine(drug, bizLine) && (keyword == null || keyword.isEmpty()
                        || drug.get("name").getAsString().contains(keyword))) {
                    found.add(PrescriptionEndpoints.product(drug));
                }
            }
            int page = Math.max(1, number(request, "page", 1));
            int limit = Math.max(1, number(request, "limit", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                list.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", String.valueOf(found.size()));
            return result;
        });

        // DoctorApi.searchMedicalInsuranceSuggest: GET search/jkDoctor/productSuggest?keyWord&bizLine&limit&page;
        // [{suggestName}] of the business line's drugs whose name holds the keyword
        Backend.register("GET", "search/jkDoctor/productSuggest", (request, state) -> {
            int bizLine = number(request, "bizLine", -1);
            String keyword = request.param("keyWord");
            int limit = Math.max(1, number(request, "limit", 10));
            JsonArray result = new JsonArray();
            for (JsonElement element : state.list("drugs")) {
                JsonObject drug = element.getAsJsonObject();
                String name = drug.get("name").getAsString();
                if (result.size() < limit && inLine(drug, bizLine) && keyword != null && name.contains(keyword)) {
                    JsonObject word = new JsonObject();
                    word.addProperty("suggestName", name);
                    result.add(word);
                }
            }
            return result;
        });

        // DoctorApi.saveDrugToPrescription (MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION): POST
        // prescription/rx/addInsuranceDrug; an insurance drug with its dosage and days of use into the open
        // prescription; answers {id} of that prescription (a drug already in it: CODE_ALREADY_ADDED with {id})
        Backend.register("POST", "prescription/rx/addInsuranceDrug", (request, state) -> {
            String code = checkedDrug(request, state);
            JsonObject prescription = PrescriptionEndpoints.openPrescription(state, request, true);
            JsonArray drugs = prescription.getAsJsonArray("drugs");
            for (JsonElement held : drugs) {
                if (code.equals(held.getAsJsonObject().get("productId").getAsString())) {
                    // as the western cart's add: the cart offers to save onto that prescription's line ({id})
                    JsonObject open = new JsonObject();
                    open.addProperty("id", prescription.get("id").getAsString());
                    throw new Backend.BusinessError(PrescriptionEndpoints.CODE_ALREADY_ADDED, "该药品已在处方中", open);
                }
            }
            drugs.add(line(request));
            JsonObject result = new JsonObject();
            result.addProperty("id", prescription.get("id").getAsString());
            return result;
        });

        // DoctorApi.saveDrugToPrescription (MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION): POST
        // prescription/rx/saveExtensionInsurance; the insurance drug's line in the prescription being edited
        // (prescriptionId) takes the new dosage and days, or joins it; answers {id}
        Backend.register("POST", "prescription/rx/saveExtensionInsurance", (request, state) -> {
            String code = checkedDrug(request, state);
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject prescription = state.find("prescriptions", "id", String.valueOf(request.param("prescriptionId")));
            if (prescription == null || !doctorId.equals(prescription.get("doctorId").getAsString())
                    || !"open".equals(prescription.get("status").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "处方不存在或已发送");
            }
            JsonArray drugs = prescription.getAsJsonArray("drugs");
            for (int i = drugs.size() - 1; i >= 0; i--) {
                if (code.equals(drugs.get(i).getAsJsonObject().get("productId").getAsString())) {
                    drugs.remove(i);
                }
            }
            drugs.add(line(request));
            JsonObject result = new JsonObject();
            result.addProperty("id", prescription.get("id").getAsString());
            return result;
        });

        // DoctorApi.submitPrescription (MEDICAL_INSURANCE_SEND_PRESCRIPTION): POST prescription/rx/sendInsurance;
        // sent as a plain prescription is, when each of its drugs is an insurance line with its days of use;
        // the sent record is marked as an insurance one
        Backend.register("POST", "prescription/rx/sendInsurance", (request, state) -> {
            JsonObject prescription = PrescriptionEndpoints.openPrescription(state, request, false);
            if (prescription != null) {
                for (JsonElement held : prescription.getAsJsonArray("drugs")) {
                    JsonObject line = held.getAsJsonObject();
                    if (!line.has("insurance") || !line.has("performDays")) {
                        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST,
                                line.get("productId").getAsString() + "不是医保药品或未填用药天数");
                    }
                }
            }
            JsonObject result = PrescriptionEndpoints.send(request, state);
            state.find("sentPrescriptions", "id", prescription.get("id").getAsString()).addProperty("insurance", true);
            return result;
        });
    }

    /** The request's drug, checked: in the insurance's list, a positive amount within stock, days of use given; its code. */
    private static String checkedDrug(Request request, State state) throws Backend.BusinessError {
        String code = request.param("productId");
        JsonObject drug = code == null ? null : state.find("drugs", "productCode", code);
        if (drug == null || !drug.has("insuranceBizLines")) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该药品不在医保目录内");
        }
        int amount = number(request, "amount", 0);
        if (amount <= 0) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "amount must be positive");
        }
        if (amount > drug.get("stock").getAsInt()) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, drug.get("name").getAsString() + "库存不足");
        }
        if (number(request, "performDays", 0) <= 0) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请填写用药天数");
        }
        return code;
    }

    /** The prescription line of the request's insurance drug. */
    private static JsonObject line(Request request) {
        JsonObject line = new JsonObject();
        for (String key : new String[]{"productId", "productName", "amount", "doseCode", "doseName", "doseNum",
                "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "remark",
                "performDays"}) {
            if (request.param(key) != null) {
                line.addProperty(key, request.param(key));
            }
        }
        line.addProperty("insurance", true);
        return line;
    }

    private static boolean inLine(JsonObject drug, int bizLine) {
        if (!drug.has("insuranceBizLines")) {
            return false;
        }
        for (JsonElement line : drug.getAsJsonArray("insuranceBizLines")) {
            if (line.getAsInt() == bizLine) {
                return true;
            }
        }
        return false;
    }

    private static int number(Request request, String name, int fallback) throws Backend.BusinessError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number: " + value);
        }
    }
}
