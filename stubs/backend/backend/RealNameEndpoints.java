// Part of the backend stand-in: the real-name face check (DoctorAccountApi getRealfaceVerifyToken, getRealfaceVerifyResult).
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Each face check the doctor starts gets a business id and a verify token for the verification SDK, kept
 * in "faceVerifications" (doctorId, bizId, verifyToken, verifyStatus "0" not finished / "1" passed /
 * "2" failed); after {@link #DAILY_ATTEMPTS} checks the doctor is over the limit (AuthSelectActivity then
 * offers the ID-card upload). The result of a check is what its record holds.
 */
final class RealNameEndpoints {

    /** Face checks a doctor may start. */
    static final int DAILY_ATTEMPTS = 3;
    /** Business code of a doctor over the face-check limit (AuthTokenPresenterImpl: AuthOverLimitActivity). */
    static final int CODE_OVER_LIMIT = 20010013;

    private RealNameEndpoints() {
    }

    static void register() {
        // DoctorAccountApi.getRealfaceVerifyToken: a new face check of the signed-in doctor
        Backend.register("GET", "user/api/hospitalUser/getRealfaceVerifyToken", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            if (state.where("faceVerifications", "doctorId", doctorId).size() >= DAILY_ATTEMPTS) {
                throw new Backend.BusinessError(CODE_OVER_LIMIT, "人脸认证次数已达上限");
            }
            JsonObject check = new JsonObject();
            check.addProperty("doctorId", doctorId);
            check.addProperty("bizId", UUID.randomUUID().toString().replace("-", ""));
            check.addProperty("verifyToken", UUID.randomUUID().toString().replace("-", ""));
            check.addProperty("verifyStatus", "0");
            state.add("faceVerifications", check);
            JsonObject result = new JsonObject();
            result.add("bizId", check.get("bizId"));
            result.add("verifyToken", check.get("verifyToken"));
            return result;
        });

        // DoctorAccountApi.getRealfaceVerifyResult: ?bizId, the state of one of the doctor's face checks
        Backend.register("GET", "user/api/hospitalUser/getRealfaceVerifyResult", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject check = state.find("faceVerifications", "bizId", String.valueOf(request.param("bizId")));
            if (check == null || !doctorId.equals(check.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "认证记录不存在");
            }
            JsonObject result = new JsonObject();
            result.add("bizId", check.get("bizId"));
            result.add("verifyStatus", check.get("verifyStatus"));
            result.addProperty("reason", "1".equals(check.get("verifyStatus").getAsString()) ? "" : "人脸认证未通过或未完成");
            return result;
        });
    }
}
