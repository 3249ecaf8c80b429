// Part of the backend stand-in: the invite codes (DoctorApi.getInvestPatientQrCodeNew, getInviteQrCode, refreshQrCode,
// getInviteShare) and the doctors invited (DoctorApi.getInviteDoctorRecords); short links (DoctorAccountApi.shortUrl).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The invite page of a doctor: the doctor's card and one invite code per template of the
 * "inviteTemplates" catalogue, each code's image (a QR code of the invite link, drawn when asked) at a URL
 * naming the doctor and the template type, with what a share of it carries; the doctor-invite QR and share.
 * Only the signed-in doctor's own codes are given; isQualified is the connect type the app works out
 * (0 hospital user, 1 doctor, 2 user type 1).
 */
final class InviteEndpoints {

    private InviteEndpoints() {
    }

    static void register() {
        registerRecords();

        // DoctorApi.getInvestPatientQrCodeNew: GET user/api/myUser/getInvestPatientQrcodeSuportConfig?doctorId&isQualified
        Backend.register("GET", "user/api/myUser/getInvestPatientQrcodeSuportConfig", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String doctorId = doctor.get("id").getAsString();
            if (!doctorId.equals(request.param("doctorId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "只能获取本人的邀请码");
            }
            String connectType = request.param("isQualified");
            if (connectType == null || !connectType.matches("[012]")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "isQualified must be 0, 1 or 2");
            }
            JsonObject info = new JsonObject();
            info.addProperty("realName", doctor.get("name").getAsString());
            info.addProperty("doctorTitle", doctor.get("title").getAsString());
            JsonObject hospital = state.find("hospitals", "id", doctor.get("hospitalId").getAsString());
            info.addProperty("hospitalName", hospital == null ? "" : hospital.get("name").getAsString());
            JsonObject department = state.department(doctor.get("departmentId").getAsString());
            info.addProperty("departmentName", department == null ? "" : department.get("name").getAsString());

            JsonArray templates = new JsonArray();
            for (com.google.gson.JsonElement element : state.list("inviteTemplates")) {
                JsonObject template = element.getAsJsonObject().deepCopy();
                int type = template.get("qrCodeType").getAsInt();
                template.addProperty("qrCodeImageUrl", qrCode(state, doctorId, type, "patient"));
                JsonObject share = new JsonObject();
                share.addProperty("shareTitle", info.get("realName").getAsString() + "医生邀请您在线复诊");
                share.addProperty("shareContent", template.get("synopsis").getAsString());
                share.addProperty("shareUrl", inviteLink(doctorId, type, "patient"));
                share.addProperty("shareDoctorHeadImg", PatientEndpoints.text(doctor, "headImg"));
                template.add("invitePatientsQrCodeShareVO", share);
                templates.add(template);
            }
            JsonObject result = new JsonObject();
            result.add("doctorInfo", info);
            result.add("templates", templates);
            return result;
        });

        // DoctorApi.getInviteQrCode: ?picType; the signed-in doctor's invite QR of that type: {imagePath}
        Backend.register("GET", "user/api/myUser/getInviteQrcode", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            int type = picType(request);
            JsonObject result = new JsonObject();
            result.addProperty("imagePath", qrCode(state, doctor.get("id").getAsString(), type, "doctor"));
            return result;
        });

