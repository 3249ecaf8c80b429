package cn.ralvonia.hospital.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AccountActivity;
import cn.ralvonia.hospital.activity.AccountAmountActivity;
import cn.ralvonia.hospital.activity.AmountDetailActivity;
import cn.ralvonia.hospital.activity.AnnouncementActivity;
import cn.ralvonia.hospital.activity.ApplyBuyDrugActivity;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.BbsHomeActivity;
import cn.ralvonia.hospital.activity.BillingDetailsActivity;
import cn.ralvonia.hospital.activity.BuyAgainPrescriptionActivity;
import cn.ralvonia.hospital.activity.CertificationRejectedActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.ChineseMedicineSendActivity;
import cn.ralvonia.hospital.activity.ContinueSettingActivity;
import cn.ralvonia.hospital.activity.DataStaticsActivity;
import cn.ralvonia.hospital.activity.DoctorCertificationActivity;
import cn.ralvonia.hospital.activity.DoctorChatActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.DrugClassificationActivity;
import cn.ralvonia.hospital.activity.DrugDetailActivity;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.FreeQuestionDetailActivity;
import cn.ralvonia.hospital.activity.HealthNewsActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.JobTitleVerifyActivity;
import cn.ralvonia.hospital.activity.MassHistoryActivity;
import cn.ralvonia.hospital.activity.MedicalQualificationCertificateActivity;
import cn.ralvonia.hospital.activity.MessageCenterActivity;
import cn.ralvonia.hospital.activity.MessageDetailsActivity;
import cn.ralvonia.hospital.activity.MessageListActivity;
import cn.ralvonia.hospital.activity.ModifyCertificateActivity;
import cn.ralvonia.hospital.activity.ModifyLicenseActivity;
import cn.ralvonia.hospital.activity.NewGroupActivity;
import cn.ralvonia.hospital.activity.PersonalHomePageActivity;
import cn.ralvonia.hospital.activity.PersonalInfoActivity;
import cn.ralvonia.hospital.activity.PlusPurchasePrescriptionActivity;
import cn.ralvonia.hospital.activity.PrescriptionFlowActivity;
import cn.ralvonia.hospital.activity.PrescriptionSendActivity;
import cn.ralvonia.hospital.activity.ReceivePatientsSettingActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.activity.ToBeCreditedDetailsActivity;
import cn.ralvonia.hospital.activity.WithdrawAccountActivity;
import cn.ralvonia.hospital.activity.WithdrawableActivity;
import cn.ralvonia.hospital.activity.WorkCardVerifyActivity;
import cn.ralvonia.hospital.fragment.PersonalCenterFragment;
import cn.ralvonia.hospital.model.AccountCreditEnum;
import cn.ralvonia.hospital.model.AnnouncementContent;
import cn.ralvonia.hospital.model.AuditPageData;
import cn.ralvonia.hospital.model.MaterialInfo;
import cn.ralvonia.hospital.model.NonCompleteInfos;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.live.activity.HospitalLiveListActivity;
import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.DoctorApi;
import app.api.doctor.ApiException;
import app.api.doctor.RequestListener;
import app.api.doctor.ApiEndpoint;
import app.hospital.common.NoticeManager;
import app.hospital.common.PrescriptionNavigator;
import app.clinic.UserSession;

