// Part of the backend stand-in: the patient invite codes (DoctorApi.getInvestPatientQrCodeNew).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The invite page of a doctor: the doctor's card and one invite code per template of the
 * "inviteTemplates" catalogue, each code's image at a URL naming the doctor and the template type.
 * Only the signed-in doctor's own codes are given; isQualified is the connect type the app works out
 * (0 hospital user, 1 doctor, 2 user type 1).
 */
final class InviteEndpoints {

    private InviteEndpoints() {
    }

    static void register() {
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
            JsonObject department = state.find("departments", "id", doctor.get("departmentId").getAsString());
            info.addProperty("departmentName", department == null ? "" : department.get("name").getAsString());

            JsonArray templates = new JsonArray();
            for (com.google.gson.JsonElement element : state.list("inviteTemplates")) {
                JsonObject template = element.getAsJsonObject().deepCopy();
                template.addProperty("qrCodeImageUrl", Backend.baseUrl() + "user/invite/qr/" + doctorId + "/"
                        + template.get("qrCodeType").getAsInt() + ".png");
                templates.add(template);
            }
            JsonObject result = new JsonObject();
            result.add("doctorInfo", info);
            result.add("templates", templates);
            return result;
        });
    }
}
