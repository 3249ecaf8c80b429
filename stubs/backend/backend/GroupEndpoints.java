// Part of the backend stand-in: the doctor's patient groups (DoctorGroupApi getGroupsByTime, createPatientGroup).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in doctor's groups, from the "groups" collection; a group's members are the patients
 * whose groupIds hold its id. A pull gives every group with its members (the app keeps its local
 * group tables in step from it); a new group gets the next free id.
 */
final class GroupEndpoints {

    private GroupEndpoints() {
    }

    static void register() {
        // DoctorGroupApi.getGroupsByTime: GET im/api/doctor/getAllGroupsListByTime?lastPullTime
        Backend.register("GET", "im/api/doctor/getAllGroupsListByTime", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject group : state.where("groups", "doctorId", doctorId)) {
                list.add(grouping(state, group));
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastPullTime", String.valueOf(System.currentTimeMillis()));
            result.add("list", list);
            return result;
        });

        // DoctorGroupApi.createPatientGroup: POST im/api/doctor/groups/patientGroup (form groupName)
        Backend.register("POST", "im/api/doctor/groups/patientGroup", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            String name = request.param("groupName");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入分组名称");
            }
            for (JsonObject group : state.where("groups", "doctorId", doctorId)) {
                if (name.trim().equals(PatientEndpoints.text(group, "groupName"))) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "分组名称已存在");
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", "g" + (state.list("groups").size() + 1));
            group.addProperty("groupName", name.trim());
            group.addProperty("doctorId", doctorId);
            state.add("groups", group);
            return grouping(state, group);
        });
    }

    /** A group in the field names of PatientGrouping / DoctorGroup, with its live members. */
    private static JsonObject grouping(State state, JsonObject group) {
        String id = group.get("id").getAsString();
        JsonArray members = new JsonArray();
        for (JsonObject patient : state.where("patients", "doctorId", group.get("doctorId").getAsString())) {
            if (PatientEndpoints.number(patient, "delStatus") == 1 || !patient.has("groupIds")) {
                continue;
            }
            for (JsonElement groupId : patient.getAsJsonArray("groupIds")) {
                if (id.equals(groupId.getAsString())) {
                    JsonObject member = new JsonObject();
                    member.addProperty("groupId", id);
                    member.addProperty("patientId", PatientEndpoints.text(patient, "id"));
                    member.addProperty("patientName", PatientEndpoints.text(patient, "name"));
                    member.addProperty("patientNamePy", PatientEndpoints.text(patient, "namePy"));
                    member.addProperty("isDel", "0");
                    members.add(member);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("groupId", id);
        result.addProperty("groupName", PatientEndpoints.text(group, "groupName"));
        result.addProperty("groupCount", members.size());
        result.addProperty("isDel", "0");
        result.add("patientGroupRelVoList", members);
        return result;
    }
}
