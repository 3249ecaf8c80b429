/*
 * Converts prescription data between model and JSON forms. convertDrugs and toProduct copy Drug
 * fields into new Product objects. toJson flattens a Prescription and its drug list into a
 * JSONObject, writing every value through putSafely, so missing values become empty strings
 * instead of absent keys.
 */
package app.hospital.common;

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

public class PrescriptionMapper
{

    /**
     * drugs must be non-null; the output keeps the input order, with one Product per Drug.
     */
    public static List<Product> convertDrugs(List<Drug> drugs)
    {
        List<Product> products = new ArrayList<>();
        for (Drug drug : drugs)
        {
            products.add(toProduct(drug));
        }
        return products;
    }

    public static Product toProduct(Drug drug)
    {
        Product product = new Product();
        product.setProductName(drug.getProductName());
        product.setDosage(drug.getDosage());
        product.setPacking(drug.getPacking());
        product.setId(drug.getProductId());
        product.setMarketPrice(drug.getMarketPrice());
        product.setOurPrice(drug.getOurPrice());
        // The purchase price comes from getOurPrice, and the product code comes from getProductId,
        // the same source as the id.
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

    private static void putSafely(JSONObject jsonObject, String key, Object value)
    {
        try
        {
            // Null and empty strings are both written as "", so the key appears in the output
            // either way.
            if (value == null || (value instanceof String && TextUtils.isEmpty((String) value)))
            {
                jsonObject.put(key, "");
            }
            else
            {
                jsonObject.put(key, value);
            }
        }
        catch (JSONException e)
        {
            // If put rejects the value, for example a non-finite number, the error is logged and
            // the key is left out.
            LogUtils.e(e);
        }
    }

    public static JSONObject toJson(Prescription prescription)
    {
        JSONObject respJson = new JSONObject();
        putSafely(respJson, "preId", prescription.getId());
        putSafely(respJson, "patientName", prescription.getCustomerName());
        putSafely(respJson, "diagnosisResult", prescription.getDiagnosis());
        ArrayList<Drug> drugList = prescription.getDrugList();
        JSONArray prescriptionArray = new JSONArray();
        // A null drug list gives an empty Prescription array, not a missing key.
        if (drugList != null)
        {
            for (Drug drug : drugList)
            {
                JSONObject drugJson = new JSONObject();
                putSafely(drugJson, "productId", drug.getProductId());
                putSafely(drugJson, "medicetionName", drug.getProductName());
                putSafely(drugJson, "quantity", drug.getAmount());
                // Both prices pass through PriceFormat.centsToYuan before they are stored.
                putSafely(drugJson, "originalPrice", PriceFormat.centsToYuan(drug.getMarketPrice()));
                putSafely(drugJson, "currentPrice", PriceFormat.centsToYuan(drug.getOurPrice()));
                putSafely(drugJson, "specification", drug.getPacking());
                putSafely(drugJson, "useVoid", drug.getDesInfo());
                putSafely(drugJson, "remarks", drug.getRemark());
                prescriptionArray.put(drugJson);
            }
        }
        // The array is stored under "Prescription" with a capital P, unlike the other keys.
        putSafely(respJson, "Prescription", prescriptionArray);
        return respJson;
    }
}
