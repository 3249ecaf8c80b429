// Part of the backend stand-in: the doctor's patient groups (DoctorGroupApi getGroupsByTime, createPatientGroup, renameGroup, deleteGroup, listGroupPatients, listOtherGroupPatients, addPatientsToGroup, removePatients, updateBelongGroups,
// listGroupPatientsSorted, listDoctorGroups, listGroupedPatients, listDoctorGroupsBySign).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in doctor's groups, from the "groups" collection; a group's members are the patients
 * whose groupIds hold its id. A pull gives every group with its members (the app keeps its local
 * group tables in step from it), a deleted one with isDel "1"; a new group gets the next free id.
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
                if (!group.has("deleted") && name.trim().equals(PatientEndpoints.text(group, "groupName"))) {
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

        registerEdits();
    }

    private static void registerEdits() {
        // DoctorGroupApi.renameGroup: POST im/api/doctor/groups/edGroupName (form id, groupName)
        Backend.register("POST", "im/api/doctor/groups/edGroupName", (request, state) -> {
            JsonObject group = requireGroup(state, request, request.param("id"));
            String name = request.param("groupName");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入分组名称");
            }
            group.addProperty("groupName", name.trim());
            return null;
        });

        // DoctorGroupApi.deleteGroup: POST im/api/doctor/groups/dePatientGroup (form id); its members leave it
        Backend.register("POST", "im/api/doctor/groups/dePatientGroup", (request, state) -> {
            JsonObject group = requireGroup(state, request, request.param("id"));
            group.addProperty("deleted", true);
            for (JsonObject patient : state.where("patients", "doctorId", group.get("doctorId").getAsString())) {
                setMember(patient, group.get("id").getAsString(), false);
            }
            return null;
        });

        // DoctorGroupApi.listGroupPatients: GET im/api/doctor/groups/groupPatientList?groupId -> the members (Patient)
        Backend.register("GET", "im/api/doctor/groups/groupPatientList", (request, state) -> {
            JsonObject group = requireGroup(state, request, request.param("groupId"));
            JsonArray members = new JsonArray();
            for (JsonObject patient : patients(state, group, true)) {
                members.add(PatientEndpoints.model(patient));
            }
            return members;
        });

        // DoctorGroupApi.listOtherGroupPatients: GET im/api/doctor/groups/otherGroupPatients?groupId
        // -> the doctor's patients outside the group, by the first letter of their name's pinyin
        Backend.register("GET", "im/api/doctor/groups/otherGroupPatients",
                (request, state) -> byLetter(patients(state, requireGroup(state, request, request.param("groupId")), false)));

        // DoctorGroupApi.listGroupPatientsSorted: GET im/api/doctor/groups/groupPatientSort?groupId -> the members, by the
        // first letter of their name's pinyin
        Backend.register("GET", "im/api/doctor/groups/groupPatientSort",
                (request, state) -> byLetter(patients(state, requireGroup(state, request, request.param("groupId")), true)));

        // DoctorGroupApi.listDoctorGroups / listGroupedPatients: GET im/api/doctor/groups/doctorGroups | groupPatients -> the
        // signed-in doctor's groups (not deleted) with their members (DoctorGroup / PatientGrouping)
        Backend.Handler groups = (request, state) -> {
            JsonArray list = new JsonArray();
            for (JsonObject group : state.where("groups", "doctorId", state.requireDoctor(request).get("id").getAsString())) {
                if (!group.has("deleted")) {
                    list.add(grouping(state, group));
                }
            }
            return list;
        };
        Backend.register("GET", "im/api/doctor/groups/doctorGroups", groups);
        Backend.register("GET", "im/api/doctor/groups/groupPatients", groups);

        // DoctorGroupApi.listDoctorGroupsBySign: GET im/api/doctor/groups/getByDoctorSignGroup?patientId -> the doctor's groups,
        // isSelect 1 on those the patient is in
        Backend.register("GET", "im/api/doctor/groups/getByDoctorSignGroup", (request, state) -> {
            JsonObject patient = PatientEndpoints.requirePatient(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject group : state.where("groups", "doctorId", PatientEndpoints.text(patient, "doctorId"))) {
                if (group.has("deleted")) {
                    continue;
                }
                JsonObject item = grouping(state, group);
                item.addProperty("isSelect", isMember(patient, group.get("id").getAsString()) ? 1 : 0);
                list.add(item);
            }
            return list;
        });

        // DoctorGroupApi.addPatientsToGroup / removePatients: POST im/api/doctor/groups/patients | dePatients {groupId, patientIds}
        Backend.register("POST", "im/api/doctor/groups/patients", (request, state) -> changeMembers(state, request, true));
        Backend.register("POST", "im/api/doctor/groups/dePatients", (request, state) -> changeMembers(state, request, false));

        // DoctorGroupApi.updateBelongGroups / PatientApi.changeGroups: POST im/api/doctor/groups/upBelongGroups
        // {groupIds, patientId}: the patient's groups become the given ones
        Backend.register("POST", "im/api/doctor/groups/upBelongGroups", (request, state) -> {
            JsonObject patient = PatientEndpoints.requirePatient(state, request);
            JsonObject body = request.json();
            if (body == null || !body.has("groupIds") || !body.get("groupIds").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "groupIds missing");
            }
            JsonArray ids = new JsonArray();
            for (JsonElement groupId : body.getAsJsonArray("groupIds")) {
                ids.add(requireGroup(state, request, groupId.getAsString()).get("id").getAsString());
            }
            patient.add("groupIds", ids);
            patient.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });
    }

    private static Object changeMembers(State state, Request request, boolean join) throws Backend.BusinessError {
        JsonObject group = requireGroup(state, request, request.param("groupId"));
        JsonObject body = request.json();
        if (body == null || !body.has("patientIds") || !body.get("patientIds").isJsonArray()) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "patientIds missing");
        }
        for (JsonElement patientId : body.getAsJsonArray("patientIds")) {
            JsonObject patient = state.find("patients", "id", patientId.getAsString());
            if (patient == null || !group.get("doctorId").getAsString().equals(PatientEndpoints.text(patient, "doctorId"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在: " + patientId.getAsString());
            }
            setMember(patient, group.get("id").getAsString(), join);
        }
        return null;
    }

    /** The signed-in doctor's live group of that id, or a business error. */
    private static JsonObject requireGroup(State state, Request request, String id) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject group = id == null ? null : state.find("groups", "id", id);
        if (group == null || group.has("deleted") || !doctorId.equals(group.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "分组不存在");
        }
        return group;
    }

    /** The doctor's live patients inside (or outside) the group. */
    private static java.util.List<JsonObject> patients(State state, JsonObject group, boolean inside) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject patient : state.where("patients", "doctorId", group.get("doctorId").getAsString())) {
            if (PatientEndpoints.number(patient, "delStatus") != 1 && isMember(patient, group.get("id").getAsString()) == inside) {
                found.add(patient);
            }
        }
        return found;
    }

    /** The patients (Patient) under the first letter of their name's pinyin, "#" for none. */
    private static JsonObject byLetter(java.util.List<JsonObject> patients) {
        JsonObject byLetter = new JsonObject();
        for (JsonObject patient : patients) {
            String pinyin = PatientEndpoints.text(patient, "namePy");
            String letter = pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0)) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (!byLetter.has(letter)) {
                byLetter.add(letter, new JsonArray());
            }
            byLetter.getAsJsonArray(letter).add(PatientEndpoints.model(patient));
        }
        return byLetter;
    }

    private static boolean isMember(JsonObject patient, String groupId) {
        if (patient.has("groupIds")) {
            for (JsonElement id : patient.getAsJsonArray("groupIds")) {
                if (groupId.equals(id.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void setMember(JsonObject patient, String groupId, boolean member) {
        JsonArray ids = new JsonArray();
        if (patient.has("groupIds")) {
            for (JsonElement id : patient.getAsJsonArray("groupIds")) {
                if (!groupId.equals(id.getAsString())) {
                    ids.add(id);
                }
            }
        }
        if (member) {
            ids.add(groupId);
        }
        patient.add("groupIds", ids);
        patient.addProperty("updateTime", System.currentTimeMillis());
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
        result.addProperty("isDel", group.has("deleted") ? "1" : "0");
        result.add("patientGroupRelVoList", members);
        return result;
    }
}
