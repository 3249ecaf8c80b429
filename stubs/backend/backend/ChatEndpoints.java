// Part of the backend stand-in: the consultation endpoints the chat with a patient calls (InterrogationApi, ImLibApi;
// DoctorApi acceptAskOp, turnOutAsk, getAidHistory, saveAidStatus; HospitalService.sendAskCoupon; ReportApi.getReportUrl;
// UserApi.queryUserMergeLog, DoctorGroupApi.saveAskWithPaySign; DoctorApi's quick replies).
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
        registerAskOps();
        registerChatCards();
        registerQuickReplies();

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
        // UserApi.queryUserMergeLog: /user/api/patientMerge/queryUserMergeLog?oldAccountId; the account a patient's
        // account was merged into ("patientMerges"), none (null) for an account never merged
        Backend.register("GET", "user/api/patientMerge/queryUserMergeLog",
                (request, state) -> state.find("patientMerges", "oldAccountId", request.param("oldAccountId")));
        // DoctorGroupApi.saveAskWithPaySign: POST /im/api/ask/v1/saveAskWithPaySign {doctorId, patientId, patientName,
        // askType, archiveId, age, sex, paySign}; the doctor's return visit (9) with the doctor's patient, a new ask
        Backend.register("POST", "im/api/ask/v1/saveAskWithPaySign", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject patient = state.find("patients", "id", request.param("patientId"));
            if (patient == null || !doctorId.equals(patient.get("doctorId").getAsString())) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "患者不存在");
            }
            long askId = nextId(state, "asks", "askId");
            JsonObject ask = new JsonObject();
            ask.addProperty("askId", askId);
            ask.addProperty("doctorId", doctorId);
            ask.addProperty("patientId", patient.get("id").getAsString());
            ask.addProperty("conStatus", 9);
            ask.addProperty("remainAskTime", 86400);
            ask.addProperty("sourceType", 1);
            ask.addProperty("askType", Backend.number(request, "askType", 2));
            ask.addProperty("archiveId", request.param("archiveId"));
            ask.addProperty("smiFlag", false);
            ask.addProperty("bizSubCode", "");
            ask.addProperty("acceptTime", String.valueOf(System.currentTimeMillis()));
            state.add("asks", ask);
            JsonObject saved = new JsonObject();
            saved.addProperty("id", String.valueOf(askId));
            saved.addProperty("conStatus", "9");
            saved.addProperty("patientId", patient.get("id").getAsString());
            saved.addProperty("patientName", patient.get("name").getAsString());
            return saved;
        });
        // DoctorApi.closeAskOp: POST /im/api/askOp/closeAsk {doctorId, patientId, patientName, paySign}; the pair's
        // accepted (5) or visit (9) ask ends (6) now
        Backend.register("POST", "im/api/askOp/closeAsk", (request, state) -> {
            JsonObject open = null;
            for (JsonObject ask : state.where("asks", "doctorId", request.param("doctorId"))) {
                int status = ask.get("conStatus").getAsInt();
                if (ask.get("patientId").getAsString().equals(request.param("patientId")) && (status == 5 || status == 9)) {
                    open = ask;
                }
            }
            if (open == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "没有进行中的问诊");
            }
            open.addProperty("conStatus", 6);
            open.addProperty("endTime", String.valueOf(System.currentTimeMillis()));
            return new JsonObject();
        });
        // DoctorGroupApi.listEndedAsks: /im/api/ask/doctorPatientEndAsk?patientId&limit&page; the signed-in
        // doctor's ended asks with the patient, latest (highest id) first
        Backend.register("GET", "im/api/ask/doctorPatientEndAsk", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject patient = state.find("patients", "id", request.param("patientId"));
            java.util.List<JsonObject> ended = new java.util.ArrayList<>();
            for (JsonObject ask : state.where("asks", "doctorId", doctor.get("id").getAsString())) {
                if (patient != null && ask.get("patientId").getAsString().equals(patient.get("id").getAsString())
                        && ask.get("conStatus").getAsInt() == 6) {
                    ended.add(askSummary(ask, patient));
                }
            }
            ended.sort((one, other) -> Long.compare(other.get("id").getAsLong(), one.get("id").getAsLong()));
            int limit = Math.max(1, parseInt(request.param("limit"), 20));
            int from = (Math.max(1, parseInt(request.param("page"), 1)) - 1) * limit;
            com.google.gson.JsonArray page = new com.google.gson.JsonArray();
            for (int i = from; i < Math.min(ended.size(), from + limit); i++) {
                page.add(ended.get(i));
            }
            return page;
        });
        // HospitalService.getSimpleAskInfo: /im/api/ask/getSimpleAskInfo?askId; the ask's patient and its times
        Backend.register("GET", "im/api/ask/getSimpleAskInfo", (request, state) -> {
            JsonObject ask = state.find("asks", "askId", request.param("askId"));
            if (ask == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "问诊不存在");
            }
            JsonObject summary = askSummary(ask, state.find("patients", "id", ask.get("patientId").getAsString()));
            JsonObject info = new JsonObject();
            info.add("patientId", summary.get("patientId"));
            info.add("patientName", summary.get("patientName"));
            info.add("startTime", summary.get("acceptTime"));
            info.add("endTime", summary.get("endTime"));
            return info;
        });
    }

    private static void registerAskOps() {
        // DoctorApi.acceptAskOp / DoctorGroupApi.acceptAsk: POST im/api/askOp/acceptAsk {doctorId, patientId, isVisit (1 when
        // taken up from the patient's page)}; the signed-in doctor takes the patient's waiting ask (asked 1 or paid 4): accepted (5)
        Backend.register("POST", "im/api/askOp/acceptAsk", (request, state) -> {
            JsonObject ask = waitingAsk(state, request);
            ask.addProperty("conStatus", 5);
            ask.addProperty("acceptTime", String.valueOf(System.currentTimeMillis()));
            return String.valueOf(ask.get("askId").getAsLong());
        });

        // DoctorApi.getAidHistory: POST im/api/ask/selectDoctorAskXjHistory -> the signed-in doctor's medical-aid (insurance,
        // smiFlag) consultations, latest first, as AidHistory
        Backend.register("POST", "im/api/ask/selectDoctorAskXjHistory", (request, state) -> {
            java.util.List<JsonObject> aided = new java.util.ArrayList<>();
            for (JsonObject ask : state.where("asks", "doctorId", state.requireDoctor(request).get("id").getAsString())) {
                if (ask.has("smiFlag") && ask.get("smiFlag").getAsBoolean()) {
                    aided.add(0, askSummary(ask, state.find("patients", "id", ask.get("patientId").getAsString())));
                }
            }
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            aided.forEach(list::add);
            return list;
        });

        // DoctorApi.saveAidStatus: POST user/api/netDoctor/updateStatus {doctorId, status 1 open | 0 closed}; whether the
        // doctor takes medical-aid consultations (isSupportXj of the reception settings)
        Backend.register("POST", "user/api/netDoctor/updateStatus", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String status = request.param("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "status must be 0 or 1");
            }
            doctor.addProperty("isSupportXj", status);
            return null;
        });

        // DoctorApi.turnOutAsk: POST im/api/askOp/turnOutAsk {doctorId, patientId, patientName, paySign}; the waiting ask is
        // turned out (3), back to the other doctors
        Backend.register("POST", "im/api/askOp/turnOutAsk", (request, state) -> {
            waitingAsk(state, request).addProperty("conStatus", 3);
            return null;
        });
    }

    private static void registerChatCards() {
        // HospitalService.sendAskCoupon: POST promotion/doctorAskCoupon/send form askType, dayLimit, patientId; a consultation
        // coupon of the doctor's fee for one of the doctor's patients ("askCoupons"), valid dayLimit days -> Coupon
        Backend.register("POST", "promotion/doctorAskCoupon/send", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject patient = PatientEndpoints.requirePatient(state, request);
            int askType = Backend.number(request, "askType", 0);
            int days = Backend.number(request, "dayLimit", 0);
            JsonObject config = null;
            for (JsonObject held : state.where("askConfigs", "doctorId", doctorId)) {
                if (held.get("askType").getAsInt() == askType && held.get("status").getAsInt() == 1) {
                    config = held;
                }
            }
            if (config == null || days <= 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择问诊方式和有效期");
            }
            long now = System.currentTimeMillis();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponSn", "cpn" + (state.list("askCoupons").size() + 1));
            coupon.addProperty("couponName", askType == 3 ? "限次问诊券" : "图文问诊券");
            coupon.addProperty("couponType", askType);
            coupon.addProperty("couponValue", String.format("%.2f", config.get("askFee").getAsInt() / 100.0));
            coupon.addProperty("couponStartTime", String.valueOf(now));
            coupon.addProperty("couponEndTime", String.valueOf(now + days * 86_400_000L));
            coupon.addProperty("couponStatus", 1);
            coupon.addProperty("drawTime", now);
            JsonObject kept = coupon.deepCopy();
            kept.addProperty("doctorId", doctorId);
            kept.add("patientId", patient.get("id"));
            state.add("askCoupons", kept);
            return coupon;
        });

        // ReportApi.getReportUrl: GET report/checklist/info/doctor/getReportUrl?checkCode&originReportPdfUrl&expires; the
        // checklist report's address signed anew for half an hour -> CheckListPdf {pdfUrl}
        Backend.register("GET", "report/checklist/info/doctor/getReportUrl", (request, state) -> {
            state.requireDoctor(request);
            String origin = request.param("originReportPdfUrl");
            if (request.param("checkCode") == null || origin == null || !origin.startsWith("http")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "报告不存在");
            }
            JsonObject pdf = new JsonObject();
            pdf.addProperty("pdfUrl", origin.replaceAll("[?&]expires=[^&]*", "") + (origin.contains("?") ? "&" : "?")
                    + "expires=" + (System.currentTimeMillis() + 30 * 60_000L));
            return pdf;
        });
    }

    /** The signed-in doctor's ask with ?patientId waiting to be taken (status 1 asked or 4 paid), the latest one. */
    /**
     * The doctor's quick replies ("quickReplies": id, doctorId, content) and the service's reply templates
     * ("replyTemplates": templateId, content), which list for every doctor until he edits (his own copy takes
     * its place) or deletes one ("hiddenReplyTemplates": doctorId, templateId).
     */
    static void registerQuickReplies() {
        // DoctorApi.listAsk: GET /im/api/quickReply/v1/list; the doctor's replies, newest first, then the templates
        Backend.register("GET", "im/api/quickReply/v1/list", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            java.util.List<JsonObject> own = state.where("quickReplies", "doctorId", doctorId);
            for (int i = own.size() - 1; i >= 0; i--) {
                list.add(own.get(i));
            }
            for (com.google.gson.JsonElement template : state.list("replyTemplates")) {
                if (hiddenTemplate(state, doctorId, template.getAsJsonObject().get("templateId").getAsString()) == null) {
                    list.add(template);
                }
            }
            return list;
        });
        // DoctorApi.addAsk: POST /im/api/quickReply/save {content}
        Backend.register("POST", "im/api/quickReply/save", (request, state) -> {
            addReply(state, state.requireDoctor(request).get("id").getAsString(), request.param("content"));
            return null;
        });
        // DoctorApi.updateAsk: POST /im/api/quickReply/update {content, id | templateId}; a template edited becomes
        // the doctor's own reply
        Backend.register("POST", "im/api/quickReply/update", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            if (request.param("id") != null) {
                ownReply(state, doctorId, request.param("id")).addProperty("content", request.param("content"));
            } else {
                hideTemplate(state, doctorId, request.param("templateId"));
                addReply(state, doctorId, request.param("content"));
            }
            return null;
        });
        // DoctorApi.deleteAsk: POST /im/api/quickReply/v1/del {id}
        Backend.register("POST", "im/api/quickReply/v1/del", (request, state) -> {
            state.list("quickReplies").remove(ownReply(state, state.requireDoctor(request).get("id").getAsString(), request.param("id")));
            return null;
        });
        // DoctorApi.deleteAskBatch: POST /im/api/quickReply/v1/batchDel {ids: [..], templateIds: [..]}
        Backend.register("POST", "im/api/quickReply/v1/batchDel", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject body = request.json();
            for (String key : new String[] {"ids", "templateIds"}) {
                if (body != null && body.has(key)) {
                    for (com.google.gson.JsonElement id : body.getAsJsonArray(key)) {
                        if ("ids".equals(key)) {
                            state.list("quickReplies").remove(ownReply(state, doctorId, id.getAsString()));
                        } else {
                            hideTemplate(state, doctorId, id.getAsString());
                        }
                    }
                }
            }
            return null;
        });
    }

    private static void addReply(State state, String doctorId, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextId(state, "quickReplies", "id"));
        reply.addProperty("doctorId", doctorId);
        reply.addProperty("content", content);
        state.add("quickReplies", reply);
    }

    /** One more than the highest number a collection's objects hold under the field. */
    private static long nextId(State state, String collection, String field) {
        long id = 0;
        for (com.google.gson.JsonElement object : state.list(collection)) {
            id = Math.max(id, object.getAsJsonObject().get(field).getAsLong());
        }
        return id + 1;
    }

    private static JsonObject ownReply(State state, String doctorId, String id) throws Backend.BusinessError {
        JsonObject reply = state.find("quickReplies", "id", id);
        if (reply == null || !doctorId.equals(reply.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "快捷回复不存在");
        }
        return reply;
    }

    private static JsonObject hiddenTemplate(State state, String doctorId, String templateId) {
        for (JsonObject hidden : state.where("hiddenReplyTemplates", "doctorId", doctorId)) {
            if (hidden.get("templateId").getAsString().equals(templateId)) {
                return hidden;
            }
        }
        return null;
    }

    private static void hideTemplate(State state, String doctorId, String templateId) throws Backend.BusinessError {
        if (state.find("replyTemplates", "templateId", templateId) == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "快捷回复不存在");
        }
        JsonObject hidden = new JsonObject();
        hidden.addProperty("doctorId", doctorId);
        hidden.addProperty("templateId", templateId);
        state.add("hiddenReplyTemplates", hidden);
    }

    private static JsonObject waitingAsk(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject waiting = null;
        for (JsonObject ask : state.where("asks", "doctorId", doctorId)) {
            int status = ask.get("conStatus").getAsInt();
            if (ask.get("patientId").getAsString().equals(request.param("patientId")) && (status == 1 || status == 4)) {
                waiting = ask;
            }
        }
        if (waiting == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该问诊已处理");
        }
        return waiting;
    }

    /** An ask as the record lists show it: its id, patient, times and complaint. */
    private static JsonObject askSummary(JsonObject ask, JsonObject patient) {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", ask.get("askId").getAsLong());
        summary.addProperty("patientId", ask.get("patientId").getAsString());
        summary.addProperty("patientName", patient == null ? "" : patient.get("name").getAsString());
        summary.addProperty("sex", patient == null ? 0 : parseInt(patient.get("sex").getAsString(), 0));
        summary.addProperty("age", patient == null ? "" : patient.get("age").getAsString());
        summary.addProperty("askType", 1);
        for (String field : new String[] {"acceptTime", "endTime", "askCtx"}) {
            if (ask.has(field)) {
                summary.addProperty(field, ask.get(field).getAsString());
            }
        }
        return summary;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
