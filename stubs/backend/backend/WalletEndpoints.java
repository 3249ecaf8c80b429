// Part of the backend stand-in: the doctor's wallet (DoctorApi / DoctorAccountApi account, card and withdrawal endpoints;
// DoctorApi updateAccountCard, deleteWithdrawAccount; DoctorAccountApi commonOcrIdCard).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The wallet of "walletAccounts" (doctorId, balance and stayBalance in fen, drawBalance the withdrawable
 * fen as text, the real name and id card the doctor verified), the points earned of "walletEntries",
 * the payout cards of "walletCards" and the withdrawal bills of "walletBills". A card is added with the
 * code the stand-in sent to the doctor's phone; a withdrawal takes the withdrawable points to a card of
 * the doctor and becomes a bill.
 */
final class WalletEndpoints {

    /** smsType of an account-edit code (AlipaySmsActivity: 6 add or edit a card, 7 edit the Alipay account). */
    private static final String SMS_EDIT_ACCOUNT = "6";
    /** Business code of an ID card photo that was not recognised (PatientInfoPresenter shows its info). */
    private static final int CODE_NOT_RECOGNISED = 20010004;
    /** drawStatus of a withdrawal just applied for (in review). */
    private static final int DRAW_IN_REVIEW = 1;

    private WalletEndpoints() {
    }

    static void register() {
        registerLedger();

        // DoctorApi.getAccountBalance: ?userId
        Backend.register("GET", "user/api/account/balance", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject money = new JsonObject();
            money.add("balance", wallet.get("balance"));
            money.add("stayBalance", wallet.get("stayBalance"));
            money.add("drawBalance", wallet.get("drawBalance"));
            return money;
        });

