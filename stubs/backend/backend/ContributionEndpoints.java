// Part of the backend stand-in: the doctor's monthly contribution (HospitalService getMyContribution).
package backend;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;

/**
 * The figures of a month computed from the doctor's "consultations" (doctorId, askTime and acceptTime in
 * ms, acceptTime absent while not accepted, appraise "good" / "bad" once the patient rated it).
 */
final class ContributionEndpoints {

    private ContributionEndpoints() {
    }

    static void register() {
        // HospitalService.getMyContribution: form monthTime (ms of a day in the month)
        Backend.register("POST", "user/api/hospitalUser/V2/getMyContribution", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            YearMonth month;
            try {
                month = YearMonth.from(Instant.ofEpochMilli(Long.parseLong(request.param("monthTime"))).atZone(ZoneId.systemDefault()));
            } catch (RuntimeException e) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "monthTime must be a time in ms");
            }
            int asked = 0;
            int accepted = 0;
            long waited = 0;
            int appraised = 0;
            int good = 0;
            for (JsonObject consultation : state.where("consultations", "doctorId", doctor.get("id").getAsString())) {
                long askTime = consultation.get("askTime").getAsLong();
                if (!YearMonth.from(Instant.ofEpochMilli(askTime).atZone(ZoneId.systemDefault())).equals(month)) {
                    continue;
                }
                asked++;
                if (consultation.has("acceptTime")) {
                    accepted++;
                    waited += consultation.get("acceptTime").getAsLong() - askTime;
                }
                if (consultation.has("appraise")) {
                    appraised++;
                    if ("good".equals(consultation.get("appraise").getAsString())) {
                        good++;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("acceptCount", String.valueOf(accepted));
            result.addProperty("acceptRate", asked == 0 ? "" : String.valueOf(accepted * 100 / asked));
            result.addProperty("goodAppraiseRate", appraised == 0 ? "" : String.valueOf(good * 100 / appraised));
            result.addProperty("acceptSpeed", accepted == 0 ? "" : (waited / accepted / 60000) + "分钟");
            result.addProperty("contribution", "本月服务患者" + accepted + "人");
            return result;
        });
    }
}
