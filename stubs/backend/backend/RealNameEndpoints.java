// Part of the backend stand-in: the real-name check (DoctorAccountApi getRealfaceVerifyToken, getRealfaceVerifyResult; DoctorApi submitRealNameAuth).
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Each face check the doctor starts gets a business id and a verify token for the verification SDK, kept
 * in "faceVerifications" (doctorId, bizId, verifyToken, verifyStatus "0" not finished / "1" passed /
 * "2" failed); after {@link #DAILY_ATTEMPTS} checks the doctor is over the limit (AuthSelectActivity then
 * offers the ID-card upload). The result of a check is what its record holds. An ID-card submission needs
 * both sides uploaded (photo types 2 and 3), the doctor's own phone and a well-formed ID number; it puts
 * the doctor's ID card under manual review (idCardAuditStatus "2", real-name audit under review).
 */
final class RealNameEndpoints {

    /** Business code of a name, ID number and phone that do not belong together (UploadPicPresenter). */
    static final int CODE_MISMATCH = 20010002;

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

        // DoctorApi.submitRealNameAuth: POST {idCard, realName, userPhone}, the ID card for manual review
        Backend.register("POST", "user/v3/hospitalUser/realNameAuthentication", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String doctorId = doctor.get("id").getAsString();
            String idCard = request.param("idCard");
            String realName = request.param("realName");
            if (realName == null || realName.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")
                    || !doctor.get("phone").getAsString().equals(request.param("userPhone"))) {
                throw new Backend.BusinessError(CODE_MISMATCH, "姓名、身份证号、手机号不匹配");
            }
            for (String side : new String[]{"2", "3"}) {
                boolean uploaded = false;
                for (JsonObject image : state.where("certImages", "doctorId", doctorId)) {
                    uploaded |= side.equals(image.get("picType").getAsString());
                }
                if (!uploaded) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请上传身份证正反面照片");
                }
            }
            doctor.addProperty("idCardName", realName);
            doctor.addProperty("idCard", idCard);
            doctor.addProperty("idCardAuditStatus", "2");
            CertificationEndpoints.audit(state, doctorId, 2).addProperty("auditShowStatus", 2);
            return null;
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
