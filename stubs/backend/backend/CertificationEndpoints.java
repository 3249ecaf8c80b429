// Part of the backend stand-in: doctor certification (DoctorApi searchHospitals, getDepartments, getDoctorTitles, uploadImage, submitUserFullInfo, getDoctorStatus,
// checkHospitalExists, getAllAreaRegions, getLocation, getCardPhoto, submitDoctorCertificate, getMaterialRecheck, submitDoctorInfo).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The certification form's lists (hospitals by city and keyword, the department tree, the titles),
 * the certification photos a doctor uploads (kept in "certImages": doctorId, picType, showPath) and
 * the submission, kept in "certifications"; it puts the doctor under review (certifyStatus 2) and
 * each submitted document's audit (kept in "audits": doctorId, auditType, auditShowStatus 1 not
 * submitted, 2 under review, 3 rejected, 4 passed) under review, as the audit status reads back.
 */
final class CertificationEndpoints {

    /**
     * The audit types DoctorCertificationActivity lists (real name, licence, work card, title, qualification) and
     * those PersonalInfoActivity reads (introduction, avatar, hospital and department, title change).
     */
    private static final int[] AUDIT_TYPES = {2, 3, 4, 8, 9, 1, 6, 11, 12};
    private static final String[] AUDIT_NAMES = {"实名认证", "医师执业证", "工牌/工作证", "技术职称", "医师资格证",
        "个人介绍", "个人头像", "执业医院与科室", "职称"};

    /** Business code of a change sent again while the one before is under review (RegisterAuditPresenter). */
    static final int CODE_UNDER_REVIEW = 10010;

    /**
     * The audit a photo type belongs to: avatar 1; work card 12; title 19, 24; licence 4, 41-43; qualification
     * 26, 27, 28.
     */
    private static final Map<Integer, Integer> AUDIT_OF_PICTURE = new HashMap<>();

    static {
        AUDIT_OF_PICTURE.put(12, 4);
        AUDIT_OF_PICTURE.put(4, 3);
        AUDIT_OF_PICTURE.put(41, 3);
        AUDIT_OF_PICTURE.put(42, 3);
        AUDIT_OF_PICTURE.put(43, 3);
        AUDIT_OF_PICTURE.put(26, 9);
        AUDIT_OF_PICTURE.put(27, 9);
        AUDIT_OF_PICTURE.put(28, 9);
        AUDIT_OF_PICTURE.put(1, 6);
        AUDIT_OF_PICTURE.put(19, 8);
        AUDIT_OF_PICTURE.put(24, 8);
    }

    /** Business code of a submission naming a photo that was never uploaded (UploadPicHandler: "图片已过期"). */
    static final int CODE_PICTURE_MISSING = 40002;

    private static final Pattern PIC_TYPE = Pattern.compile("name=\"picType\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(\\d+)");

    private CertificationEndpoints() {
    }

    static void register() {
        // DoctorApi.searchHospitals: ?keyword&cityCode&provinceCode&page&limit; the hospitals of the city
        // whose name holds the keyword, a page at a time
        Backend.register("GET", "search/hospital/list", (request, state) -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
            String cityCode = request.param("cityCode");
            int page = Math.max(1, parseInt(request.param("page"), 1));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            JsonArray found = new JsonArray();
            for (JsonElement element : state.list("hospitals")) {
                JsonObject hospital = element.getAsJsonObject();
                boolean inCity = cityCode == null || cityCode.isEmpty()
                        || (hospital.has("cityCode") && cityCode.equals(hospital.get("cityCode").getAsString()));
                if (inCity && hospital.get("name").getAsString().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("hospitalId", hospital.get("id").getAsString());
                    row.addProperty("hospitalName", hospital.get("name").getAsString());
                    found.add(row);
                }
            }
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                pageRows.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", pageRows);
            result.addProperty("total", String.valueOf(found.size()));
            return result;
        });

        // DoctorApi.getDepartments: ?dataType; the department tree (parents with their subclass)
        Backend.register("GET", "core/api/baseData/getDepartment", (request, state) -> {
            JsonObject result = new JsonObject();
            result.add("departments", state.list("baseDepartments"));
            return result;
        });

