// Part of the backend stand-in: the doctor's profile (DoctorApi getAppraisesInfo, getIntroduceUser, submitIntroduce).
package backend;

import static backend.PatientEndpoints.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The patients' ratings of the signed-in doctor ("appraisals": doctorId, customerName, sex MALE|FEMALE,
 * starNum 1-5, content, createTime in ms), newest first, by kind: 0 all, 1 good (4-5 stars), 2 middling
 * (3), 3 poor (1-2); and the doctor's introduction and skills ("introductions": doctorId, introduce, skill), under
 * review (audit type 1) once submitted.
 */
final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register() {
        // DoctorApi.getAppraisesInfo: POST im/api/appraise/getAppraisesInfo {userId, appraiseType, page, limit} -> {list}
        Backend.register("POST", "im/api/appraise/getAppraisesInfo", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int type = Backend.number(request, "appraiseType", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject appraisal : state.where("appraisals", "doctorId", doctorId)) {
                int stars = appraisal.get("starNum").getAsInt();
                if (type == 0 || (type == 1 && stars >= 4) || (type == 2 && stars == 3) || (type == 3 && stars <= 2)) {
                    found.add(appraisal);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return Backend.page(request, found);
        });

        // DoctorApi.getIntroduceUser: GET user/api/hospitalUser/getDoctorIntroductionDetail -> GetIntroduceResult
        Backend.register("GET", "user/api/hospitalUser/getDoctorIntroductionDetail", (request, state) -> {
            JsonObject introduction = state.find("introductions", "doctorId", state.requireDoctor(request).get("id").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("introduce", introduction == null ? "" : text(introduction, "introduce"));
            result.addProperty("skill", introduction == null ? "" : text(introduction, "skill"));
            return result;
        });

        // DoctorApi.submitIntroduce: POST user/api/hospitalUser/submitDoctorIntroduction {userId, introduce, skill}
        Backend.register("POST", "user/api/hospitalUser/submitDoctorIntroduction", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String introduce = request.param("introduce");
            String skill = request.param("skill");
            if (introduce == null || introduce.trim().isEmpty() || skill == null || skill.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请填写个人介绍和擅长");
            }
            String doctorId = doctor.get("id").getAsString();
            JsonObject introduction = state.find("introductions", "doctorId", doctorId);
            if (introduction == null) {
                introduction = new JsonObject();
                introduction.addProperty("doctorId", doctorId);
                state.add("introductions", introduction);
            }
            introduction.addProperty("introduce", introduce.trim());
            introduction.addProperty("skill", skill.trim());
            CertificationEndpoints.audit(state, doctorId, 1).addProperty("auditShowStatus", 2);
            return null;
        });
    }
}