        // DoctorApi.getInviteShare: form type (1 the doctor card, 2 the patient card); what a share of the
        // signed-in doctor's invite carries: {title, content, shareUrl, headImg}
        Backend.register("POST", "core/api/doctor/inviteCodeShare", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String type = request.param("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "type must be 1 or 2");
            }
            String name = doctor.get("name").getAsString();
            boolean doctors = "1".equals(type);
            JsonObject share = new JsonObject();
            share.addProperty("title", doctors ? name + "医生邀请您加入互联网医院" : name + "医生邀请您在线复诊");
            share.addProperty("content", doctors ? "注册认证后即可在线接诊" : "扫码关注，在线复诊");
            share.addProperty("shareUrl", inviteLink(doctor.get("id").getAsString(), doctors ? 5 : 6, doctors ? "doctor" : "patient"));
            share.addProperty("headImg", PatientEndpoints.text(doctor, "headImg"));
            return share;
        });

        // DoctorApi.refreshQrCode: ?picType; the signed-in doctor's invite QR of that type drawn anew: {imagePath, logourl, picType}
        Backend.register("GET", "user/api/myUser/refreshQrCode", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            int type = picType(request);
            JsonObject code = new JsonObject();
            code.addProperty("imagePath", qrCode(state, doctor.get("id").getAsString(), type, type == 5 ? "doctor" : "patient"));
            code.addProperty("logourl", "");
            code.addProperty("picType", type);
            return code;
        });
    }

    private static int picType(Request request) throws Backend.BusinessError {
        int type = Backend.number(request, "picType", 0);
        if (type <= 0) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "picType missing");
        }
        return type;
    }

    /** The page an invite of the doctor leads to (who: "patient" or "doctor"). */
    private static String inviteLink(String doctorId, int type, String who) {
        return FileEndpoints.url("h5/invite/" + who + "?doctorId=" + doctorId + "&type=" + type);
    }

    /** Draws the QR code of the doctor's invite link and keeps it; gives its address. */
    private static String qrCode(State state, String doctorId, int type, String who) {
        String path = "user/invite/qr/" + who + "/" + doctorId + "/" + type + ".png";
        state.putFile(path, FileEndpoints.qr(inviteLink(doctorId, type, who)));
        return FileEndpoints.url(path);
    }

    private static void registerRecords() {
        // DoctorApi.getInviteDoctorRecords: GET user/api/hospitalUser/getInviteDoctorRecord?inviteUserId&level&page&limit ->
        // {list}: level 1 the doctors the signed-in doctor invited ("invitedDoctors": inviterId, userId, userName, ...),
        // level 2 those invited by one of them; countNum is how many each invited in turn
        Backend.register("GET", "user/api/hospitalUser/getInviteDoctorRecord", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String inviter = doctorId;
            if (Backend.number(request, "level", 1) != 1) {
                inviter = request.param("inviteUserId");
                JsonObject invited = state.find("invitedDoctors", "userId", String.valueOf(inviter));
                if (invited == null || !doctorId.equals(invited.get("inviterId").getAsString())) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "只能查看您邀请的医生的邀请记录");
                }
            }
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject invited : state.where("invitedDoctors", "inviterId", inviter)) {
                JsonObject row = invited.deepCopy();
                row.remove("inviterId");
                row.addProperty("countNum", String.valueOf(state.where("invitedDoctors", "inviterId", invited.get("userId").getAsString()).size()));
                rows.add(row);
            }
            return Backend.page(request, rows);
        });

        // DoctorAccountApi.shortUrl: POST user/api/hospitalUser/shorturl {longUrlList} -> [{shortUrl}], one a long address, the
        // same short one for the same address ("shortUrls", under the link service's "shortLinks" prefix)
        Backend.register("POST", "user/api/hospitalUser/shorturl", (request, state) -> {
            state.requireDoctor(request);
            JsonObject body = request.json();
            if (body == null || !body.has("longUrlList") || !body.get("longUrlList").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "longUrlList missing");
            }
            JsonArray result = new JsonArray();
            for (com.google.gson.JsonElement element : body.getAsJsonArray("longUrlList")) {
                String longUrl = element.getAsString();
                if (!longUrl.startsWith("http")) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "不是有效的链接: " + longUrl);
                }
                JsonObject held = state.find("shortUrls", "longUrl", longUrl);
                if (held == null) {
                    held = new JsonObject();
                    held.addProperty("longUrl", longUrl);
                    held.addProperty("shortUrl", state.object("shortLinks").get("prefix").getAsString()
                            + Integer.toString(state.list("shortUrls").size() + 1, 36));
                    state.add("shortUrls", held);
                }
                JsonObject info = new JsonObject();
                info.add("shortUrl", held.get("shortUrl"));
                result.add(info);
            }
            return result;
        });
    }
}