        // DoctorAccountApi.getFirstWithdrawPrompt: the first-withdrawal prompt, while the doctor has no bill
        Backend.register("GET", "user/api/hospitalUser/license/prompt", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject prompt = new JsonObject();
            boolean first = bills(state, wallet).isEmpty() && wallet.has("firstPrompt");
            prompt.addProperty("message", first ? wallet.get("firstPrompt").getAsString() : "");
            return prompt;
        });

        // DoctorAccountApi.getBankStatus: "0" while the doctor has no payout card
        Backend.register("GET", "user/api/account/bankStatus", (request, state) -> {
            JsonObject status = new JsonObject();
            status.addProperty("bankStatus", cards(state, wallet(state, request)).isEmpty() ? "0" : "1");
            return status;
        });

        // DoctorAccountApi.findWithdrawQualification: isAuth "0" real-named; isWithdraw "1" when certified
        Backend.register("GET", "user/v3/hospitalUser/findWithdrawQualification", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject wallet = wallet(state, request);
            boolean certified = LoginEndpoints.certified(doctor);
            JsonObject info = new JsonObject();
            info.addProperty("isAuth", realNamed(wallet) ? "0" : "1");
            info.addProperty("isWithdraw", certified && realNamed(wallet) ? "1" : "0");
            // audit statuses as the app words them (1 未完善, 2 审核中, 3 未通过, 4 通过): the doctor's own state
            info.addProperty("idCardStatus", realNamed(wallet) ? "4"
                    : CertificationEndpoints.audit(state, text(doctor, "id"), 2).get("auditShowStatus").getAsString());
            info.addProperty("licenseStatus", auditStatus(doctor));
            info.addProperty("certificationStatus", auditStatus(doctor));
            return info;
        });

        // DoctorApi.getWithdrawConfig: the least amount a withdrawal may take (fen)
        Backend.register("GET", "user/api/account/withdraw/config", (request, state) -> {
            JsonObject config = new JsonObject();
            config.addProperty("minValue", -1);
            config.addProperty("amountGranularity", 1);
            return config;
        });

        // DoctorApi.checkRealNameStatus (api/hospitalUser/isAuth) and DoctorAccountApi.addCardIsAuth:
        // isAuth "1" while the doctor is not real-named
        Backend.Handler whetherRealName = (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject result = new JsonObject();
            result.addProperty("isAuth", realNamed(wallet) ? "0" : "1");
            result.addProperty("auditStatus", realNamed(wallet) ? 4 : 0);
            return result;
        };
        Backend.register("GET", "user/api/hospitalUser/isAuth", whetherRealName);
        Backend.register("GET", "user/api/hospitalUser/addCardIsAuth", whetherRealName);

        // DoctorAccountApi.findRealNameDetail: the verified name and id card
        Backend.register("GET", "user/api/hospitalUser/findRealNameDetail", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject detail = new JsonObject();
            if (realNamed(wallet)) {
                detail.add("userName", wallet.get("realName"));
                detail.add("idCard", wallet.get("idCard"));
                detail.addProperty("authType", "1");
            }
            return detail;
        });

        // DoctorApi.getBankList (base/api/bank/list): the banks a card may belong to
        Backend.register("GET", "base/api/bank/list", (request, state) -> state.list("walletBanks"));

        // HospitalService.listSubBanks: ?branchName (a part of the name)&cityCode&bankCode&page&limit, a page of branches
        Backend.register("GET", "base/bankBranch/list", (request, state) -> {
            String bankCode = request.param("bankCode");
            String cityCode = request.param("cityCode");
            String name = request.param("branchName");
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            int limit = request.param("limit") == null ? 20 : Integer.parseInt(request.param("limit"));
            JsonArray matching = new JsonArray();
            for (JsonObject branch : state.where("walletBranches", "bankCode", bankCode)) {
                if ((cityCode == null || cityCode.equals(text(branch, "cityCode")))
                        && (name == null || text(branch, "branchName").contains(name))) {
                    matching.add(branch);
                }
            }
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
                result.add(matching.get(i));
            }
            return result;
        });

        // DoctorApi.getAccountCardList: ?userId, the doctor's payout cards, the default first
        Backend.register("GET", "user/api/account/card/list", (request, state) -> cardList(state, wallet(state, request)));

        // DoctorAccountApi.checkNameCard / bank3Check: {holderName, idCard?, userId, cardNo}
        Backend.Handler checkCard = (request, state) -> {
            JsonObject wallet = wallet(state, request);
            String cardNo = request.param("cardNo");
            if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "银行卡号格式不正确");
            }
            String idCard = request.param("idCard");
            if (idCard != null && realNamed(wallet) && text(wallet, "realName").equals(request.param("holderName"))
                    && !idCard.equals(text(wallet, "idCard"))) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "姓名与身份证号不一致");
            }
            return new JsonObject();
        };
        Backend.register("POST", "user/api/account/checkNameCard", checkCard);
        Backend.register("POST", "user/api/account/bank3Check", checkCard);

        // DoctorAccountApi.checkNameAndIdCard: ?idCard&isSelf&holderName, an 18-character id card
        Backend.register("GET", "user/api/hospitalUser/checkNameAndIdCard", (request, state) -> {
            state.requireDoctor(request);
            String idCard = request.param("idCard");
            if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入正确的二代身份证号（18位）");
            }
            return new JsonObject();
        });

        // DoctorApi.sendEditAccountSms: ?smsType, a code to the signed-in doctor's phone
        Backend.register("GET", "user/api/sms/sendSmsForEditAcc", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            LoginEndpoints.issueCode(state, doctor.get("phone").getAsString(), request.param("smsType"));
            return null;
        });

        // DoctorAccountApi.addCard: {bankCode, bankLogo, bankName, cardNo, cardType, holderName, isDefault,
        // openingBank, openingBankCode, smsCode, isSelf, idCard?}; gives the new card's id
        Backend.register("POST", "user/api/account/card/v2/add", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            useEditCode(state, request);
            List<JsonObject> cards = cards(state, wallet);
            JsonObject card = new JsonObject();
            card.addProperty("id", "wal-c" + (state.list("walletCards").size() + 1));
            card.addProperty("doctorId", text(wallet, "doctorId"));
            fillCard(card, request, cards);
            state.add("walletCards", card);
            return card.get("id").getAsString();
        });

        // DoctorApi.updateAccountCard: POST user/api/account/card/v2/update, the fields of card/v2/add and cardId; the
        // doctor's card edited, with the code sent to the doctor's phone
        Backend.register("POST", "user/api/account/card/v2/update", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject card = card(state, wallet, request.param("cardId"));
            useEditCode(state, request);
            fillCard(card, request, cards(state, wallet));
            return null;
        });

        // DoctorApi.deleteWithdrawAccount: POST user/api/account/deleteWithDraw {drawSn}; a finished withdrawal (drawStatus
        // 3 or 4) leaves the doctor's history
        Backend.register("POST", "user/api/account/deleteWithDraw", (request, state) -> {
            JsonObject bill = null;
            for (JsonObject held : bills(state, wallet(state, request))) {
                if (held.get("drawSn").getAsString().equals(request.param("drawSn"))) {
                    bill = held;
                }
            }
            if (bill == null || (bill.get("drawStatus").getAsInt() != 3 && bill.get("drawStatus").getAsInt() != 4)) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "该提现记录不能删除");
            }
            bill.addProperty("deleted", true);
            return null;
        });

        // DoctorAccountApi.commonOcrIdCard: GET user/api/hospitalUser/commonOcrIdCard?picType&userId, the ID card photo the
        // doctor uploaded read automatically; no recognition runs here, so an uploaded photo answers the app's
        // "not recognised" code (the app then asks for the name and number by hand)
        Backend.register("GET", "user/api/hospitalUser/commonOcrIdCard", (request, state) -> {
            String doctorId = state.requireDoctor(request).get("id").getAsString();
            boolean uploaded = false;
            for (JsonObject image : state.where("certImages", "doctorId", doctorId)) {
                uploaded |= image.get("picType").getAsString().equals(request.param("picType"));
            }
            if (!uploaded) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请先上传身份证照片");
            }
            throw new Backend.BusinessError(CODE_NOT_RECOGNISED, "身份证照片无法自动识别，请手动填写");
        });

        // DoctorAccountApi.setDefaultCard: form cardId
        Backend.register("POST", "user/api/account/card/v2/default", (request, state) -> {
            JsonObject card = card(state, wallet(state, request), request.param("cardId"));
            cards(state, wallet(state, request)).forEach(other -> other.addProperty("isDefault", other == card ? 1 : 0));
            return card.get("id").getAsString();
        });

        // DoctorAccountApi.deleteCard: ?cardId
        Backend.register("GET", "user/api/account/card/deleteCard", (request, state) -> {
            JsonObject card = card(state, wallet(state, request), request.param("cardId"));
            state.list("walletCards").remove(card);
            return null;
        });

        // DoctorAccountApi.applyWithdraw: form realName, author (the points, fen), certNo (the card id), bizToken
        Backend.register("POST", "user/v3/hospitalUser/applyWithdraw", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject card = card(state, wallet, request.param("certNo"));
            long money;
            try {
                money = Long.parseLong(request.param("author"));
            } catch (NumberFormatException | NullPointerException e) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "提现积分不正确");
            }
            long drawable = Long.parseLong(wallet.get("drawBalance").getAsString());
            if (money <= 0 || money > drawable) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "可提现积分不足");
            }
            wallet.addProperty("drawBalance", String.valueOf(drawable - money));
            JsonObject bill = new JsonObject();
            bill.addProperty("drawSn", "wal-b" + (state.list("walletBills").size() + 1));
            bill.addProperty("doctorId", text(wallet, "doctorId"));
            bill.addProperty("money", String.valueOf(money));
            bill.addProperty("drawStatus", DRAW_IN_REVIEW);
            bill.addProperty("statusName", "审核中");
            bill.addProperty("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            bill.addProperty("cardId", card.get("id").getAsString());
            state.add("walletBills", bill);
            JsonObject result = new JsonObject();
            result.add("drawSn", bill.get("drawSn"));
            return result;
        });

        // DoctorAccountApi.checkIsSubAssistant: a doctor's own wallet is never a sub-assistant's
        Backend.register("POST", "user/api/hospitalUser/checkIsSubAssistant", (request, state) -> {
            state.requireDoctor(request);
            JsonObject info = new JsonObject();
            info.addProperty("isSubAssistant", false);
            return info;
        });

        // DoctorApi.getAccountHistory: {userId}, the withdrawal bills the doctor has not deleted, newest first
        Backend.register("POST", "user/api/account/history", (request, state) -> {
            JsonArray list = new JsonArray();
            List<JsonObject> bills = bills(state, wallet(state, request));
            bills.removeIf(bill -> bill.has("deleted"));
            for (int i = bills.size() - 1; i >= 0; i--) {
                list.add(bills.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        // DoctorAccountApi.getWithDrawDetail: ?drawSn, one bill with the card it went to
        Backend.register("GET", "user/api/account/withDrawdetail", (request, state) -> {
            JsonObject wallet = wallet(state, request);
            JsonObject bill = null;
            for (JsonObject candidate : bills(state, wallet)) {
                if (candidate.get("drawSn").getAsString().equals(request.param("drawSn"))) {
                    bill = candidate;
                }
            }
            if (bill == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "no bill " + request.param("drawSn"));
            }
            JsonObject card = state.find("walletCards", "id", bill.get("cardId").getAsString());
            JsonObject details = new JsonObject();
            details.add("drawSn", bill.get("drawSn"));
            details.add("money", bill.get("money"));
            details.add("drawStatus", bill.get("drawStatus"));
            details.add("createTime", bill.get("createTimeStr"));
            details.addProperty("drawType", 3);
            if (card != null) {
                details.add("cardBankName", card.get("bankName"));
                details.add("bankLogo", card.get("bankLogo"));
                details.add("drawCard", card.get("cardNo"));
            }
            return details;
        });
    }

    /** The ledger of points earned: "walletEntries" (bizSn, accountType 1 in / 2 out, bizType, money in fen, time, credited). */
    static void registerLedger() {
        // InquiryApi.getBillingDetails: ?bizStatus (0 not yet credited)&userId&page&limit, a page of the doctor's entries
        Backend.register("GET", "bff/user/api/account/billingDetails", (request, state) -> {
            boolean credited = !"0".equals(request.param("bizStatus"));
            JsonArray list = new JsonArray();
            for (JsonObject entry : entries(state, wallet(state, request))) {
                if (entry.get("credited").getAsBoolean() == credited) {
                    JsonObject detail = entry.deepCopy();
                    detail.add("bizMoney", entry.get("money"));
                    detail.addProperty("createTime", day(entry.get("time").getAsLong()));
                    list.add(detail);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", slice(list, request));
            return page;
        });

        // InquiryApi.getIncomeDetailPage: ?accountType (0 all)&firstBizType (0 all)&startTimeLong&endTimeLong&page&limit,
        // the credited entries in the range with the sums in and out
        Backend.register("GET", "bff/user/api/account/v2/getIncomeDetailPage", (request, state) -> {
            int accountType = Integer.parseInt(request.param("accountType"));
            int bizType = Integer.parseInt(request.param("firstBizType"));
            long start = Long.parseLong(request.param("startTimeLong"));
            long end = Long.parseLong(request.param("endTimeLong"));
            JsonArray list = new JsonArray();
            long in = 0;
            long out = 0;
            for (JsonObject entry : entries(state, wallet(state, request))) {
                long time = entry.get("time").getAsLong();
                if (!entry.get("credited").getAsBoolean() || time < start || time > end
                        || (accountType != 0 && entry.get("accountType").getAsInt() != accountType)
                        || (bizType != 0 && entry.get("bizType").getAsInt() != bizType)) {
                    continue;
                }
                long money = Long.parseLong(entry.get("money").getAsString());
                if (entry.get("accountType").getAsInt() == 1) {
                    in += money;
                } else {
                    out += money;
                }
                JsonObject item = entry.deepCopy();
                item.addProperty("incomeTime", day(time));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("incomeMoney", String.valueOf(in));
            result.addProperty("outcomeMoney", String.valueOf(-out));
            result.add("list", slice(list, request));
            return result;
        });

        // DoctorAccountApi.getDrawBalanceList: the credited points by month (yyyy-MM), the latest month first
        Backend.register("POST", "user/api/account/drawBalanceList", (request, state) -> {
            java.util.TreeMap<String, Long> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject entry : entries(state, wallet(state, request))) {
                if (entry.get("credited").getAsBoolean()) {
                    String month = day(entry.get("time").getAsLong()).substring(0, 7);
                    months.merge(month, signed(entry), Long::sum);
                }
            }
            JsonArray list = new JsonArray();
            months.forEach((month, money) -> {
                JsonObject item = new JsonObject();
                item.addProperty("drawMonth", month);
                item.addProperty("drawBalance", String.valueOf(money));
                item.addProperty("flag", 1);
                list.add(item);
            });
            return list;
        });

        // DoctorAccountApi.getDrawBalanceDetail: {drawMonth}, that month's credited points by kind
        Backend.register("POST", "user/api/account/drawBalanceDetail", (request, state) -> {
            String month = request.param("drawMonth");
            java.util.LinkedHashMap<String, Long> kinds = new java.util.LinkedHashMap<>();
            long total = 0;
            for (JsonObject entry : entries(state, wallet(state, request))) {
                if (entry.get("credited").getAsBoolean() && day(entry.get("time").getAsLong()).startsWith(String.valueOf(month))) {
                    kinds.merge(entry.get("bizTypeName").getAsString(), signed(entry), Long::sum);
                    total += signed(entry);
                }
            }
            JsonArray detailList = new JsonArray();
            kinds.forEach((name, money) -> {
                JsonObject kind = new JsonObject();
                kind.addProperty("bizTypeName", name);
                kind.addProperty("money", String.valueOf(money));
                detailList.add(kind);
            });
            JsonObject detail = new JsonObject();
            detail.addProperty("totalMoney", String.valueOf(total));
            detail.add("detailList", detailList);
            return detail;
        });
    }

    private static List<JsonObject> entries(State state, JsonObject wallet) {
        return state.where("walletEntries", "doctorId", text(wallet, "doctorId"));
    }

    private static long signed(JsonObject entry) {
        long money = Long.parseLong(entry.get("money").getAsString());
        return entry.get("accountType").getAsInt() == 1 ? money : -money;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static JsonArray slice(JsonArray items, Request request) {
        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        int limit = request.param("limit") == null ? 20 : Integer.parseInt(request.param("limit"));
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < Math.min(items.size(), page * limit); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** The signed-in doctor's wallet, made empty when the doctor has none yet. */
    private static JsonObject wallet(State state, Request request) throws Backend.BusinessError {
        String doctorId = state.requireDoctor(request).get("id").getAsString();
        JsonObject wallet = state.find("walletAccounts", "doctorId", doctorId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("doctorId", doctorId);
            wallet.addProperty("balance", 0);
            wallet.addProperty("stayBalance", 0);
            wallet.addProperty("drawBalance", "0");
            state.add("walletAccounts", wallet);
        }
        return wallet;
    }

    /** The doctor's certification as an audit status: certified 4, under review 2, rejected 3, else (none, expired) 1. */
    private static String auditStatus(JsonObject doctor) {
        if (LoginEndpoints.certified(doctor)) {
            return "4";
        }
        int status = doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0;
        return status == LoginEndpoints.CERTIFY_REVIEWING ? "2" : status == LoginEndpoints.CERTIFY_REJECTED ? "3" : "1";
    }

    private static boolean realNamed(JsonObject wallet) {
        return wallet.has("realName") && wallet.has("idCard");
    }

    private static List<JsonObject> cards(State state, JsonObject wallet) {
        return state.where("walletCards", "doctorId", text(wallet, "doctorId"));
    }

    private static JsonArray cardList(State state, JsonObject wallet) {
        JsonArray list = new JsonArray();
        for (JsonObject card : cards(state, wallet)) {
            if (card.get("isDefault").getAsInt() == 1) {
                list.add(card);
            }
        }
        for (JsonObject card : cards(state, wallet)) {
            if (card.get("isDefault").getAsInt() != 1) {
                list.add(card);
            }
        }
        return list;
    }

    private static JsonObject card(State state, JsonObject wallet, String cardId) throws Backend.BusinessError {
        for (JsonObject card : cards(state, wallet)) {
            if (card.get("id").getAsString().equals(cardId)) {
                return card;
            }
        }
        throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请选择要提现的账户");
    }

    private static List<JsonObject> bills(State state, JsonObject wallet) {
        return state.where("walletBills", "doctorId", text(wallet, "doctorId"));
    }

    /** Takes the account-edit code sent to the signed-in doctor's phone if it is the one given; fails otherwise. */
    private static void useEditCode(State state, Request request) throws Backend.BusinessError {
        JsonObject doctor = state.requireDoctor(request);
        JsonObject issued = state.find("smsCodes", "phone", doctor.get("phone").getAsString());
        String sent = request.param("smsCode");
        if (issued == null || !SMS_EDIT_ACCOUNT.equals(text(issued, "smsType"))
                || sent == null || !sent.equals(issued.get("code").getAsString())) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "验证码错误");
        }
        state.list("smsCodes").remove(issued);
    }

    /** The card's fields as the request gives them; the doctor's first card, or one asked to be, is the default. */
    private static void fillCard(JsonObject card, Request request, List<JsonObject> cards) throws Backend.BusinessError {
        String cardNo = request.param("cardNo");
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "银行卡号格式不正确");
        }
        for (String field : new String[]{"bankCode", "bankLogo", "bankName", "cardNo", "holderName", "openingBank",
                "openingBankCode", "idCard"}) {
            card.addProperty(field, request.param(field) == null ? "" : request.param(field));
        }
        card.addProperty("cardType", request.param("cardType") == null ? 3 : Integer.parseInt(request.param("cardType")));
        card.addProperty("isSelf", "1".equals(request.param("isSelf")) ? 1 : 0);
        boolean others = cards.stream().anyMatch(other -> other != card);
        card.addProperty("isDefault", !others || "1".equals(request.param("isDefault")) ? 1 : 0);
        if (card.get("isDefault").getAsInt() == 1) {
            cards.stream().filter(other -> other != card).forEach(other -> other.addProperty("isDefault", 0));
        }
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
