// Part of the backend stand-in: the free patient questions (HospitalService / HospitalApi inquiry/ask endpoints).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The free questions of "bbsQuestions" (inquiryId, status 1 open, 2 taken by doctorId and not yet
 * answered, 3 the patient asked again, 4 answered, 5 expired, 6 open again after a doctor turned it
 * out). A doctor takes an open question, answers it within the countdown, or turns it out again.
 */
final class BbsEndpoints {

    private static final int OPEN = 1;
    private static final int TAKEN = 2;
    private static final int ASKED_AGAIN = 3;
    private static final int ANSWERED = 4;
    private static final int EXPIRED = 5;
    private static final int OPEN_AGAIN = 6;
    /** Seconds a doctor has to answer a question taken. */
    private static final int REPLY_SECONDS = 30 * 60;
    /** Business code of a question another doctor took first. */
    private static final int CODE_TAKEN = 20460002;

    private BbsEndpoints() {
    }

    static void register() {
        // HospitalService.listInquiries: ?inquiryStatus&departmentId&limit&page; status 1 the open questions
        // (open again included), 2 and 3 the signed-in doctor's own of that status; newest first
        Backend.register("GET", "inquiry/ask/inquiryList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            int status = (int) number(request.param("inquiryStatus"), "inquiryStatus");
            List<JsonObject> matching = new ArrayList<>();
            for (Question question : questions(state)) {
                int current = question.status();
                boolean open = current == OPEN || current == OPEN_AGAIN;
                if (status == OPEN ? open : current == status && doctorId.equals(question.text("doctorId"))) {
                    matching.add(0, question.object);
                }
            }
            return page(matching, request);
        });

        // HospitalApi.getBbsAskCount: ?inquiryStatusStr=2,3&departmentId, the signed-in doctor's count of each status
        Backend.register("GET", "inquiry/ask/askCount", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonArray counts = new JsonArray();
            for (String status : String.valueOf(request.param("inquiryStatusStr")).split(",")) {
                int wanted = (int) number(status, "inquiryStatusStr");
                int count = 0;
                for (Question question : questions(state)) {
                    if (question.status() == wanted && doctorId.equals(question.text("doctorId"))) {
                        count++;
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("inquiryStatus", wanted);
                item.addProperty("askCount", count);
                counts.add(item);
            }
            return counts;
        });

        // HospitalService.getReplyDetail: ?inquiryId; the countdown left while the question is taken
        Backend.register("GET", "inquiry/ask/replyDetail", (request, state) -> {
            state.requireDoctor(request);
            return detail(question(state, request.param("inquiryId")));
        });

        // HospitalService.submitFirstAnswer: {inquiryId, doctorName}; the signed-in doctor takes an open question
        Backend.register("POST", "inquiry/ask/firstAnswer", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject question = question(state, request.param("inquiryId"));
            int status = question.get("status").getAsInt();
            if (status != OPEN && status != OPEN_AGAIN) {
                throw new Backend.BusinessError(CODE_TAKEN, "该问题已被其他医生抢答", "该问题已被其他医生抢答");
            }
            question.addProperty("status", TAKEN);
            question.addProperty("doctorId", doctorId);
            question.addProperty("takenAt", System.currentTimeMillis());
            return "抢答成功";
        });

