// Part of the backend stand-in: the PC client's QR login service (QrLoginApi, host BJ_ACGI + "qr/").
package backend;

import com.google.gson.JsonObject;

/**
 * QR logins of the PC client, kept in the "qrLogins" collection ({id, status, userId}): the PC shows a
 * code whose URL carries "id=" of a login in status "waiting"; the app's scan (type 1) marks it
 * "scanned" by the signed-in doctor and answers with the doctor, the confirm (type 2) makes it
 * "confirmed", CancelLogin makes a scanned one "cancelled", Logout ends the doctor's confirmed ones.
 * The service answers 10000 for a done login or cancel, 10001 from GetUserState while the doctor is
 * logged in on the PC (10002 when not), 0 for a done logout; an unknown or used code is 10003.
 */
final class QrLoginEndpoints {

    static final int CODE_DONE = 10000;
    static final int CODE_PC_LOGGED_IN = 10001;
    static final int CODE_PC_LOGGED_OUT = 10002;
    static final int CODE_CODE_INVALID = 10003;

    /** type values of Auth/QrCodeLogin (MyServiceContract.IView: QR_LOGIN_TYPE_SCAN, QR_LOGIN_TYPE_LOGIN). */
    static final int TYPE_SCAN = 1;
    static final int TYPE_LOGIN = 2;

    private static final String PATH = "acgi/qr/Auth/";

    private QrLoginEndpoints() {
    }

    static void register() {
        // QrLoginApi.qrLogin / qrCodeLogin: POST Auth/QrCodeLogin {url, type}
        Backend.register("POST", PATH + "QrCodeLogin", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String doctorId = doctor.get("id").getAsString();
            JsonObject login = state.find("qrLogins", "id", loginId(request.param("url")));
            String type = request.param("type");
            String status = login == null ? null : login.get("status").getAsString();
            if (String.valueOf(TYPE_SCAN).equals(type) && "waiting".equals(status)) {
                login.addProperty("status", "scanned");
                login.addProperty("userId", doctorId);
            } else if (String.valueOf(TYPE_LOGIN).equals(type) && "scanned".equals(status)
                    && doctorId.equals(login.get("userId").getAsString())) {
                login.addProperty("status", "confirmed");
            } else {
                return new Backend.Reply(CODE_CODE_INVALID, "二维码已失效", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", doctorId);
            data.addProperty("realName", doctor.get("name").getAsString());
            data.addProperty("titleName", doctor.get("title").getAsString());
            data.addProperty("hospitalId", doctor.get("hospitalId").getAsString());
            JsonObject hospital = state.find("hospitals", "id", doctor.get("hospitalId").getAsString());
            if (hospital != null) {
                data.addProperty("hospitalName", hospital.get("name").getAsString());
            }
            return new Backend.Reply(CODE_DONE, "", data);
        });

        // QrLoginApi.getUserState: GET Auth/GetUserState?userId
        Backend.register("GET", PATH + "GetUserState", (request, state) -> {
            for (JsonObject login : state.where("qrLogins", "userId", request.param("userId"))) {
                if ("confirmed".equals(login.get("status").getAsString())) {
                    return new Backend.Reply(CODE_PC_LOGGED_IN, "", null);
                }
            }
            return new Backend.Reply(CODE_PC_LOGGED_OUT, "", null);
        });

        // QrLoginApi.qrCancelLogin / cancelLogin: PUT Auth/CancelLogin?id
        Backend.register("PUT", PATH + "CancelLogin", (request, state) -> {
            JsonObject login = state.find("qrLogins", "id", request.param("id"));
            if (login == null || !"scanned".equals(login.get("status").getAsString())) {
                return new Backend.Reply(CODE_CODE_INVALID, "二维码已失效", null);
            }
            login.addProperty("status", "cancelled");
            return new Backend.Reply(CODE_DONE, "", null);
        });

        // QrLoginApi.qrLoginOut / logout: DELETE Auth/Logout {logoutType, userId}
        Backend.register("DELETE", PATH + "Logout", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || userId.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "userId missing");
            }
            for (JsonObject login : state.where("qrLogins", "userId", userId)) {
                if ("confirmed".equals(login.get("status").getAsString())) {
                    login.addProperty("status", "loggedOut");
                }
            }
            return null;
        });
    }

    /** The value of the "id" parameter of a scanned URL (not "deviceUuid"), or null. */
    private static String loginId(String url) {
        if (url == null || url.indexOf('?') < 0) {
            return null;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith("id=")) {
                return pair.substring(3);
            }
        }
        return null;
    }
}