        // DoctorApi.getDoctorTitles: ?type=3; the doctor titles (code, name)
        Backend.register("GET", "core/api/common/basedata", (request, state) -> {
            JsonArray titles = new JsonArray();
            for (JsonObject title : state.where("doctorTitles", "type", String.valueOf(request.param("type")))) {
                JsonObject row = new JsonObject();
                row.addProperty("code", title.get("code").getAsString());
                row.addProperty("name", title.get("name").getAsString());
                titles.add(row);
            }
            return titles;
        });

        // DoctorApi.uploadImage: multipart {file, userId, deviceUuid, picType}; the photo is kept as the
        // doctor's latest of that type, answered with its type and where it shows
        Backend.register("POST", "user/api/image/upload", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            Matcher matcher = PIC_TYPE.matcher(request.body);
            if (!matcher.find() || !request.body.contains("name=\"file\"")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择图片");
            }
            int picType = Integer.parseInt(matcher.group(1));
            String doctorId = doctor.get("id").getAsString();
            JsonObject image = latestImage(state, doctorId, picType);
            if (image == null) {
                image = new JsonObject();
                image.addProperty("doctorId", doctorId);
                image.addProperty("picType", picType);
                state.add("certImages", image);
            }
            // each upload is a file of its own, served where it shows
            String path = state.keepFile("images/" + doctorId + "/" + picType + "/", ".png", request.part("file"));
            image.addProperty("showPath", FileEndpoints.url(path));
            JsonObject result = new JsonObject();
            result.addProperty("picType", picType);
            result.addProperty("showPath", image.get("showPath").getAsString());
            return result;
        });

        // DoctorApi.submitUserFullInfo: POST {realName, sex, title, hospitalId | remark, departmentId,
        // parentDepartmentId, askFee, reAskFee, userId, picList}; every listed photo must have been uploaded
        Backend.register("POST", "user/v3/hospitalUser/sumitUserInfo", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject body = request.json();
            if (body == null || isBlank(body, "realName") || isBlank(body, "sex") || isBlank(body, "title")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请完善姓名、性别和职称");
            }
            if (isBlank(body, "hospitalId") && isBlank(body, "remark")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择医院");
            }
            if (!isBlank(body, "hospitalId") && state.find("hospitals", "id", body.get("hospitalId").getAsString()) == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "医院不存在");
            }
            String doctorId = doctor.get("id").getAsString();
            JsonArray picList = pictures(body.get("picList"));
            for (JsonElement type : picList) {
                if (latestImage(state, doctorId, type.getAsInt()) == null) {
                    throw new Backend.BusinessError(CODE_PICTURE_MISSING, "图片已过期, 请重新上传");
                }
            }
            JsonObject titleRecord = state.find("doctorTitles", "code", body.get("title").getAsString());
            doctor.addProperty("name", body.get("realName").getAsString());
            doctor.addProperty("sex", body.get("sex").getAsString());
            doctor.addProperty("title", titleRecord == null ? body.get("title").getAsString() : titleRecord.get("name").getAsString());
            if (!isBlank(body, "hospitalId")) {
                doctor.addProperty("hospitalId", body.get("hospitalId").getAsString());
            }
            if (!isBlank(body, "departmentId")) {
                doctor.addProperty("departmentId", body.get("departmentId").getAsString());
            }
            doctor.addProperty("certifyStatus", LoginEndpoints.CERTIFY_REVIEWING);
            for (JsonElement type : picList) {
                Integer auditType = AUDIT_OF_PICTURE.get(type.getAsInt());
                if (auditType != null) {
                    audit(state, doctorId, auditType).addProperty("auditShowStatus", 2);
                }
            }
            body.addProperty("doctorId", doctorId);
            body.add("picList", picList);
            state.add("certifications", body);
            return null;
        });

        // DoctorApi.getDoctorStatus: ?userId; each document's audit as kept, the certification and
        // the doctor's profile state
        Backend.register("GET", "user/v3/hospitalUser/getDoctorAuditDataStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String doctorId = doctor.get("id").getAsString();
            JsonArray list = new JsonArray();
            for (int i = 0; i < AUDIT_TYPES.length; i++) {
                JsonObject audit = audit(state, doctorId, AUDIT_TYPES[i]);
                JsonObject row = new JsonObject();
                row.addProperty("auditType", AUDIT_TYPES[i]);
                row.addProperty("name", AUDIT_NAMES[i]);
                row.add("auditShowStatus", audit.get("auditShowStatus"));
                row.addProperty("rejectReason", audit.has("rejectReason") ? audit.get("rejectReason").getAsString() : "");
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            // the doctor's real-name check passed (PictureItemAdapter shows the real-name row as done)
            result.addProperty("auth", audit(state, doctorId, 2).get("auditShowStatus").getAsInt() == 4);
            result.addProperty("isPerfect", doctor.has("name") && doctor.has("hospitalId") ? 1 : 0);
            result.addProperty("isInternethospital", "0");
            result.addProperty("userStatus", doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0);
            return result;
        });

        registerChanges();
    }

    private static void registerChanges() {
        // DoctorApi.checkHospitalExists: POST core/api/baseData/existHospital {nameCn} -> the hospital of that name
        // (QueryHospital), none when it is not listed yet
        Backend.register("POST", "core/api/baseData/existHospital", (request, state) -> {
            String name = request.param("nameCn") == null ? "" : request.param("nameCn").trim();
            if (name.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入医院名称");
            }
            JsonObject hospital = state.find("hospitals", "name", name);
            if (hospital == null) {
                return null;
            }
            JsonObject found = new JsonObject();
            found.add("id", hospital.get("id"));
            found.add("nameCn", hospital.get("name"));
            if (hospital.has("cityCode")) {
                found.add("cityCode", hospital.get("cityCode"));
            }
            return found;
        });

        // DoctorApi.getAllAreaRegions: GET core/api/baseData/getAllAreaRegion -> the provinces with their cities (City)
        Backend.register("GET", "core/api/baseData/getAllAreaRegion", (request, state) -> state.list("regions"));

        // DoctorApi.getLocation / HospitalService.getLocation: POST core/api/city/location {} -> the city the doctor
        // works in (City: code, name, parentCode): the city of the doctor's hospital, none when it is not known
        Backend.register("POST", "core/api/city/location", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject hospital = doctor.has("hospitalId") ? state.find("hospitals", "id", doctor.get("hospitalId").getAsString()) : null;
            if (hospital == null) {
                return null;
            }
            for (JsonElement province : state.list("regions")) {
                for (JsonElement element : province.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject city = element.getAsJsonObject();
                    String code = city.get("code").getAsString();
                    if (hospital.has("cityCode") ? code.equals(hospital.get("cityCode").getAsString())
                            : hospital.has("city") && city.get("name").getAsString().startsWith(hospital.get("city").getAsString())) {
                        return city;
                    }
                }
            }
            return null;
        });

        // DoctorApi.getCardPhoto: GET user/api/hospitalUser/getDoctorCertificateDetail?auditType -> the doctor's photos of
        // that audit (CertificatePhotos: imageType, url)
        Backend.register("GET", "user/api/hospitalUser/getDoctorCertificateDetail", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int auditType = Backend.number(request, "auditType", 0);
            JsonArray photos = new JsonArray();
            for (JsonObject image : state.where("certImages", "doctorId", doctorId)) {
                if (Integer.valueOf(auditType).equals(AUDIT_OF_PICTURE.get(image.get("picType").getAsInt()))) {
                    JsonObject photo = new JsonObject();
                    photo.add("imageType", image.get("picType"));
                    photo.add("url", image.get("showPath"));
                    photos.add(photo);
                }
            }
            return photos;
        });

        // DoctorApi.submitDoctorCertificate: POST user/api/hospitalUser/submitDoctorCertificate {auditType}; the photos of that
        // audit go under review (one at least must have been uploaded), and a recheck asking for them is answered; the old
        // licence form sends 5 and the old qualification form 10, the licence's and the qualification's audits
        Backend.register("POST", "user/api/hospitalUser/submitDoctorCertificate", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int submitted = Backend.number(request, "auditType", 0);
            int auditType = submitted == 5 ? 3 : submitted == 10 ? 9 : submitted;
            boolean uploaded = false;
            for (JsonObject image : state.where("certImages", "doctorId", doctorId)) {
                uploaded |= Integer.valueOf(auditType).equals(AUDIT_OF_PICTURE.get(image.get("picType").getAsInt()));
            }
            if (!uploaded) {
                throw new Backend.BusinessError(CODE_PICTURE_MISSING, "请先上传照片");
            }
            audit(state, doctorId, auditType).addProperty("auditShowStatus", 2);
            for (JsonObject recheck : state.where("materialRechecks", "doctorId", doctorId)) {
                JsonArray open = new JsonArray();
                for (JsonElement material : recheck.getAsJsonArray("materials")) {
                    if (material.getAsJsonObject().get("materialType").getAsInt() != auditType) {
                        open.add(material);
                    }
                }
                recheck.add("materials", open);
            }
            return null;
        });

        // DoctorApi.getMaterialRecheck: GET user/v3/hospitalUser/findMaterialRecheck?infoId -> the materials of the
        // signed-in doctor's recheck notice still to be sent again (MaterialInfo: materialType, the audit type; remark)
        Backend.register("GET", "user/v3/hospitalUser/findMaterialRecheck", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject recheck = state.find("materialRechecks", "infoId", request.param("infoId"));
            if (recheck == null || !doctorId.equals(recheck.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "通知不存在");
            }
            return recheck.getAsJsonArray("materials");
        });

        // DoctorApi.submitDoctorInfo: POST user/v3/hospitalUser/submitDoctorInfo {auditType 11 hospital and department |
        // 12 title, picList, hospitalId?, hospitalName?, departmentId?, ..., title?, titleName?}; the change is kept in
        // "infoChanges" and goes under review; its photos must have been uploaded
        Backend.register("POST", "user/v3/hospitalUser/submitDoctorInfo", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            int auditType = Backend.number(request, "auditType", 0);
            if (body == null || (auditType != 11 && auditType != 12)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "auditType must be 11 or 12");
            }
            JsonObject audit = audit(state, doctorId, auditType);
            if (audit.get("auditShowStatus").getAsInt() == 2) {
                throw new Backend.BusinessError(CODE_UNDER_REVIEW, "资料审核中，请勿重复提交");
            }
            JsonArray picList = pictures(body.get("picList"));
            if (picList.size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请上传证明材料");
            }
            for (JsonElement type : picList) {
                if (latestImage(state, doctorId, type.getAsInt()) == null) {
                    throw new Backend.BusinessError(CODE_PICTURE_MISSING, "图片已过期, 请重新上传");
                }
            }
            body.addProperty("doctorId", doctorId);
            body.add("picList", picList);
            state.add("infoChanges", body);
            audit.addProperty("auditShowStatus", 2);
            return null;
        });
    }

    /** The doctor's audit of a type, created as not submitted (1) when there is none yet. */
    static JsonObject audit(State state, String doctorId, int auditType) {
        for (JsonObject audit : state.where("audits", "doctorId", doctorId)) {
            if (audit.get("auditType").getAsInt() == auditType) {
                return audit;
            }
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("doctorId", doctorId);
        audit.addProperty("auditType", auditType);
        audit.addProperty("auditShowStatus", 1);
        state.add("audits", audit);
        return audit;
    }

    private static JsonObject latestImage(State state, String doctorId, int picType) {
        List<JsonObject> images = state.where("certImages", "doctorId", doctorId);
        for (JsonObject image : images) {
            if (image.get("picType").getAsInt() == picType) {
                return image;
            }
        }
        return null;
    }

    /** picList as the app sends it: a JSON array, or that array written as text. */
    private static JsonArray pictures(JsonElement picList) {
        if (picList == null || picList.isJsonNull()) {
            return new JsonArray();
        }
        if (picList.isJsonArray()) {
            return picList.getAsJsonArray();
        }
        return com.google.gson.JsonParser.parseString(picList.getAsString()).getAsJsonArray();
    }

    private static boolean isBlank(JsonObject body, String field) {
        return !body.has(field) || body.get(field).isJsonNull() || body.get(field).getAsString().trim().isEmpty();
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
