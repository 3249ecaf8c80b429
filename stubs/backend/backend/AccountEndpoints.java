// Part of the backend stand-in: the account-security endpoints (DoctorApi modifyPassword).
package backend;

import com.google.gson.JsonObject;

/**
 * The signed-in doctor's password change: the old password must match (MD5 hex as the app sends it), and
 * the new one is what the next login by password needs.
 */
final class AccountEndpoints {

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
    }
}