import lib.base.core.context.AppContextHolder;
import app.live2.LiveNavigator;
import app.activity.ActivityTracker;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HospitalRouter {

    /**
     * Cache from page key to handler method. It is held through a WeakReference, so the garbage
     * collector may clear it, and createReference rebuilds it the next time it is needed.
     */
    private WeakReference<HashMap<String, Method>> weakReference;

    /**
     * Eagerly created singleton. Every handler is invoked reflectively with this instance as the
     * receiver.
     */
    private static final HospitalRouter instance = new HospitalRouter();

    private HospitalRouter() {
    }

    public static HospitalRouter getInstance() {
        return instance;
    }


    /**
     * Builds the key map when it was never built or has been cleared. getDeclaredMethods returns
     * the private and public methods declared here, but not inherited ones. Each non-empty key in
     * a method's Page value maps to that method, so one method can answer several keys, such as
     * "personalInfo" and "personalinfo". If two methods share a key, the one iterated later wins,
     * and the iteration order is not specified.
     */
    private void createReference() {
        if (weakReference == null || weakReference.get() == null) {
            HashMap<String, Method> methodHashMap = new HashMap<String, Method>();
            // The reference is published before the map is filled. Meanwhile the local variable
            // keeps the map strongly reachable, so it cannot be collected while it is being
            // populated.
            weakReference = new WeakReference<>(methodHashMap);
            Method[] methods = this.getClass().getDeclaredMethods();

            if (methods.length == 0) return;
            Page page;
            for (Method method : methods) {
                page = method.getAnnotation(Page.class);
                if (page == null) continue;
                for (String key : page.value()) {
                    // Blank entries in a Page value are skipped, so no handler is ever registered
                    // under an empty key.
                    if (TextUtils.isEmpty(key)) continue;
                    methodHashMap.put(key, method);
                }
            }
        }
    }

    /**
     * Between createReference and get the weakly held map may be collected, which would leave get
     * returning null. The loop repeats until it holds a strong reference, and the returned local
     * keeps the map alive for the caller's lookup.
     */
    private HashMap<String, Method> getMethodMap() {
        HashMap<String, Method> map;
        do {
            createReference();
            map = weakReference.get();
        } while (map == null);
        return map;
    }

    public boolean detectSupportUrl(@NonNull String url) {
        try {
            if (!url.startsWith("hospitalapp://hospital.example")) {
                return false;
            }
            Map<String, String> params = parseParameters(url);
            String pageKey = params.get("page");
            if (TextUtils.isEmpty(pageKey)) {
                return false;
            }
            createReference();
            Method method = getMethodMap().get(pageKey);
            return method != null;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * A false result means either the URL is unsupported or reflection or the handler threw. A
     * NumberFormatException from a handler's parseInt arrives wrapped in InvocationTargetException
     * and is caught here. A true result only means the handler returned normally: some handlers
     * return early, and others navigate later from an asynchronous callback.
     */
    @SuppressWarnings("all")
    public boolean jump(@NonNull String url) {
        if (!detectSupportUrl(url)) return false;
        try {
            createReference();
            Map<String, String> parameters = parseParameters(url);
            String pageKey = parameters.get("page");
            Method method = getMethodMap().get(pageKey);
            if (method == null) return false;
            // Needed because many handlers are private, and Method.invoke would otherwise throw
            // IllegalAccessException.
            method.setAccessible(true);
            // getParameterAnnotations returns one array per declared parameter, so its length
            // equals the handler's parameter count.
            if (method.getParameterAnnotations().length == 0) {//无参数
                method.invoke(this);
            } else {
                // The argument array lines up with the handler's parameters in declaration order.
                // Query parameters absent from the URL arrive as null.
                method.invoke(this, parseParameters(url, parameters, method.getParameterAnnotations()));
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
        return true;
    }

    @Page("authmaterialrecheck")
    private void authMaterialRecheck(@Query("infoId") String infoId) {
        // Without an infoId nothing is requested and no screen opens.
        if (TextUtils.isEmpty(infoId)) return;
        getAuthMaterialRecheck(infoId);
    }

    /*获取认证资料重填状态*/
    private void getAuthMaterialRecheck(String infoId) {
        // Asks the server which certification materials must be refilled. An error only shows the
        // exception message as a toast, when there is one.
        DoctorApi
                .getMaterialRecheck(infoId, new RequestListener() {
                    @Override
                    public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            ToastUtils.show(AppContextHolder.getContext(), exception.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object response, Object extraData, ApiEndpoint apiEndpoint) {
                        // The response is acted on only for this endpoint and only when it is an
                        // ArrayList. Anything else is ignored silently.
                        if (apiEndpoint == ApiEndpoint.FINDMATERIALRECHECK_USER && response instanceof ArrayList) {
                            List<MaterialInfo> materialInfos = (List<MaterialInfo>) response;
                            // An empty list means nothing needs refilling, so the certification
                            // screen opens directly.
                            if (materialInfos.isEmpty()) {
                                DoctorCertificationActivity.start(AppContextHolder.getContext());
                            } else {
                                UserSession.getInstance().isRegistered();

                                StringBuilder rejectReason = new StringBuilder();
                                MaterialInfo info;
                                // Builds a numbered list, one line per remark, with no trailing
                                // newline. For example, remarks "A" and "B" become "1. A\n2. B".
                                for (int i = 0; i < materialInfos.size(); i++) {
                                    info = materialInfos.get(i);
                                    rejectReason.append(i + 1).append(". ").append(info.getRemark());
                                    if (i < materialInfos.size() - 1) {
                                        rejectReason.append("\n");
                                    }
                                }
                                String title = AppContextHolder.getContext().getString(R.string.doctor_certification_material);
                                String content = AppContextHolder.getContext().getString(R.string.doctor_certification_material_content);

                                // After the rejection page, registered users continue to
                                // certification and unregistered users continue to registration.
                                Class<?> nextClazz = UserSession.getInstance().isRegistered() ? DoctorCertificationActivity.class : RegisterOuthActivity.class;
                                AuditPageData data = AuditPageData.builder()
                                        .jumpNextClassName(nextClazz.getName())
                                        .title(title)
                                        .content(content)
                                        .rejectReason(rejectReason.toString())
                                        .material(true)
                                        .build();
                                CertificationRejectedActivity.startWithData(AppContextHolder.getContext(), data);
                            }
                        }
                    }
                });
    }

    /*获取认证失败的原因*/
    private void getRejectReason(final Context context, int auditType) {
        // The progress dialog is shown only when the given context is an Activity, since a dialog
        // needs an activity window. Both callbacks dismiss it only under the same condition.
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            ShowProgressDialog.show(context, "正在加载", "");
        }
        DoctorApi.getIncompleteInfos(auditType, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                if (isActivity && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.show(context, exception.getMessage());
                }
            }

            @Override
            public void onSuccess(Object response, Object extraData, ApiEndpoint apiEndpoint) {
                if (isActivity && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // Only the NONCOMPLETEINFOS_USER endpoint with a NonCompleteInfos response leads
                // anywhere. Other endpoints or response types do nothing.
                switch (apiEndpoint) {
                    case NONCOMPLETEINFOS_USER:
                        if (response instanceof NonCompleteInfos) {
                            NonCompleteInfos infos = (NonCompleteInfos) response;
                            String reason = infos.getRejectReason();

                            int showStatus = infos.getAuditShowStatus();
                            boolean isAuth = infos.isAuth();
                            // The audit type returned by the server, not the one requested, picks
                            // the verification page, the texts and the follow-up screen. Types 11
                            // and 12 continue to PersonalInfoActivity, while 2, 3, 4, 8 and 9
                            // continue to DoctorCertificationActivity. Any other type opens
                            // nothing.
                            switch (infos.getAuditType()) {
                                case 2:
                                    // An already authenticated user is forced to status 4, so
                                    // handleJump opens the next screen instead of a rejection
                                    // page. For example, isAuth true with status 3 becomes 4.
                                    showStatus = isAuth ? 4 : showStatus;
                                    handleJump(showStatus, reason, AuthGuideActivity.class,
                                            context.getString(R.string.authentication),
                                            context.getString(R.string.doctor_certification_id_card), DoctorCertificationActivity.class, infos.getAuditType());
                                    break;
                                case 3:
                                    handleJump(showStatus, reason, DoctorLicenseActivity.class,
                                            context.getString(R.string.doctor_licence),
                                            context.getString(R.string.doctor_certification_license), DoctorCertificationActivity.class, infos.getAuditType());
                                    break;
                                case 9:
                                    handleJump(showStatus, reason, MedicalQualificationCertificateActivity.class,
                                            context.getString(R.string.doctor_medical_qualification),
                                            context.getString(R.string.doctor_certification_qualification),
                                            DoctorCertificationActivity.class, infos.getAuditType());
                                    break;
                                case 8:
                                    handleJump(showStatus, reason, JobTitleVerifyActivity.class,
                                            context.getString(R.string.doctor_title_qualification),
                                            context.getString(R.string.doctor_certification_title), DoctorCertificationActivity.class, infos.getAuditType());
                                    break;
                                case 4:
                                    handleJump(showStatus, reason, WorkCardVerifyActivity.class,
                                            context.getString(R.string.work_card_verify),
                                            context.getString(R.string.doctor_certification_work_card), DoctorCertificationActivity.class, infos.getAuditType());
                                    break;

                                case 12://修改处方笺盖章
                                    handleJump(showStatus, reason, ModifyCertificateActivity.class,
                                            context.getString(R.string.modify_certificate_title),
                                            context.getString(R.string.modify_certificate_content), PersonalInfoActivity.class, infos.getAuditType());
                                    break;
                                case 11://修改处方笺执业章
                                    handleJump(showStatus, reason, ModifyLicenseActivity.class,
                                            context.getString(R.string.modify_license_title),
                                            context.getString(R.string.modify_license_content), PersonalInfoActivity.class, infos.getAuditType());

                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * For status 3, CertificationRejectedActivity is opened with jumpClass as the class to
     * continue to, plus the title, content, reason and audit type. For statuses 1, 2 and 4,
     * nextClazz is started through NoticeManager. Any other status opens nothing. jumpClass is
     * used only for status 3 and nextClazz only for 1, 2 and 4.
     */
    private void handleJump(int showAuditStatus, String reason, Class<?> jumpClass, String title, String content, Class<?> nextClazz, int auditType) {
        switch (showAuditStatus) {
            case 3://拒绝
                AuditPageData data = AuditPageData.builder()
                        .jumpNextClassName(jumpClass.getName())
                        .auditShowStatus(showAuditStatus)
                        .title(title)
                        .content(content)
                        .rejectReason(reason)
                        .auditType(auditType)
                        .build();
                CertificationRejectedActivity.startWithData(AppContextHolder.getContext(), data);
                break;
            case 1:
            case 2:
                NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), nextClazz));
                break;
            case 4:
                NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), nextClazz));
                break;
            default:
                break;
        }
    }


    /**
     * Copies the decoded query parameters into a map. Names that are empty, or whose value is
     * null, are left out, and for a repeated name Uri.getQueryParameter returns the first value.
     * getQueryParameterNames throws for an opaque URI; that exception is logged and an empty map
     * is returned.
     */
    private Map<String, String> parseParameters(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        try {
            Set<String> names = uri.getQueryParameterNames();
            params = new HashMap<>();
            if (names != null) {
                String name;
                String value;
                for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
                    name = iterator.next();
                    value = uri.getQueryParameter(name);
                    if (!TextUtils.isEmpty(name) && value != null) {
                        params.put(name, value);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return params;
    }


    /**
     * Only the first annotation of each parameter is considered. A Query annotation takes the
     * named value from the map, and a URL annotation takes the whole URL string. Any other
     * annotation throws IllegalArgumentException. A parameter with no annotation makes
     * paramsAnn[i] empty, so index 0 throws. jump catches both cases. For example,
     * "?page=messageList&groupCode=g1" gives ["g1", null] for startmessageList.
     */
    private Object[] parseParameters(String url, Map<String, String> parameters, Annotation[][] paramsAnn) {
        if (paramsAnn == null) return null;

        Object[] objects = new Object[paramsAnn.length];
        Annotation typeAnn;
        for (int i = 0; i < paramsAnn.length; i++) {
            typeAnn = paramsAnn[i][0];
            if (typeAnn instanceof Query) {
                objects[i] = parameters.get(((Query) typeAnn).value());
            } else if (typeAnn instanceof URL) {
                objects[i] = url;
            } else {
                throw new IllegalArgumentException("Can not support annotation what type is " + typeAnn.getClass().getCanonicalName());
            }
        }
        return objects;
    }

    @Page("tel")
    private void makeTelCall(@Query("phone") String tel) {
        // A blank phone number shows nothing.
        if (TextUtils.isEmpty(tel)) return;

        Activity activity = ActivityTracker.getCurrentActivity();
        // The call dialog needs a live activity, so nothing happens when no current activity
        // exists or it is finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        ContractServiceDialogUtils.showCallDialog(activity, tel);
    }

    @Page("chat")
    public void starChatActivity(@Query("patientId") String patientId) {
        // The patientId goes to startChat unchecked and may be null.
        DoctorChatActivity.startChat(patientId);
    }

    @Page("bbshome")
    public void starBbsHomeActivity(@Query("index") String indexStr) {
        // The index defaults to 0. A missing value makes Integer.valueOf(null) throw
        // NumberFormatException, and that case, like non-numeric text, is logged and keeps 0.
        int index = 0;
        try {
            index = Integer.valueOf(indexStr);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        BbsHomeActivity.start(index);
    }

    @Page("freeaskdetail")
    public void starBbsDetailActivity(@Query("id") String id) {
        FreeQuestionDetailActivity.startWithInquiryId(id);
    }

    @Page("recommendDrug")
    public void starRecommendDrug() {
        // Unregistered users get no screen, and jump still returns true.
        if (!UserSession.getInstance().isRegistered()) return;
        Intent intent = new Intent(AppContextHolder.getContext(), DrugClassificationActivity.class);
        intent.putExtra("EXTRA_RALVONIA_RECOMMEND", true);
        intent.putExtra("JUMP_TYPE", 1);
        // This flag lets startActivity succeed when the held context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Page("enteraccount")
    public void startEtryAccount(@Query("startTimeStr") String startTimeStr,
                                 @Query("endTimeStr") String endTimeStr,
                                 @Query("type") String type, @Query("billType") String billStr) {
        // Each filter stays null when its query value is absent, and also when a number cannot be
        // parsed.
        Integer creditType = null;
        Long startTime = null;
        Long endTime = null;
        Integer billType = null;

        if (!TextUtils.isEmpty(type)) {
            try {
                int t = Integer.valueOf(type);
                // Types 1 and 2 both map to DOCTOR_SERVICE_FEE, 3 maps to DRUG_SERVICE_FEE and 4
                // maps to ACTIVITY. Any other number maps to ALL, while non-numeric text leaves
                // creditType null.
                switch (t) {
                    case 1:
                        creditType = AccountCreditEnum.DOCTOR_SERVICE_FEE.getValue();
                        break;
                    case 2:
                        creditType = AccountCreditEnum.DOCTOR_SERVICE_FEE.getValue();
                        break;
                    case 3:
                        creditType = AccountCreditEnum.DRUG_SERVICE_FEE.getValue();
                        break;
                    case 4:
                        creditType = AccountCreditEnum.ACTIVITY.getValue();
                        break;
                    default:
                        creditType = AccountCreditEnum.ALL.getValue();
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        if (!TextUtils.isEmpty(billStr)) {
            try {
                billType = Integer.valueOf(billStr);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        if (!TextUtils.isEmpty(startTimeStr)) {
            // A dash marks a date string for DateUtils.parseDate. Otherwise the text is read as a
            // numeric timestamp, for example "1700000000000" becomes 1700000000000L.
            if (startTimeStr.contains("-")) {
                Date startDate = DateUtils.parseDate(startTimeStr);
                startTime = startDate.getTime();
            } else {
                try {
                    startTime = Long.valueOf(startTimeStr);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        if (!TextUtils.isEmpty(endTimeStr)) {
            if (endTimeStr.contains("-")) {
                Date endDate = DateUtils.parseDate(endTimeStr);
                endTime = endDate.getTime();
            } else {
                try {
                    endTime = Long.valueOf(endTimeStr);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }

        AccountAmountActivity.start(billType, creditType, startTime, endTime);
    }

    @Page("authenticationunauth")
    public void startAuthPage() {
        AuthGuideActivity.launch(AppContextHolder.getContext());
    }

    @Page("authenticationfail")
    public void startAuthenticationFail() {
        // Audit type 2 is the one getRejectReason maps to AuthGuideActivity.
        getRejectReason(AppContextHolder.getContext(), 2);
    }

    @Page("userauthstatus")
    public void startUserAuthStatusFail(@Query("rejectReason") String rejectReason) {
        Context context = AppContextHolder.getContext();
        // The link works only while the session reports a rejected authentication. Otherwise a
        // toast says the link has expired.
        if (!UserSession.getInstance().isAuthRejected()) {
            ToastUtils.show(AppContextHolder.getContext(), "该链接已失效");
        } else {
            // Opens the rejection page directly with status 3, using the reason taken from the URL
            // and audit type 0, and continues to RegisterOuthActivity.
            handleJump(3, rejectReason, RegisterOuthActivity.class, context.getString(R.string.doctor_certification_failed),
                    context.getString(R.string.doctor_certification_data), DoctorCertificationActivity.class, 0);
        }
    }

    @Page("doctorinfoauthenticationfail")
    public void startDoctorInfoAuthenticationFail(@Query("auditType") String auditTypeStr) {
        // A missing auditType opens nothing. Non-numeric text makes parseInt throw, and jump then
        // returns false.
        if (auditTypeStr != null) {
            int auditType = Integer.parseInt(auditTypeStr);
            getRejectReason(AppContextHolder.getContext(), auditType);
        }
    }

    @Page("withdrawaccount")
    public void startWithDrawAccount() {
        WithdrawAccountActivity.startNewTask(AppContextHolder.getContext());
    }

    @Page("tcmprescriptiondetail")
    private void startTcmprescriptiondetail(@Query("preId") String preId, @Query("source") String source) {
        // Uses the current activity from ActivityTracker, passing preId and source through
        // unchanged.
        ChineseMedicineSendActivity.launchWithSource(ActivityTracker.getCurrentActivity(), preId, true, source);
    }

    @Page("massmessaging")
    private void startNewGroupActivity() {
        NewGroupActivity.launchWithArticle(AppContextHolder.getContext(), null, false);
    }

    @Page("groupsendhistory")
    private void groupSendHistory(@Query("id") String id) {
        MassHistoryActivity.start(AppContextHolder.getContext());
    }

    @Page("prescriptiondetail")
    private void startPrescriptionDetail(@Query("preId") String preId,
                                         @Query("source") String source,
                                         @Query("applyType") String applyTypeStr) {
        // applyType is required. If it is missing or non-numeric, parseInt throws and jump returns
        // false.
        int applyType = Integer.parseInt(applyTypeStr);
        // 4 opens the plus-purchase screen, 2 the buy-again screen, 3 the drug-application screen,
        // and any other number the prescription preview.
        switch (applyType) {
            case 4:
                PlusPurchasePrescriptionActivity.startWithSource(ActivityTracker.getCurrentActivity(), preId, source);
                break;
            case 2:
                BuyAgainPrescriptionActivity.startWithSource(ActivityTracker.getCurrentActivity(), preId, "0", source);
                break;
            case 3:
                ApplyBuyDrugActivity.launchWithSource(ActivityTracker.getCurrentActivity(), preId, source);
                break;
            default:
                PrescriptionSendActivity.startPreviewWithSource(ActivityTracker.getCurrentActivity(), preId, source);
                break;
        }
    }


    @Page("healthheadline")
    private void startHealthNews(@Query("title") String title) {
        Context ctx = AppContextHolder.getContext();
        HealthNewsActivity.Companion.start(ctx, title);
    }


    @Page("continuesettingsy")
    private void startContinueSettingActivity() {
        // Starts the screen through NoticeManager's checked start rather than calling
        // startActivity directly.
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), ContinueSettingActivity.class));
    }

    @Page("receptionsettings")
    private void start() {
        Intent intent = new Intent(AppContextHolder.getContext(), ReceivePatientsSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), intent);
    }

    @Page("medicationrecord")
    private void startDrugRecordActivity() {
        Intent intent = new Intent(AppContextHolder.getContext(), DrugRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), intent);
    }


    @Page("physiciancertification")
    private void startPhysiciancertification() {
        Context context = AppContextHolder.getContext();
        // The order of checks matters: needing registration wins over being certified, and only
        // users in neither state reach the certification screen.
        if (UserSession.getInstance().needRegisterAuth()) {
            RegisterOuthActivity.start(context);
        } else if (UserSession.getInstance().isCertified()) {
            CertifiedStatusNoticeActivity.startNotice(context, PersonalCenterFragment.class.getName());
        } else {
            NoticeManager.getInstance().startActivityChecked(context, new Intent(context, DoctorCertificationActivity.class));
        }
    }

    /**
     * Registered under both spellings, so either key reaches this handler.
     */
    @Page({"personalInfo", "personalinfo"})
    public void startPersonalInfo(@Query("auditType") String auditType) {
        // The comparison is on strings, so only exactly "11" or "12" opens personal info. Those
        // are the same audit types that getRejectReason sends to PersonalInfoActivity. Any other
        // value, or a missing one, opens certification.
        if (TextUtils.equals(auditType, String.valueOf(11))
                || TextUtils.equals(auditType, String.valueOf(12))) {
            NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), PersonalInfoActivity.class));
        } else {
            NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), DoctorCertificationActivity.class));
        }
    }

    @Page("withdrawAble")
    public void starWithdrawAble() {
        // Started directly with FLAG_ACTIVITY_NEW_TASK, without NoticeManager's check.
        Intent intent = new Intent(AppContextHolder.getContext(), WithdrawableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Page("myaccount")
    public void startAccountActivity() {
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), AccountActivity.class));
    }

    @Page("integral")
    public void startIntegral() {
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), AmountDetailActivity.class));
    }

    @Page("invitedoctor")
    public void startInviteDoctor() {
        InviteActivity.startDoctor(AppContextHolder.getContext());
    }

    @Page("invitepatient")
    public void startInvitepatient() {
        InviteNewActivity.Launcher.start(AppContextHolder.getContext(), true);
    }

    @Page("singlevideoplay")
    private void startShortVideoDetail(@Query("videoId") String videoId) {
        // The video id defaults to 0 when it is missing or non-numeric, and the failure is only
        // logged at info level.
        int videoIdInt = 0;
        try {
            videoIdInt = Integer.parseInt(videoId);
        } catch (Exception e) {
            LogUtils.i(e.getLocalizedMessage());
        }
        // Navigates by ARouter path, so the destination is resolved by ARouter's route table
        // rather than by a class reference.
        ARouter.getInstance().build("/shortvideo/SVShortVideoDetailActivity").withInt("sv_extra_video_id",videoIdInt).navigation();
    }

    @Page("datastatistics")
    private void startDataStaticsActivity() {
        Intent intent = new Intent(AppContextHolder.getContext(), DataStaticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Page("messageList")
    public void startmessageList(@Query("groupCode") String groupCode, @Query("groupName") String groupName) {
        // Without a group code a failure toast is shown and no screen opens.
        if (TextUtils.isEmpty(groupCode)) {
            ToastUtils.show(AppContextHolder.getContext(), "跳转失败");
            return;
        }
        MessageListActivity.start(groupCode, groupName);
    }

    @Page("messageCenter")
    public void startMessageCenter() {
        MessageCenterActivity.start(AppContextHolder.getContext());
    }

    @Page("nativeDetail")
    public void startMessageDetail(@Query("msgId") String msgId, @Query("msgType") String msgType) {
        try {
            // Both values must parse: msgId as a long and msgType as an int. Otherwise the
            // exception is caught here, so the failure toast appears and jump still returns true.
            MessageDetailsActivity.start(AppContextHolder.getContext(), Long.parseLong(msgId), Integer.parseInt(msgType));
        } catch (Exception e) {
            LogUtils.e(e);
            ToastUtils.show(AppContextHolder.getContext(), "跳转失败");
        }
    }

    @Page("mallprescriptiondetail")
    public void startMallPrescriptionDetail(@Query("ordercode") String ordercode, @Query("hasagreeapply") String hasagreeapply) {
        // Only the exact value "1" turns on the agreed-apply flag. Absent or other values give
        // false.
        PrescriptionFlowActivity.launch(AppContextHolder.getContext(), ordercode, "1".equals(hasagreeapply));
    }

    @Page("mypharmacy")
    public void startMyPrescriptionActivity() {
        PrescriptionNavigator.openMyPrescriptionNewTask(AppContextHolder.getContext(), true);
    }

    @Page("thirddoctordetail")
    private void thirddoctordetail(@Query("doctorId") String doctorId, @Query("openUserType") String openUserType) {
        Context ctx = AppContextHolder.getContext();
        Intent intent = new Intent(ctx, PersonalHomePageActivity.class);
        intent.putExtra("EXTRA_DOCTOR_ID", doctorId);
        intent.putExtra("EXTRA_ISTHIRD", "1".equals(openUserType));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Page("doctordetail")
    private void doctordetail(@Query("doctorId") String doctorId, @Query("openUserType") String openUserType) {
        Context ctx = AppContextHolder.getContext();
        Intent intent = new Intent(ctx, PersonalHomePageActivity.class);
        intent.putExtra("EXTRA_DOCTOR_ID", doctorId);
        intent.putExtra("EXTRA_ISTHIRD", "1".equals(openUserType));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Page("livelist")
    private void startLiveList() {
        Intent intent = new Intent(AppContextHolder.getContext(), HospitalLiveListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Page("livedetail")
    private void startLiveDetail(@Query("id") String liveCode) {
        // The "id" query value is passed on as the live code, using the current activity from
        // ActivityTracker.
        LiveNavigator.startLive(ActivityTracker.getCurrentActivity(), liveCode, null, "");
    }

    @Page("articledetail")
    public void startArticleDetail(@Query("articleCode") String articleCode) {
        // The article is opened by its code alone, with an empty first argument.
        ArticleDetailWithoutWebViewActivity.start(AppContextHolder.getContext(), "", articleCode, true);
    }

    /**
     * 公告
     */
    @Page("announcement")
    public void startAnnouncement() {
        // Fetches the announcement first and opens the screen only from the success callback. An
        // error just shows its message as a toast.
        DoctorApi
                .findAnnouncement(new RequestListener() {
                    @Override
                    public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            ToastUtils.show(AppContextHolder.getContext(), exception.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object response, Object extraData, ApiEndpoint apiEndpoint) {
                        // Only FIND_ANNOUNCEMENT_USER with an AnnouncementContent response opens
                        // the announcement screen.
                        switch (apiEndpoint) {
                            case FIND_ANNOUNCEMENT_USER:
                                if (response instanceof AnnouncementContent) {
                                    AnnouncementContent announcementContent = (AnnouncementContent) response;
                                    AnnouncementActivity.start(AppContextHolder.getContext(), announcementContent.getAnnouncement());
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 账单明细
     */
    @Page("billdetail")
    public void startBillDetail(@Query("drawSn") String drawSn) {
        // The drawSn value is passed through unchecked and may be null.
        BillingDetailsActivity.start(AppContextHolder.getContext(), drawSn);
    }

    /**
     * 待计入明细
     */
    @Page("tobecrediteddetails")
    public void startToBeCreditedDetails() {
        Intent intent = new Intent(AppContextHolder.getContext(), ToBeCreditedDetailsActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added here; the start goes through NoticeManager's checked
        // start.
        NoticeManager.getInstance().startActivityChecked(AppContextHolder.getContext(), intent);
    }

    /**
     * 进入药品详情
     */
    @Page("drugdetails")
    public void startDrugDetail(@Query("productCode") String productCode, @Query("id") String id, @Query("productStatusType") String productStatusType, @Query("isAdd") String isAdd) {
        // Builds a Product from the raw query values. Boolean.parseBoolean gives true only for
        // "true", ignoring case, so a missing isAdd becomes false.
        Product product = new Product();
        product.setProductCode(productCode);
        product.setId(id);
        product.setProductStatusType(productStatusType);
        product.setAdd(Boolean.parseBoolean(isAdd));
        DrugDetailActivity.startFull(AppContextHolder.getContext(), product, -1, false, true);
    }
}
