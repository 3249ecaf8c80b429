// Part of the backend stand-in: medical-insurance prescribing (HospitalService searchProduct by business line; DoctorApi rx/addInsuranceDrug).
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

        // DoctorApi.saveDrugToPrescription (MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION): POST
        // prescription/rx/addInsuranceDrug; an insurance drug with its dosage and days of use into the open
        // prescription; answers {id} of that prescription
        Backend.register("POST", "prescription/rx/addInsuranceDrug", (request, state) -> {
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
            JsonObject prescription = PrescriptionEndpoints.openPrescription(state, request, true);
            JsonArray drugs = prescription.getAsJsonArray("drugs");
            for (JsonElement held : drugs) {
                if (code.equals(held.getAsJsonObject().get("productId").getAsString())) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该药品已在处方中");
                }
            }
            JsonObject line = new JsonObject();
            for (String key : new String[]{"productId", "productName", "amount", "doseCode", "doseName", "doseNum",
                    "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "remark",
                    "performDays"}) {
                if (request.param(key) != null) {
                    line.addProperty(key, request.param(key));
                }
            }
            line.addProperty("insurance", true);
            drugs.add(line);
            JsonObject result = new JsonObject();
            result.addProperty("id", prescription.get("id").getAsString());
            return result;
        });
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
