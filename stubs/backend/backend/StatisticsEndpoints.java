// Part of the backend stand-in: the doctor's data statistics (DoctorApi getAskNum, getPrescriptionStaticSum; HospitalService getBuyDrugList).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Figures counted from the stored consultations ("asks", by createTime) and sent prescriptions
 * ("sentPrescriptions", by sendTime, or by signTime for the drugs used; statusType 1 unpaid, 2 paid,
 * 3 signed for, 4 refunded), priced
 * from "drugs" (fen per unit times the amount).
 */
final class StatisticsEndpoints {

    private static final int PAID = 2;
    private static final int SIGNED = 3;
    private static final int REFUNDED = 4;

    private StatisticsEndpoints() {
    }

    static void register() {
        // DoctorApi.getAskNum: ?doctorId&startTimeStr&endTimeStr (yyyy-MM-dd, both days included)
        Backend.register("GET", "prescription/api/my/askNum", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long[] range = range(request);
            int count = 0;
            for (JsonObject ask : state.where("asks", "doctorId", doctorId)) {
                if (ask.has("createTime") && within(ask.get("createTime").getAsLong(), range)) {
                    count++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("askNum", String.valueOf(count));
            return result;
        });

        // DoctorApi.getPrescriptionStaticSum: ?doctorId&startTimeStr&endTimeStr, counts and sums (fen) of the
        // prescriptions sent in the range: sent, paid (signed and refunded ones were paid), signed for, refunded
        Backend.register("GET", "prescription/api/my/askInfo", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long[] range = range(request);
            int sendNum = 0;
            int payNum = 0;
            int checkNum = 0;
            int refundNum = 0;
            long payMoney = 0;
            long checkMoney = 0;
            long refundMoney = 0;
            for (JsonObject prescription : state.where("sentPrescriptions", "doctorId", doctorId)) {
                if (!within(Long.parseLong(prescription.get("sendTime").getAsString()), range)) {
                    continue;
                }
                sendNum++;
                int status = prescription.get("statusType").getAsInt();
                long money = money(state, prescription);
                if (status == PAID || status == SIGNED || status == REFUNDED) {
                    payNum++;
                    payMoney += money;
                }
                if (status == SIGNED) {
                    checkNum++;
                    checkMoney += money;
                }
                if (status == REFUNDED) {
                    refundNum++;
                    refundMoney += money;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("sendNum", String.valueOf(sendNum));
            result.addProperty("payNum", String.valueOf(payNum));
            result.addProperty("payMoney", String.valueOf(payMoney));
            result.addProperty("checkNum", String.valueOf(checkNum));
            result.addProperty("checkMoney", String.valueOf(checkMoney));
            result.addProperty("refundNum", String.valueOf(refundNum));
            result.addProperty("refundMoney", String.valueOf(refundMoney));
            return result;
        });

        // HospitalService.getBuyDrugList: ?doctorId&queryDate (ms of the month's first day), the drugs of the
        // prescriptions patients signed for (signTime) in that month, one line a drug with its amount and price (fen)
        Backend.register("GET", "crm/statistics/buyDrugList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long start;
            try {
                start = Long.parseLong(request.param("queryDate"));
            } catch (NumberFormatException | NullPointerException e) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "queryDate must be a time in ms");
            }
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(start);
            end.add(Calendar.MONTH, 1);
            Map<String, JsonObject> lines = new LinkedHashMap<>();
            for (JsonObject prescription : state.where("sentPrescriptions", "doctorId", doctorId)) {
                if (prescription.get("statusType").getAsInt() != SIGNED || !prescription.has("signTime")) {
                    continue;
                }
                long signed = Long.parseLong(prescription.get("signTime").getAsString());
                if (signed < start || signed >= end.getTimeInMillis()) {
                    continue;
                }
                for (com.google.gson.JsonElement element : prescription.getAsJsonArray("drugList")) {
                    JsonObject drug = element.getAsJsonObject();
                    String productId = drug.get("productId").getAsString();
                    JsonObject line = lines.computeIfAbsent(productId, id -> {
                        JsonObject created = new JsonObject();
                        created.addProperty("productId", id);
                        created.add("productName", drug.get("productName"));
                        created.add("packing", drug.get("packing"));
                        created.addProperty("total", "0");
                        created.addProperty("totalPrice", "0");
                        return created;
                    });
                    int amount = Integer.parseInt(drug.get("amount").getAsString());
                    line.addProperty("total", String.valueOf(Integer.parseInt(line.get("total").getAsString()) + amount));
                    line.addProperty("totalPrice", String.valueOf(Long.parseLong(line.get("totalPrice").getAsString()) + price(state, productId) * amount));
                }
            }
            JsonArray list = new JsonArray();
            lines.values().forEach(list::add);
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("success", true);
            return result;
        });
    }

    /** [first ms of the start day, first ms after the end day] of ?startTimeStr&endTimeStr. */
    private static long[] range(Request request) throws Backend.BusinessError {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long start = day.parse(request.param("startTimeStr")).getTime();
            long end = day.parse(request.param("endTimeStr")).getTime() + 24L * 60 * 60 * 1000;
            return new long[]{start, end};
        } catch (ParseException | NullPointerException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "startTimeStr and endTimeStr must be yyyy-MM-dd");
        }
    }

    private static boolean within(long time, long[] range) {
        return time >= range[0] && time < range[1];
    }

    /** The price of a prescription in fen: each drug's price times its amount. */
    private static long money(State state, JsonObject prescription) {
        long money = 0;
        for (com.google.gson.JsonElement element : prescription.getAsJsonArray("drugList")) {
            JsonObject drug = element.getAsJsonObject();
            money += price(state, drug.get("productId").getAsString()) * Integer.parseInt(drug.get("amount").getAsString());
        }
        return money;
    }

    private static long price(State state, String productCode) {
        JsonObject drug = state.find("drugs", "productCode", productCode);
        return drug == null || !drug.has("price") ? 0 : drug.get("price").getAsLong();
    }
}
