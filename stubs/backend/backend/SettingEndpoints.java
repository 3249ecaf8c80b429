// Part of the backend stand-in: the settings screen's switches (DoctorApi updateDoctorExtInfo).
package backend;

import com.google.gson.JsonObject;

/**
 * The doctor's extended settings: "receive gifts" (isMind) and "SMS reminders" (isSmsNotify) are the
 * doctor's switches of types 1 and 3 in "doctorSwitches", as findDoctorSwitchList reads them back; the
 * prescription confirmation is kept on the doctor. Each value is "0" or "1"; the ones sent empty stay.
 */
final class SettingEndpoints {

    private SettingEndpoints() {
    }

    static void register() {
        // DoctorApi.updateDoctorExtInfo: POST user/api/hospitalUser/updateDoctorExtInfo {isMind, isSmsNotify, prescriptionConfirm}
        Backend.register("POST", "user/api/hospitalUser/updateDoctorExtInfo", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String isMind = flag(request, "isMind");
            String isSmsNotify = flag(request, "isSmsNotify");
            String confirm = flag(request, "prescriptionConfirm");
            if (isMind == null && isSmsNotify == null && confirm == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "没有要修改的设置");
            }
            String doctorId = doctor.get("id").getAsString();
            if (isMind != null) {
                doctorSwitch(state, doctorId, 1).addProperty("switchStatus", "1".equals(isMind));
            }
            if (isSmsNotify != null) {
                doctorSwitch(state, doctorId, 3).addProperty("switchStatus", "1".equals(isSmsNotify));
            }
            if (confirm != null) {
                doctor.addProperty("prescriptionConfirm", confirm);
            }
            return null;
        });
    }

    /** A "0"/"1" value of the request, null when not sent (the app sends the others empty). */
    private static String flag(Request request, String name) throws Backend.BusinessError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (!value.equals("0") && !value.equals("1")) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be 0 or 1: " + value);
        }
        return value;
    }

    /** The doctor's switch of a type, created (off) when there is none yet. */
    static JsonObject doctorSwitch(State state, String doctorId, int type) {
        for (JsonObject item : state.where("doctorSwitches", "doctorId", doctorId)) {
            if (item.get("switchType").getAsInt() == type) {
                return item;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("doctorId", doctorId);
        item.addProperty("switchType", type);
        item.addProperty("switchStatus", false);
        state.add("doctorSwitches", item);
        return item;
    }
}