        // HospitalService.replyAsk: {doctorName, inquiryId, replyAnalysis (20 characters or more), replySuggest}
        Backend.register("POST", "inquiry/ask/reply", (request, state) -> {
            JsonObject question = taken(state, request);
            String analysis = request.param("replyAnalysis");
            if (analysis == null || analysis.trim().length() < 20) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "病情分析不少于20个字");
            }
            question.addProperty("replyAnalysis", analysis.trim());
            question.addProperty("replySuggest", request.param("replySuggest") == null ? "" : request.param("replySuggest").trim());
            question.addProperty("replyTime", System.currentTimeMillis());
            question.addProperty("status", ANSWERED);
            return null;
        });

        // HospitalService.turnOutAsk: {inquiryId}; the doctor gives a question taken back to the others
        Backend.register("POST", "inquiry/ask/turnOut", (request, state) -> {
            JsonObject question = taken(state, request);
            question.remove("doctorId");
            question.remove("takenAt");
            question.addProperty("status", OPEN_AGAIN);
            return null;
        });

        // InquiryApi.replyAsk: POST /bff/inquiry/ask/reply {content (5 characters or more), headImg, inquiryId}; the
        // doctor's answer to the patient's further question, added to the dialogue -> the question's detail;
        // HospitalService.saveReply (inquiry/ask/saveReply), the app's retry of it, answers without the detail
        Backend.Handler followUp = (request, state) -> {
            JsonObject question = answered(state, request);
            String content = request.param("content");
            if (content == null || content.trim().length() < 5) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "回答内容不能少于5个字");
            }
            say(question, request.param("headImg"), content.trim(), 1);
            question.addProperty("status", ANSWERED);
            return request.path.startsWith("bff/") ? detail(question) : null;
        };
        Backend.register("POST", "bff/inquiry/ask/reply", followUp);
        Backend.register("POST", "inquiry/ask/saveReply", followUp);

        // InquiryApi.inviteAppraise: POST /bff/inquiry/ask/inviteAppraise {headImg, inquiryId}; asks the patient once
        // to rate the answer (a rating message in the dialogue) -> the detail; HospitalService.inviteAppraise
        // (inquiry/ask/inviteAppraise), the app's retry of it, answers without the detail
        Backend.Handler invite = (request, state) -> {
            JsonObject question = answered(state, request);
            if (question.has("starNum") || question.has("appraiseInvited")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "已邀请患者评价");
            }
            say(question, request.param("headImg"), "", 5);
            question.addProperty("appraiseInvited", true);
            return request.path.startsWith("bff/") ? detail(question) : null;
        };
        Backend.register("POST", "bff/inquiry/ask/inviteAppraise", invite);
        Backend.register("POST", "inquiry/ask/inviteAppraise", invite);

        // HospitalApi.getAskReplyList: ?queryMonth (ms in the month)&limit&page, the questions the signed-in doctor
        // answered in that month, the latest answer first
        Backend.register("GET", "inquiry/ask/replyList", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            long[] month = month(request.param("queryMonth"));
            List<JsonObject> answered = answeredIn(state, doctorId, month);
            answered.sort((a, b) -> Long.compare(b.get("replyTime").getAsLong(), a.get("replyTime").getAsLong()));
            return page(answered, request);
        });

        // HospitalApi.replyStatistics: ?queryMonth, how many questions the signed-in doctor answered that month
        Backend.register("GET", "inquiry/ask/replyStatistics", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            JsonObject statistics = new JsonObject();
            statistics.addProperty("replyCount", String.valueOf(answeredIn(state, doctorId, month(request.param("queryMonth"))).size()));
            return statistics;
        });
    }

    /** A question with the helpers the handlers read it through. */
    private static final class Question {
        final JsonObject object;

        Question(JsonObject object) {
            this.object = object;
        }

        int status() {
            return object.get("status").getAsInt();
        }

        String text(String field) {
            return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
        }
    }

    private static List<Question> questions(State state) {
        List<Question> views = new ArrayList<>();
        state.list("bbsQuestions").forEach(element -> views.add(new Question(element.getAsJsonObject())));
        return views;
    }

    private static JsonObject question(State state, String inquiryId) throws Backend.BusinessError {
        JsonObject question = inquiryId == null ? null : state.find("bbsQuestions", "inquiryId", inquiryId);
        if (question == null) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no question " + inquiryId);
        }
        return question;
    }

    /** The question of ?inquiryId, which the signed-in doctor must hold (taken, not yet answered). */
    private static JsonObject taken(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject question = question(state, request.param("inquiryId"));
        if (question.get("status").getAsInt() != TAKEN || !question.has("doctorId")
                || !doctorId.equals(question.get("doctorId").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "您未占用该问题");
        }
        return question;
    }

    /** The question as the detail page reads it; the countdown left while it is taken. */
    private static JsonObject detail(JsonObject question) {
        JsonObject detail = question.deepCopy();
        detail.remove("doctorId");
        if (question.get("status").getAsInt() == TAKEN) {
            long left = (question.get("takenAt").getAsLong() + REPLY_SECONDS * 1000L - System.currentTimeMillis()) / 1000;
            detail.addProperty("replyCountdown", Math.max(0, left));
        }
        return detail;
    }

    /** The question of ?inquiryId, which the signed-in doctor answered and which has not expired. */
    private static JsonObject answered(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject question = question(state, request.param("inquiryId"));
        int status = question.get("status").getAsInt();
        if ((status != ANSWERED && status != ASKED_AGAIN) || !doctorId.equals(question.has("doctorId") ? question.get("doctorId").getAsString() : null)) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该问题不是您回答的或已过期");
        }
        return question;
    }

    /** Adds the doctor's message (ReplyMsg as JSON text: sendRole 2, msgType 1 text, 5 a rating request) to the dialogue. */
    private static void say(JsonObject question, String headImg, String text, int msgType) {
        JsonObject ctx = new JsonObject();
        ctx.addProperty("ctx", text);
        ctx.addProperty("msgType", msgType);
        JsonArray ctxList = new JsonArray();
        ctxList.add(ctx);
        JsonObject message = new JsonObject();
        message.addProperty("sendRole", 2);
        message.addProperty("sendTime", System.currentTimeMillis());
        message.addProperty("headImg", headImg == null ? "" : headImg);
        message.add("ctxList", ctxList);
        if (!question.has("dialogueList") || !question.get("dialogueList").isJsonArray()) {
            question.add("dialogueList", new JsonArray());
        }
        question.getAsJsonArray("dialogueList").add(message.toString());
    }

    private static List<JsonObject> answeredIn(State state, String doctorId, long[] month) {
        List<JsonObject> answered = new ArrayList<>();
        for (Question question : questions(state)) {
            int status = question.status();
            if ((status == ANSWERED || status == ASKED_AGAIN || status == EXPIRED) && doctorId.equals(question.text("doctorId"))
                    && question.object.has("replyTime")) {
                long replied = question.object.get("replyTime").getAsLong();
                if (replied >= month[0] && replied < month[1]) {
                    answered.add(question.object);
                }
            }
        }
        return answered;
    }

    /** [first ms, first ms after] of the month holding the time given in ms. */
    private static long[] month(String time) throws Backend.BusinessError {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(number(time, "queryMonth"));
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    private static JsonArray page(List<JsonObject> items, Request request) throws Backend.BusinessError {
        int page = request.param("page") == null ? 1 : (int) number(request.param("page"), "page");
        int limit = request.param("limit") == null ? 10 : (int) number(request.param("limit"), "limit");
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < Math.min(items.size(), page * limit); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static long number(String value, String field) throws Backend.BusinessError {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, field + " must be a number");
        }
    }
}
