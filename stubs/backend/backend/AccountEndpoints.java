// Part of the backend stand-in: the account-security endpoints (DoctorApi modifyPassword, checkResetPwdCode,
// resetHospitalPassword, sendPhoneSmsCode, sendVoiceCodeToPhone, changePhoneCode, changePhone, getIncompleteInfos; DoctorAccountApi logoff,
// findRealNameStatus).
package backend;

import com.google.gson.JsonObject;

/**
 * The signed-in doctor's password change: the old password must match (MD5 hex as the app sends it), and
 * the new one is what the next login by password needs. A reset needs the code issued for the doctor's
 * phone checked first. A phone change needs the code issued for the new phone verified; a phone that
 * already has an account gets no code.
 */
final class AccountEndpoints {

    /** ChangeNewPhoneActivity: the new phone already belongs to an account. */
    static final int CODE_PHONE_TAKEN = 20010009;

    /** smsType of a code for the new phone (MessageType.TYPE_DOCTOR_NEW_PHONE). */
    static final String SMS_NEW_PHONE = "32";

    private AccountEndpoints() {
    }

    static void register() {
        // DoctorApi.modifyPassword: POST user/api/user/modifyPwd {oldPwd, newPwd}
        Backend.register("POST", "user/api/user/modifyPwd", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String oldPwd = request.param("oldPwd");
            String newPwd = request.param("newPwd");
            if (oldPwd == null || !oldPwd.equalsIgnoreCase(LoginEndpoints.passwordDigest(doctor))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "旧密码错误");
            }
            if (newPwd == null || newPwd.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入新密码");
            }
            doctor.addProperty("passwordMd5", newPwd.toLowerCase());
            return null;
        });

        // DoctorApi.checkResetPwdCode: GET user/api/user/checkResetPwdCode?verifyCode, the code issued for the doctor's phone
        Backend.register("GET", "user/api/user/checkResetPwdCode", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            useCode(state, doctor.get("phone").getAsString(), request.param("verifyCode"));
            doctor.addProperty("resetCodeChecked", true);
            return null;
        });

        // DoctorApi.resetHospitalPassword: POST user/api/user/jkHospitalResetPwd {newPwd}, once the code was checked
        Backend.register("POST", "user/api/user/jkHospitalResetPwd", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String newPwd = request.param("newPwd");
            if (!doctor.has("resetCodeChecked")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请先验证手机验证码");
            }
            if (newPwd == null || newPwd.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入新密码");
            }
            doctor.remove("resetCodeChecked");
            doctor.addProperty("passwordMd5", newPwd.toLowerCase());
            return null;
        });

        // DoctorApi.sendPhoneSmsCode: POST user/api/sms/v1/sendWithSign {phone, smsType, notNeedImageCode, sign}, and the same
        // code read out by phone, DoctorApi.sendVoiceCodeToPhone: GET user/api/sms/v1/voice/send?phone&smsType&notNeedImageCode&sign
        Backend.Handler sendCode = (request, state) -> {
            state.requireDoctor(request);
            String phone = request.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入11位正确手机号");
            }
            if (SMS_NEW_PHONE.equals(request.param("smsType")) && state.find("doctors", "phone", phone) != null) {
                throw new Backend.BusinessError(CODE_PHONE_TAKEN, "该手机号已注册");
            }
            LoginEndpoints.issueCode(state, phone, request.param("smsType"));
            return null;
        };
        Backend.register("POST", "user/api/sms/v1/sendWithSign", sendCode);
        Backend.register("GET", "user/api/sms/v1/voice/send", sendCode);

        // DoctorApi.changePhoneCode: GET user/api/sms/v1/verify?phone&phoneCode&smsType; a verified new phone
        // is kept for the doctor until updatePhone
        Backend.register("GET", "user/api/sms/v1/verify", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String phone = request.param("phone");
            useCode(state, phone, request.param("phoneCode"));
            if (SMS_NEW_PHONE.equals(request.param("smsType"))) {
                doctor.addProperty("verifiedNewPhone", phone);
            }
            return null;
        });

        // DoctorApi.changePhone: POST user/api/hospitalUser/updatePhone {userPhone}, the new phone verified before
        Backend.register("POST", "user/api/hospitalUser/updatePhone", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String phone = request.param("userPhone");
            if (phone == null || !doctor.has("verifiedNewPhone") || !phone.equals(doctor.get("verifiedNewPhone").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请先验证新手机号");
            }
            doctor.remove("verifiedNewPhone");
            doctor.addProperty("phone", phone);
            return null;
        });

        // DoctorAccountApi.findRealNameStatus: a certified doctor is real-name verified; the doctor's auth type and
        // ID-card audit as kept
        Backend.register("GET", "user/api/hospitalUser/findRealNameStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject result = new JsonObject();
            result.addProperty("realNameStatus", certified(doctor));
            result.addProperty("authType", doctor.has("authType") ? doctor.get("authType").getAsString() : "");
            result.addProperty("idCardAuditStatus", doctor.has("idCardAuditStatus") ? doctor.get("idCardAuditStatus").getAsString() : "");
            return result;
        });

        // DoctorApi.getIncompleteInfos: GET user/api/hospitalUser/findDoctorDataStatus?auditType, the doctor's audit of that type
        Backend.register("GET", "user/api/hospitalUser/findDoctorDataStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject result = new JsonObject();
            result.addProperty("auditType", request.param("auditType") == null ? 0 : Integer.parseInt(request.param("auditType")));
            result.addProperty("auth", certified(doctor));
            result.addProperty("auditShowStatus", doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0);
            return result;
        });

        // DoctorAccountApi.logoff: GET user/api/user/logoff, the doctor's account-removal audit (0: none pending)
        Backend.register("GET", "user/api/user/logoff", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject result = new JsonObject();
            result.addProperty("auditStatus", doctor.has("logoffAuditStatus") ? doctor.get("logoffAuditStatus").getAsInt() : 0);
            return result;
        });
    }

    private static boolean certified(JsonObject doctor) {
        return LoginEndpoints.certified(doctor);
    }

    /** Takes the code issued for the phone if it is the one sent; fails otherwise. */
    private static void useCode(State state, String phone, String sent) throws Backend.BusinessError {
        JsonObject issued = phone == null ? null : state.find("smsCodes", "phone", phone);
        if (issued == null || sent == null || !sent.equals(issued.get("code").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "验证码错误");
        }
        state.list("smsCodes").remove(issued);
    }
}
