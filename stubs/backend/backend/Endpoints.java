// Part of the backend stand-in: the endpoints the start chain calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Endpoints of the app's start: protocol versions, the advert of a position, the remote-config constants
 * and the doctor's switches. A job adds its endpoints in its own class and one line in registerAll.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void registerAll() {
        registerStart();
        LoginEndpoints.register();
        AccountEndpoints.register();
        MainEndpoints.register();
        MessageEndpoints.register();
        RecordEndpoints.register();
        RenewalEndpoints.register();
        InsuranceEndpoints.register();
        QrLoginEndpoints.register();
        InviteEndpoints.register();
        PatientEndpoints.register();
        GroupEndpoints.register();
        PrescriptionEndpoints.register();
        FeedEndpoints.register();
        AskSettingEndpoints.register();
        ProfileEndpoints.register();
        SettingEndpoints.register();
        DrugEndpoints.register();
        PrescriptionEditEndpoints.register();
        ShortVideoEndpoints.register();
        ChatEndpoints.register();
        ContributionEndpoints.register();
        LogEndpoints.register();
        ArticleEndpoints.register();
        LiveEndpoints.register();
        CallEndpoints.register();
        ArchiveEndpoints.register();
        MassMessageEndpoints.register();
        WalletEndpoints.register();
        StatisticsEndpoints.register();
        BbsEndpoints.register();
        ScaleEndpoints.register();
        CertificationEndpoints.register();
        RealNameEndpoints.register();
        FileEndpoints.register();
    }

    static void registerStart() {
        // HospitalService.getVersions: the current protocol versions
        Backend.register("POST", "customization/api/privacyAgreement/version", (request, state) -> versions(state));

        // HospitalService.queryProtocolVersion: versions and whether the popup shows; a client that
        // already holds both current versions gets visibleType 0
        Backend.register("GET", "customization/api/privacyAgreement/version", (request, state) -> {
            JsonObject protocol = state.object("protocol");
            JsonObject result = new JsonObject();
            int visibleType = protocol.has("visibleType") ? protocol.get("visibleType").getAsInt() : 1;
            JsonObject versions = versions(state);
            String privacy = request.param("privacyVersion");
            String service = request.param("serviceVersion");
            if (privacy != null && service != null
                    && Integer.parseInt(privacy) >= versions.get("privacyVersion").getAsInt()
                    && Integer.parseInt(service) >= versions.get("serviceVersion").getAsInt()) {
                visibleType = 0;
            }
            result.addProperty("visibleType", visibleType);
            result.add("versions", versions);
            return result;
        });

        // MessageApi.getAdvert / BaseApi.getAdvert (main host + "base/"): the advert of a position
        Backend.register("GET", "base/bannerConfig/getByPosition", (request, state) -> {
            String position = request.param("positionCode");
            if (position == null || position.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "positionCode missing");
            }
            return FileEndpoints.addressed(state.find("adverts", "positionCode", position));
        });

        // RemoteConstantFactory: every remote-config constant, resolved by key in the app
        Backend.register("GET", "base/api/config/constants", (request, state) -> state.object("constants"));

        // HospitalService.getDoctorSwitches: the signed-in doctor's switches of the asked types
        Backend.register("GET", "user/api/hospitalUser/findDoctorSwitchList", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String types = request.param("switchType");
            Set<String> wanted = types == null || types.isEmpty() ? null : new HashSet<>(Arrays.asList(types.split(",")));
            if (wanted != null) {
                for (String type : wanted) {
                    if (!type.matches("\\d+")) {
                        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "switchType must be numbers: " + type);
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (JsonObject item : state.where("doctorSwitches", "doctorId", doctor.get("id").getAsString())) {
                if (wanted == null || wanted.contains(item.get("switchType").getAsString())) {
                    result.add(item);
                }
            }
            return result;
        });
    }

    private static JsonObject versions(State state) {
        JsonObject protocol = state.object("protocol");
        JsonObject versions = new JsonObject();
        versions.add("privacyVersion", protocol.get("privacyVersion"));
        versions.add("serviceVersion", protocol.get("serviceVersion"));
        return versions;
    }

}
