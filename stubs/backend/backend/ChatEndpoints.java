// Part of the backend stand-in: the consultation endpoints the chat with a patient calls (InterrogationApi, ImLibApi, DoctorApi.checkMyDoctorPatient).
package backend;

import com.google.gson.JsonObject;

/**
 * The consultations ("asks") between a doctor and a patient: the latest one of a pair answers the
 * chat's latestInterrogation, which tells the screen the ask id, its status and the time left.
 */
final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register() {
        // InterrogationApi/ImLibApi.getLatestInterrogation: /bff/inquiry/ask/latestInterrogation?fromId&fromType&toId&toType;
        // the doctor is fromId or toId by its type ("0" doctor on the doctor app's calls)
        Backend.register("GET", "bff/inquiry/ask/latestInterrogation", (request, state) -> {
            String fromId = request.param("fromId");
            String toId = request.param("toId");
            if (fromId == null || toId == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "fromId and toId required");
            }
            boolean doctorFirst = state.find("doctors", "id", fromId) != null;
            String doctorId = doctorFirst ? fromId : toId;
            String patientId = doctorFirst ? toId : fromId;
            JsonObject latest = null;
            for (JsonObject ask : state.where("asks", "doctorId", doctorId)) {
                if (patientId.equals(ask.get("patientId").getAsString())
                        && (latest == null || ask.get("askId").getAsLong() > latest.get("askId").getAsLong())) {
                    latest = ask;
                }
            }
            return latest;
        });
        // DoctorApi.checkMyDoctorPatient: /im/api/patient/checkPatient?businessSource&doctorId&patientId; the
        // relation is built when the patient is the doctor's, and carries the patient's groups
        Backend.register("GET", "im/api/patient/checkPatient", (request, state) -> {
            JsonObject patient = state.find("patients", "id", request.param("patientId"));
            JsonObject relation = new JsonObject();
            boolean built = patient != null && patient.get("doctorId").getAsString().equals(request.param("doctorId"));
            relation.addProperty("relationBuild", built);
            com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
            if (built && patient.has("groupIds")) {
                for (com.google.gson.JsonElement groupId : patient.getAsJsonArray("groupIds")) {
                    JsonObject group = state.find("groups", "id", groupId.getAsString());
                    if (group != null) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("id", group.get("id").getAsString());
                        bean.addProperty("groupName", group.get("groupName").getAsString());
                        groups.add(bean);
                    }
                }
            }
            relation.add("doctorPatientGroup", groups);
            return relation;
        });
    }
}
