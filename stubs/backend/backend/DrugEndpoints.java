// Part of the backend stand-in: the drug pages (HospitalService getDrugDetail, getPriceSuggest; DrugDetailApi getMainData;
// the instruction page of UrlConfig.instructionBookUrl;
// DoctorApi getDrugDetailPdf, addArrivalNotice, getConfigRate, getRecommendMedicines, getDrugList, addDrugToPrescription,
// removeDrugFromPrescription, addDosage, getDrugComposition; DosageSelectorDialog's removal; DoctorAccountApi submitDrugFeedback).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A drug of "drugs" (productCode, name, spec, price in fen, stock ...) as its detail page, price line and
 * package insert show it; the doctor's arrival notices ("stockoutRecords"), common drugs ("commonDrugs":
 * doctorId, productCode), own dosage entries (in "dosages" under the doctor's id) and drug feedback
 * ("drugFeedbacks"); the drugs recommended in the pharmacy ("recommendedDrugs") and the drug-badge
 * settings ("rateConfig").
 */
final class DrugEndpoints {

    private DrugEndpoints() {
    }

    static void register() {
        // HospitalService.getDrugDetail: GET /acgi/product/detail/{productCode}?filterOnlyMall and
        // DrugDetailApi.getMainData: GET acgi/product/detail/mainData/{productCode}?filterOnlyMall -> DrugDetail
        Backend.Handler detail = (request, state) -> {
            state.requireDoctor(request);
            JsonObject drug = drug(state, request.path.substring(request.path.lastIndexOf('/') + 1));
            JsonObject product = new JsonObject();
            product.addProperty("isRX", "1".equals(text(drug, "prescriptionType")));
            product.addProperty("productName", text(drug, "name"));
            product.addProperty("packing", text(drug, "spec"));
            product.addProperty("introduction", text(drug, "introduction"));
            product.addProperty("productImageUrl", text(drug, "imageUrl"));
            JsonObject result = new JsonObject();
            result.add("product", product);
            result.add("images", new JsonArray());
            result.add("extendedImage", new JsonArray());
            return result;
        };
        Backend.register("GET", "acgi/product/detail/*", detail);
        Backend.register("GET", "acgi/product/detail/mainData/*", detail);

        // HospitalService.getPriceSuggest / DoctorApi.getPriceSuggest: GET product/price/getSuggest?productCode -> PriceSuggest
        // (prices in yuan); a drug no longer sold is the business error the app shows as "药品已下架"
        Backend.register("GET", "product/price/getSuggest", (request, state) -> {
            JsonObject drug = drug(state, request.param("productCode"));
            String price = String.format("%.2f", drug.get("price").getAsInt() / 100.0);
            JsonObject suggest = new JsonObject();
            suggest.addProperty("productId", text(drug, "productCode"));
            suggest.addProperty("productName", text(drug, "name"));
            suggest.addProperty("packing", text(drug, "spec"));
            suggest.addProperty("priceSale", price);
            suggest.addProperty("priceSuggest", price);
            suggest.addProperty("stockNum", String.valueOf(drug.get("stock").getAsInt()));
            return suggest;
        });

        // DoctorApi.getDrugDetailPdf: GET product/guide/pdf/getPdfUrl?productCode -> the package insert's address: a PDF
        // of the drug's record (name, spec, maker) that the stand-in serves there
        Backend.register("GET", "product/guide/pdf/getPdfUrl", (request, state) -> {
            JsonObject drug = drug(state, request.param("productCode"));
            String path = "product/guide/pdf/" + text(drug, "productCode") + ".pdf";
            state.putFile(path, pdf(text(drug, "name") + " 说明书", "规格：" + text(drug, "spec"), "生产企业：" + text(drug, "manufacturer")));
            return Backend.baseUrl() + path;
        });

        // UrlConfig.instructionBookUrl: GET hybrid/product/instructionBook/{productCode}?statusTypes -> the instruction page
        // DrugDetailActivity shows: plain HTML of the drug's record (name, spec, maker, usage); a drug not held is a 404
        Backend.register("GET", "hybrid/product/instructionBook/*", (request, state) -> {
            JsonObject drug = state.find("drugs", "productCode", request.path.substring(request.path.lastIndexOf('/') + 1));
            if (drug == null) {
                return new Backend.Page(404, "text/html; charset=utf-8", "<html><body>404 Not Found</body></html>");
            }
            JsonObject dosage = drug.has("standardDosage") ? drug.getAsJsonObject("standardDosage") : null;
            String[][] rows = {{"规格", text(drug, "spec")}, {"生产企业", text(drug, "manufacturer")}, {"用法用量", dosage == null ? ""
                    : text(dosage, "usageName") + "，" + text(dosage, "frequencyName") + "，每次" + text(dosage, "doseNum") + text(dosage, "doseName")}};
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>说明书</title></head><body><h3>")
                    .append(escape(text(drug, "name"))).append("</h3>");
            for (String[] row : rows) {
                if (!row[1].isEmpty()) {
                    html.append("<p>").append(row[0]).append("：").append(escape(row[1])).append("</p>");
                }
            }
            return new Backend.Page(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        });

        // DoctorApi.addArrivalNotice: GET order//api/stockoutRecord/insertStockoutRecord?productId&productName; once a drug
        Backend.register("GET", "order/api/stockoutRecord/insertStockoutRecord", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject drug = drug(state, request.param("productId"));
            for (JsonObject record : state.where("stockoutRecords", "doctorId", doctorId)) {
                if (text(record, "productCode").equals(text(drug, "productCode"))) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "已登记到货提醒，到货后将通知您");
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("doctorId", doctorId);
            record.addProperty("productCode", text(drug, "productCode"));
            record.addProperty("productName", text(drug, "name"));
            record.addProperty("time", System.currentTimeMillis());
            state.add("stockoutRecords", record);
            return null;
        });

        // DoctorApi.getConfigRate: GET prescription/api/prescription/config/rateInfo -> ConfigRateInfo
        Backend.register("GET", "prescription/api/prescription/config/rateInfo", (request, state) -> state.object("rateConfig"));

        // DoctorApi.getRecommendMedicines: GET product/recommend/productList?onlyStock -> the recommended drugs (Product)
        Backend.register("GET", "product/recommend/productList", (request, state) -> {
            boolean onlyStock = "true".equals(request.param("onlyStock"));
            JsonArray products = new JsonArray();
            for (JsonElement element : state.list("recommendedDrugs")) {
                JsonObject drug = state.find("drugs", "productCode", element.getAsJsonObject().get("productCode").getAsString());
                if (drug != null && (!onlyStock || drug.get("stock").getAsInt() > 0)) {
                    products.add(PrescriptionEndpoints.product(state, request, drug));
                }
            }
            return products;
        });

        registerCommonDrugs();
        registerDosages();

        // DoctorApi.getDrugComposition: GET prescription/rx/drugComposition?productId -> whether the drug's usage is fixed
        // (the cart then hides the dosage fields)
        Backend.register("GET", "prescription/rx/drugComposition", (request, state) -> {
            JsonObject drug = drug(state, request.param("productId"));
            return drug.has("fixedUsage") && drug.get("fixedUsage").getAsBoolean();
        });

        // DoctorAccountApi.submitDrugFeedback: POST user/api/feedback/drugFeedback {bizId (the productCode), drugName,
        // doctorFeedbackExt?, ...}; kept under the signed-in doctor
        Backend.register("POST", "user/api/feedback/drugFeedback", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            drug(state, request.param("bizId"));
            if (body == null || !body.has("doctorFeedbackExt") || body.getAsJsonArray("doctorFeedbackExt").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择反馈内容");
            }
            body.addProperty("doctorId", doctorId);
            body.addProperty("time", System.currentTimeMillis());
            state.add("drugFeedbacks", body);
            return null;
        });
    }

    private static void registerCommonDrugs() {
        // DoctorApi.getDrugList: GET prescription/doctorDrug/list?doctorId&onlyStock -> the signed-in doctor's common
        // drugs (Product) under the first letter of their pinyin ("#" when a drug has none)
        Backend.register("GET", "prescription/doctorDrug/list", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            boolean onlyStock = "true".equals(request.param("onlyStock"));
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject common : state.where("commonDrugs", "doctorId", doctorId)) {
                JsonObject drug = state.find("drugs", "productCode", text(common, "productCode"));
                if (drug == null || (onlyStock && drug.get("stock").getAsInt() <= 0)) {
                    continue;
                }
                String py = text(drug, "namePy");
                groups.computeIfAbsent(py.isEmpty() ? "#" : py.substring(0, 1).toUpperCase(), key -> new JsonArray())
                        .add(PrescriptionEndpoints.product(drug));
            }
            JsonObject result = new JsonObject();
            groups.forEach(result::add);
            return result;
        });

        // DoctorApi.addDrugToPrescription: POST prescription/api/drug/add {doctorId, productId}; a common drug of the doctor
        Backend.register("POST", "prescription/api/drug/add", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject drug = drug(state, request.param("productId"));
            if (commonDrug(state, doctorId, text(drug, "productCode")) != null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请勿重复添加");
            }
            JsonObject common = new JsonObject();
            common.addProperty("doctorId", doctorId);
            common.addProperty("productCode", text(drug, "productCode"));
            state.add("commonDrugs", common);
            return null;
        });

        // DoctorApi.removeDrugFromPrescription: POST prescription/api/drug/remove {doctorId, productId}
        Backend.register("POST", "prescription/api/drug/remove", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject common = commonDrug(state, doctorId, request.param("productId"));
            if (common == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该药品不在常用药中");
            }
            state.list("commonDrugs").remove(common);
            return null;
        });
    }

    private static void registerDosages() {
        // DoctorApi.addDosage: POST prescription/api/drugConfig/doctorConfig {bizName, bizType (Dosage.Type code)} -> the
        // doctor's own entry (Dosage.CustomizeBean), listed by drugConfig/configs afterwards
        Backend.register("POST", "prescription/api/drugConfig/doctorConfig", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String type = dosageType(request.param("bizType"));
            String name = request.param("bizName") == null ? "" : request.param("bizName").trim();
            if (name.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入内容");
            }
            for (JsonElement element : state.list("dosages")) {
                JsonObject held = element.getAsJsonObject();
                if (type.equals(text(held, "type")) && name.equals(text(held, "name"))
                        && (!held.has("doctorId") || doctorId.equals(text(held, "doctorId")))) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "已存在相同的选项");
                }
            }
            JsonObject dosage = new JsonObject();
            String id = "own-d" + (state.list("dosages").size() + 1);
            dosage.addProperty("id", id);
            dosage.addProperty("type", type);
            dosage.addProperty("code", id);
            dosage.addProperty("name", name);
            dosage.addProperty("doctorId", doctorId);
            state.add("dosages", dosage);
            JsonObject bean = dosage.deepCopy();
            bean.remove("doctorId");
            bean.addProperty("isCustomize", true);
            return bean;
        });

        // DosageSelectorDialog.removeCustomize: POST prescription/api/drugConfig/delDoctorConfig {bizType, baseId}; one of
        // the doctor's own entries
        Backend.register("POST", "prescription/api/drugConfig/delDoctorConfig", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String type = dosageType(request.param("bizType"));
            JsonObject own = state.find("dosages", "id", request.param("baseId"));
            if (own == null || !doctorId.equals(text(own, "doctorId")) || !type.equals(text(own, "type"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "只能删除自定义的选项");
            }
            state.list("dosages").remove(own);
            return null;
        });
    }

    /** The "dosages" type of a Dosage.Type code (4 frequency, 5 dose, 6 usage, 7 usagetime, 8 tcmUsage, 9 tcmUsagetime). */
    private static String dosageType(String code) throws Backend.BusinessError {
        String[] types = {"frequency", "dose", "usage", "usagetime", "tcmUsage", "tcmUsagetime"};
        try {
            return types[Integer.parseInt(code) - 4];
        } catch (RuntimeException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "bizType must be 4-9: " + code);
        }
    }

    static JsonObject commonDrug(State state, String doctorId, String productCode) {
        for (JsonObject common : state.where("commonDrugs", "doctorId", doctorId)) {
            if (text(common, "productCode").equals(productCode)) {
                return common;
            }
        }
        return null;
    }

    /** The text with the characters HTML gives a meaning to escaped. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A one-page PDF of these lines, in the standard CJK font STSong-Light (a reader has it without embedding). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL");
        for (String line : lines) {
            text.append(" <");
            for (char c : line.toCharArray()) {
                text.append(String.format("%04X", (int) c));
            }
            text.append("> Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [<< /Type /Font"
                        + " /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1)"
                        + " /Supplement 2 >> >>] >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** A drug of the catalogue; one not (or no longer) sold is a business error. */
    static JsonObject drug(State state, String productCode) throws Backend.BusinessError {
        JsonObject drug = productCode == null ? null : state.find("drugs", "productCode", productCode);
        if (drug == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "药品已下架");
        }
        return drug;
    }
}
