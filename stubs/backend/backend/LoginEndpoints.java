// Part of the backend stand-in: the login endpoints (DoctorApi loginUser, registUser, sendUserSms, sendVoiceCode, getSmsToken, getDoctorInfo, findUserPhone, exitUser).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Login by password or by a code the stand-in issued for the phone. Each send issues a fresh
 * 6-digit code per phone (kept in the "smsCodes" collection, where a test reads it); a login by code
 * accepts only the last code issued for that phone and uses it up. A login by password compares the
 * MD5 hex the app sends with the doctor's password. A captcha token from getToken binds a code that
 * the login must then carry as authCode.
 */
final class LoginEndpoints {

    /** loginWay values the app sends (LoginActivity: 1 password, 2 SMS code). */
    static final int LOGIN_BY_PASSWORD = 1;
    static final int LOGIN_BY_CODE = 2;

    /** Business code of a registration with a phone that already has an account (RegisterActivity: RepeatRegisterDialog). */
    static final int CODE_REGISTERED = 10007;

    /** smsType of a registration code (RegisterActivity). */
    static final String SMS_REGISTER = "1";

    /**
     * A doctor's certifyStatus is the app's userBusinessStatus: 1 not certified, 2 under review, 3 to 6
     * certified (levels), 7 expired, 8 rejected.
     */
    static final int CERTIFY_NONE = 1;
    static final int CERTIFY_REVIEWING = 2;
    static final int CERTIFY_REJECTED = 8;

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register() {
        // DoctorApi.sendUserSms: POST user/api/sms/sendWithSign {phone, smsType, sign}; a registration code
        // (RegisterActivity: smsType 1) is refused for a phone that already has an account
        Backend.register("POST", "user/api/sms/sendWithSign", (request, state) -> {
            String phone = requirePhone(request);
            if (SMS_REGISTER.equals(request.param("smsType")) && state.find("doctors", "phone", phone) != null) {
                throw new Backend.BusinessError(CODE_REGISTERED, "该手机号已注册");
            }
            issueCode(state, phone, request.param("smsType"));
            return null;
        });

        // DoctorApi.sendVoiceCode: GET user/api/sms/voice/send?phone&smsType&sign
        Backend.register("GET", "user/api/sms/voice/send", (request, state) -> {
            issueCode(state, requirePhone(request), request.param("smsType"));
            return null;
        });

        // DoctorApi.getSmsToken: a captcha token; its code is kept with it
        Backend.register("GET", "user/api/sms/getToken", (request, state) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject captcha = new JsonObject();
            captcha.addProperty("token", token);
            captcha.addProperty("authCode", String.format("%04d", RANDOM.nextInt(10000)));
            state.add("captchas", captcha);
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            return result;
        });

