/*
 * Converts drug records into product objects and turns a prescription into a JSON payload for a
 * medication message. drugToProduct copies fields one at a time, and drugListToProductList applies
 * it to every element of a list. transferPrescriptionToMedicationMsgData builds a top-level object
 * holding the prescription id, patient name and diagnosis, plus an array with one object per drug.
 * Every value goes through putOrEmpty, so a null or empty string is written as "" and the key is
 * never dropped.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些model的转换
 */

public class ModelTransferUtils {

    /**
     * Builds a fresh Product from the drug's getters. Both the product id and the product code are
     * filled from the drug's product id, so the two always match on the result.
     */
    public static Product drugToProduct(Drug drug) {
        Product product = new Product();
        product.setProductName(drug.getProductName());
        product.setDosage(drug.getDosage());
        product.setPacking(drug.getPacking());
        product.setId(drug.getProductId());
        product.setMarketPrice(drug.getMarketPrice());
        product.setOurPrice(drug.getOurPrice());
        product.setPurchasePrice(drug.getOurPrice());
        product.setManufacturer(drug.getManufacturer());
        product.setAmount(drug.getAmount());
        product.setRemark(drug.getRemark());
        product.setDesInfo(drug.getDesInfo());
        product.setProductCode(drug.getProductId());
        product.setImg320(drug.getImg320());
        product.setPriceCommission(drug.getPriceCommission());

        return product;
    }

    /**
     * Output keeps the input order, and an empty list gives an empty list. A null list throws at
     * the for-each loop.
     */
    public static List<Product> drugListToProductList(List<Drug> drugList) {
        List<Product> productList = new ArrayList<Product>();

        for (Drug drug : drugList) {
            productList.add(drugToProduct(drug));
        }

        return productList;
    }

    /**
     * The payload always has the keys preId, patientName, diagnosisResult and Prescription. Drug
     * prices are passed through SearchResultItemUtils.formatPriceNoY before they are stored. For
     * example, a prescription with no customer name and two drugs gives patientName "" and a
     * two-element Prescription array in drug-list order.
     */
    public static JSONObject transferPrescriptionToMedicationMsgData(Prescription prescription) {
        JSONObject jsonObject = new JSONObject();
        putOrEmpty(jsonObject, "preId", prescription.getId());                                      // 处方单号
        putOrEmpty(jsonObject, "patientName", prescription.getCustomerName());                      // 患者姓名
        putOrEmpty(jsonObject, "diagnosisResult", prescription.getDiagnosis());                     // 患者症状诊断

        ArrayList<Drug> drugs = prescription.getDrugList();                                          // 处方药品信息
        JSONArray drugsJsonArr = new JSONArray();
        // A null drug list still yields the Prescription key, holding an empty array, so readers
        // of the payload can rely on the key being present.
        if (drugs != null) {
            for (Drug drug : drugs) {
                JSONObject drugJsonObj = new JSONObject();
                putOrEmpty(drugJsonObj, "productId", drug.getProductId());
                putOrEmpty(drugJsonObj, "medicetionName", drug.getProductName());
                putOrEmpty(drugJsonObj, "quantity", drug.getAmount());
                putOrEmpty(drugJsonObj, "originalPrice", SearchResultItemUtils.formatPriceNoY(drug.getMarketPrice()));
                putOrEmpty(drugJsonObj, "currentPrice", SearchResultItemUtils.formatPriceNoY(drug.getOurPrice()));
                putOrEmpty(drugJsonObj, "specification", drug.getPacking());
                putOrEmpty(drugJsonObj, "useVoid", drug.getDesInfo());
                putOrEmpty(drugJsonObj, "remarks", drug.getRemark());
                drugsJsonArr.put(drugJsonObj);
            }
        }
        putOrEmpty(jsonObject, "Prescription", drugsJsonArr);

        return jsonObject;
    }

    /**
     * A null value, or a String that is empty, is stored as "". Any other object, including the
     * JSONArray and numeric values, is stored as given. If JSONObject.put throws JSONException,
     * for example for a null key or a non-finite number, the error is logged and the key is left
     * unset.
     */
    private static void putOrEmpty(JSONObject jsonObject, String key, Object value) {
        try {
            if (value == null || (value instanceof String && TextUtils.isEmpty((String) value))) {
                jsonObject.put(key, "");
            } else {
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

}