        // DoctorApi.loginUser: POST user/api/user/v2/login {loginWay, userPhone, userPwd | phoneCode, authCode?, smsToken?}
        Backend.register("POST", "user/api/user/v2/login", (request, state) -> {
            String phone = requirePhone(request);
            String smsToken = request.param("smsToken");
            if (smsToken != null && !smsToken.isEmpty()) {
                JsonObject captcha = state.find("captchas", "token", smsToken);
                if (captcha == null || !captcha.get("authCode").getAsString().equals(request.param("authCode"))) {
                    throw new Backend.BusinessError(10012, "图形验证码错误");
                }
                state.list("captchas").remove(captcha);
            }
            JsonObject doctor = state.find("doctors", "phone", phone);
            if (doctor == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该手机号未注册");
            }
            int loginWay = parseInt(request.param("loginWay"));
            if (loginWay == LOGIN_BY_PASSWORD) {
                String sent = request.param("userPwd");
                if (sent == null || !sent.equalsIgnoreCase(passwordDigest(doctor))) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "账号或密码错误");
                }
            } else if (loginWay == LOGIN_BY_CODE) {
                JsonObject issued = state.find("smsCodes", "phone", phone);
                String sent = request.param("phoneCode");
                if (issued == null || sent == null || !sent.equals(issued.get("code").getAsString())) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "验证码错误");
                }
                state.list("smsCodes").remove(issued);
            } else {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "unknown loginWay " + request.param("loginWay"));
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", doctor.get("id").getAsString());
            user.addProperty("userPhone", phone);
            user.addProperty("userToken", state.openSession(doctor.get("id").getAsString()));
            user.addProperty("userBusinessStauts", doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsString() : "0");
            return user;
        });

        // DoctorApi.getDoctorInfo: the signed-in doctor's profile, in DoctorInfo's field names, with the doctor's
        // feature switches (none for a doctor the data file gives none)
        Backend.register("GET", "user/v3/hospitalUser/getUserInfo", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject hospital = doctor.has("hospitalId") ? state.find("hospitals", "id", doctor.get("hospitalId").getAsString()) : null;
            JsonObject department = doctor.has("departmentId") ? state.department(doctor.get("departmentId").getAsString()) : null;
            JsonObject info = new JsonObject();
            info.addProperty("userId", text(doctor, "id"));
            info.addProperty("realName", text(doctor, "name"));
            info.addProperty("doctorTitle", text(doctor, "title"));
            info.addProperty("title", text(doctor, "title"));
            info.addProperty("hospitalId", text(doctor, "hospitalId"));
            info.addProperty("hospitalName", hospital == null ? "" : text(hospital, "name"));
            info.addProperty("departmentId", text(doctor, "departmentId"));
            info.addProperty("departmentName", department == null ? "" : text(department, "name"));
            info.addProperty("headImg", text(doctor, "headImg"));
            info.addProperty("userBusinessStatus", doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0);
            info.addProperty("auth", certified(doctor));
            // a rejected doctor's certification carries the reason the review gave
            info.addProperty("rejectReason", doctor.has("certifyStatus") && doctor.get("certifyStatus").getAsInt() == CERTIFY_REJECTED
                    ? text(doctor, "rejectReason") : "");
            info.addProperty("commissionType", text(doctor, "commissionType"));
            info.add("switches", doctor.has("switches") ? doctor.get("switches") : new JsonObject());
            return info;
        });

        // DoctorApi.registUser: POST user/api/user/regist {userPhone, userPwd (MD5 hex), phoneCode, loginSource};
        // a new phone with the code issued for it becomes an uncertified doctor who can then log in
        Backend.register("POST", "user/api/user/regist", (request, state) -> {
            String phone = requirePhone(request);
            if (state.find("doctors", "phone", phone) != null) {
                throw new Backend.BusinessError(CODE_REGISTERED, "该手机号已注册");
            }
            JsonObject issued = state.find("smsCodes", "phone", phone);
            String sent = request.param("phoneCode");
            if (issued == null || sent == null || !sent.equals(issued.get("code").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "验证码错误");
            }
            String digest = request.param("userPwd");
            if (digest == null || digest.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入密码");
            }
            state.list("smsCodes").remove(issued);
            JsonObject doctor = new JsonObject();
            String id = String.valueOf(1001 + state.list("doctors").size());
            doctor.addProperty("id", id);
            doctor.addProperty("accountId", "a" + id);
            doctor.addProperty("phone", phone);
            doctor.addProperty("passwordMd5", digest.toLowerCase());
            doctor.addProperty("certifyStatus", CERTIFY_NONE);
            state.add("doctors", doctor);
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            user.addProperty("userPhone", phone);
            user.addProperty("userToken", state.openSession(id));
            user.addProperty("userBusinessStauts", String.valueOf(CERTIFY_NONE));
            return user;
        });

        // DoctorApi.exitUser: POST user/api/user/logout {userId}; the session of the request's token ends
        Backend.register("POST", "user/api/user/logout", (request, state) -> {
            state.requireDoctor(request);
            state.closeSession(request.token());
            return null;
        });

        // DoctorApi.findUserPhone: the signed-in doctor's phone
        Backend.register("GET", "user/api/hospitalUser/findUserPhone", (request, state) -> {
            JsonObject result = new JsonObject();
            result.addProperty("userPhone", text(state.requireDoctor(request), "phone"));
            return result;
        });
    }

    /** Whether the doctor's certifyStatus is one of the certified levels (3 to 6). */
    static boolean certified(JsonObject doctor) {
        int status = doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0;
        return status >= 3 && status <= 6;
    }

    /** Issues a new code for the phone, replacing the one issued before. */
    static String issueCode(State state, String phone, String smsType) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject old = state.find("smsCodes", "phone", phone);
        if (old != null) {
            state.list("smsCodes").remove(old);
        }
        JsonObject issued = new JsonObject();
        issued.addProperty("phone", phone);
        issued.addProperty("smsType", smsType);
        issued.addProperty("code", code);
        state.add("smsCodes", issued);
        return code;
    }

    /** The MD5 hex of the doctor's password: kept as given at registration, or computed from the seeded password. */
    static String passwordDigest(JsonObject doctor) {
        if (doctor.has("passwordMd5")) {
            return doctor.get("passwordMd5").getAsString();
        }
        return doctor.has("password") ? md5Hex(doctor.get("password").getAsString()) : "";
    }

    private static String requirePhone(Request request) throws Backend.BusinessError {
        String phone = request.param("phone") != null ? request.param("phone") : request.param("userPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入11位正确手机号");
        }
        return phone;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
