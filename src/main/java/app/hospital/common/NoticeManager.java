/*
 * Decides whether a page may open, based on the certification state that UserSession reports. On
 * construction it fills four maps, one per status code (1, 2, 7, 8). Each map is keyed by a page
 * class name or a title string, and each value is a NoticeEntry describing the prompt to show.
 * Every launch and web-open method calls findNotice first. A hit sends the user to
 * CertificationRejectedActivity (entry type 8) or CertifiedStatusNoticeActivity instead of the
 * requested page, and a miss opens the page as asked. The maps are filled once here, but
 * registerAllRoles and registerDoctorOnly are public and can add or replace keys later.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AccountActivity;
import cn.ralvonia.hospital.activity.AccountAmountActivity;
import cn.ralvonia.hospital.activity.AddDrugsActivity;
import cn.ralvonia.hospital.activity.AmountDetailActivity;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.CertificationRejectedActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.ContinueSettingActivity;
import cn.ralvonia.hospital.activity.DoctorCertificationActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.EditReplyTemplateActivity;
import cn.ralvonia.hospital.activity.GroupActivity;
import cn.ralvonia.hospital.activity.IdentityCheckActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.MyPrescriptionActivity;
import cn.ralvonia.hospital.activity.NewArticleActivity;
import cn.ralvonia.hospital.activity.PersonalInfoActivity;
import cn.ralvonia.hospital.activity.PrescriptionExamineActivity;
import cn.ralvonia.hospital.activity.PrescriptionSendActivity;
import cn.ralvonia.hospital.activity.PrescriptionShareRecordActivity;
import cn.ralvonia.hospital.activity.ReceivePatientsSettingActivity;
import cn.ralvonia.hospital.activity.ReplyTemplateActivity;
import cn.ralvonia.hospital.activity.ToBeCreditedDetailsActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.activity.WithdrawAccountActivity;
import cn.ralvonia.hospital.activity.WithdrawActivity;
import cn.ralvonia.hospital.activity.WithdrawableActivity;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.fragment.PersonalCenterFragment;
import cn.ralvonia.hospital.view.NoticeView;

import com.ralvonia.live.activity.HospitalLiveListActivity;
import com.ralvonia.shortvideo.ui.activity.SVVideoListActivity;

import app.clinic.UserSession;
import lib.base.core.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**根据认证状态拦截受限页面并提供提示信息
 * */
public class NoticeManager {
    /**
     * Each map serves one status code in findNotice: this one serves 1, and the next three serve
     * 2, 7 and 8. A key found in the map for the current status blocks that page.
     */
    private HashMap<String, NoticeEntry> unverifiedNotices;
    private HashMap<String, NoticeEntry> pendingNotices;
    private HashMap<String, NoticeEntry> expiredNotices;
    private HashMap<String, NoticeEntry> rejectedNotices;
    private static NoticeManager instance;

    /**
     * Creates the singleton on the first call. The constructor resolves string resources through
     * AppContextHolder and JKApplication, so the first call must come after those contexts are
     * available.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    private NoticeManager() {
        unverifiedNotices = new HashMap<>();
        pendingNotices = new HashMap<>();
        expiredNotices = new HashMap<>();
        rejectedNotices = new HashMap<>();
        // Must run after the four maps exist, because every registration puts into them.
        registerNotices();
    }

    /**
     * The intent must carry a component. Rejected entries go to CertificationRejectedActivity,
     * other blocked pages to CertifiedStatusNoticeActivity.
     */
    public void startActivityWithCheck(Activity activity, Intent intent, int requestCode) {
        NoticeEntry entry;
        String className = intent.getComponent().getClassName();
        entry = findNotice(className);
        if (entry != null) {
            // Entries of type 8 only come from rejectedNotices, so this branch runs only while the
            // session status is 8.
            if (entry.type == 8) {
                CertificationRejectedActivity.startRejected(activity);
            } else {
                CertifiedStatusNoticeActivity.startNotice(activity, className);
            }
        } else {
            // Only unblocked pages launch, and requestCode is passed so the calling Activity
            // receives the result in onActivityResult.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityChecked(Context activity, Intent intent) {
        NoticeEntry entry;
        // Unlike startActivityWithCheck, an intent without a component is dropped silently here
        // instead of throwing.
        if (intent.getComponent() == null) {
            return;
        }
        String className = intent.getComponent().getClassName();
        // setFlags replaces any flags already on the intent with NEW_TASK alone. NEW_TASK is what
        // lets a non-Activity Context start an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        entry = findNotice(className);
        if (entry != null) {
            if (entry.type == 8) {
                CertificationRejectedActivity.startRejected(activity);
            } else {
                CertifiedStatusNoticeActivity.startNotice(activity, className);
            }
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Same check as startActivityChecked.
     */
    public void startActivity(Context context, Intent intent) {
        startActivityChecked(context, intent);
    }

    //打开web或者原生能力状态页
    public void openWebOrNotice(Context context, String url, Map<String, String> params, String className) {
        // Nothing happens when either url or className is null or empty. className is only a
        // lookup key and is never launched.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(className)) {
            NoticeEntry entry = findNotice(className);
            if (entry != null) {
                if (entry.type == 8) {
                    CertificationRejectedActivity.startRejected(context);
                } else {
                    CertifiedStatusNoticeActivity.startNotice(context, className);
                }
            } else {
                // Each pair is appended as &key=value in HashMap iteration order, so "page?a=1"
                // with {b=2} becomes "page?a=1&b=2".
                StringBuilder sb = new StringBuilder(url);
                if (params != null) {
                    for (String key : params.keySet()) {
                        sb.append("&");
                        sb.append(key);
                        sb.append("=");
                        sb.append(params.get(key));
                    }
                }
                WebviewActivity.startWithWebTitle(context, sb.toString(), null, true);
            }
        }
    }

    /**
     * The page's notice key (className) is a class name or the title it was registered under.
     */
    public void openWeb(Context context, String url, Map<String, String> params, String className) {
        openWebOrNotice(context, url, params, className);
    }

    public void openWebPage(Context context, String url, Map<String, String> params, String className) {
        openWebOrNotice(context, url, params, className);
    }

    private void registerNotices() {
        // Registered doctor-only, so this page has no rejected entry and stays open under status
        // 8.
        registerDoctorOnly(MyServiceFragment.class.getName(), R.string.page_title_Invite);
        // HashMap.put replaces earlier values, so order matters. InviteActivity first gets a
        // status-2 entry with the page_title_Invite button, and addPendingNotice below replaces it
        // with a certification button. The same happens to InviteNewActivity,
        // DoctorLicenseActivity and MyServiceFragment.
        registerAllRoles(InviteActivity.class.getName(), R.string.page_title_Invite);
        registerAllRoles(InviteNewActivity.class.getName(), R.string.page_title_Invite);
        registerAllRoles(DoctorCertificationActivity.class.getName(), R.string.page_title_doctor_certification);
        registerAllRoles(MyPrescriptionActivity.class.getName(), R.string.page_title_myprescription);
        registerAllRoles(PrescriptionShareRecordActivity.class.getName(), R.string.page_title_prescription_share_record);
        registerAllRoles(EditReplyTemplateActivity.class.getName(), R.string.page_title_add);
        registerAllRoles(DrugRecordActivity.class.getName(), R.string.page_title_drug_record);
        registerAllRoles(AccountActivity.class.getName(), R.string.my_account);
        registerAllRoles(WithdrawActivity.class.getName(), R.string.page_title_withdraw);
        registerAllRoles(AccountAmountActivity.class.getName(), R.string.page_title_account_amount);
        registerAllRoles(ToBeCreditedDetailsActivity.class.getName(), R.string.to_be_credited_account);
        registerAllRoles(WithdrawAccountActivity.class.getName(), R.string.page_title_withdraw_account);
        registerAllRoles(WithdrawableActivity.class.getName(), R.string.withdrawable_title);
        registerAllRoles(DoctorLicenseActivity.class.getName(), R.string.doctor_licence);
        registerAllRoles(AuthGuideActivity.class.getName(), R.string.real_auth);
        registerAllRoles(AmountDetailActivity.class.getName(), R.string.page_title_account_detail);
        registerAllRoles(ContinueSettingActivity.class.getName(), R.string.continue_setting);
        registerAllRoles(ReceivePatientsSettingActivity.class.getName(), R.string.page_title_receive_patient_setting);
        registerAllRoles(HospitalLiveListActivity.class.getName(), R.string.page_title_live_list);
        registerAllRoles(ReplyTemplateActivity.class.getName(), R.string.page_title_replay_template);
        registerAllRoles(GroupActivity.class.getName(), R.string.group_title);
        registerAllRoles(SVVideoListActivity.class.getName(), R.string.personal_my_video);
        registerAllRoles(PrescriptionExamineActivity.class.getName(), R.string.prescription_examine_title);
        registerAllRoles(PersonalInfoActivity.class.getName(), R.string.personal_info_title);

        // NewArticleActivity is only in the status-1 map, so it is blocked only for that status.
        addUnverifiedNotice(NewArticleActivity.class.getName(), R.string.new_article, "暂时无法使用该功能");

        // These add or replace status-2 entries only. PersonalCenterFragment, AddDrugsActivity,
        // PrescriptionSendActivity, ArticleDetailWithoutWebViewActivity, MyPatientDBFragment and
        // IdentityCheckActivity are therefore blocked only while the status is 2.
        addPendingNotice(InviteActivity.class.getName(), R.string.certification);
        addPendingNotice(InviteNewActivity.class.getName(), R.string.certification);
        addPendingNotice(PersonalCenterFragment.class.getName(), R.string.certification);
        addPendingNotice(AddDrugsActivity.class.getName(), R.string.certification);
        addPendingNotice(PrescriptionSendActivity.class.getName(), R.string.certification);
        addPendingNotice(ArticleDetailWithoutWebViewActivity.class.getName(), R.string.certification);

        addPendingNotice(MyServiceFragment.class.getName(), R.string.certification);
        addPendingNotice(MyPatientDBFragment.class.getName(), R.string.certification);
        addPendingNotice(DoctorLicenseActivity.class.getName(), R.string.certification);
        addPendingNotice(IdentityCheckActivity.class.getName(), R.string.certification);
        // The key is the title text resolved when the singleton was built, not a class name. A
        // caller must pass that same text, for example as the className of openWebOrNotice.
        registerAllRoles(AppContextHolder.getContext().getString(R.string.page_title_scale_record), R.string.page_title_scale_record);
    }

    /**
     * The entry type is 1, matching the status that selects this map. The button text is resolved
     * to a string immediately by setButtonTextRes.
     */
    private void addUnverifiedNotice(String className, int buttonTextRes, String message) {
        NoticeEntry entry = new NoticeEntry();
        entry.setTitle("您尚未认证");
        entry.setMessage(message);
        entry.setClickable(true);
        entry.setType(1);
        entry.setBanner(R.mipmap.un_register_banner);
        entry.setButtonTextRes(buttonTextRes);
        unverifiedNotices.put(className, entry);
    }

    private void addPendingNotice(String className, int buttonTextRes) {
        NoticeEntry entry = new NoticeEntry();
        entry.setTitle("您的认证资料正在审核中!");
        entry.setMessage("预计48小时内审核完毕，请耐心等候");
        // Not clickable. The subtitle is read from ConfigHelper at registration time, so it keeps
        // that value afterwards.
        entry.setClickable(false);
        entry.setType(2);
        entry.setBanner(R.mipmap.un_register_banner);
        entry.setSubtitle(ConfigHelper.getCustomerService());
        entry.setButtonTextRes(buttonTextRes);
        pendingNotices.put(className, entry);
    }

    /**
     * Same shape as the status-1 entry, but with type 7 and stored for status 7.
     */
    private void addExpiredNotice(String className, int buttonTextRes, String message) {
        NoticeEntry entry = new NoticeEntry();
        entry.setTitle("您尚未认证");
        entry.setMessage(message);
        entry.setClickable(true);
        entry.setType(7);
        entry.setBanner(R.mipmap.un_register_banner);
        entry.setButtonTextRes(buttonTextRes);
        expiredNotices.put(className, entry);
    }

    /**
     * Only clickable, type and button text are set; title, message, banner and subtitle stay null.
     * The launch methods in this class open CertificationRejectedActivity for type 8 rather than
     * showing these fields.
     */
    private void addRejectedNotice(String className, int buttonTextRes) {
        NoticeEntry entry = new NoticeEntry();
        entry.setClickable(true);
        entry.setType(8);
        entry.setButtonTextRes(buttonTextRes);
        rejectedNotices.put(className, entry);
    }

    public NoticeEntry findNotice(String className) {
        int type = UserSession.getInstance().getCertifyStatus();
        boolean certified = UserSession.getInstance().isCertified();
        NoticeEntry entry = null;
        // A certified session overrides any status and never blocks. For example, with status 2,
        // InviteActivity returns its pending entry, while NewArticleActivity returns null and
        // opens.
        if (certified
                || (type == 1 && !unverifiedNotices.containsKey(className))
                || (type == 2 && !pendingNotices.containsKey(className))
                || (type == 7 && !expiredNotices.containsKey(className))) {
            return null;
        }
        // Status 8 has no pre-check, so a missing key yields null from get. Any status other than
        // 1, 2, 7 or 8 falls to default and returns null, so nothing is blocked.
        switch (type) {
            case 1:
                entry = unverifiedNotices.get(className);
                break;
            case 2:
                entry = pendingNotices.get(className);
                break;
            case 7:
                entry = expiredNotices.get(className);
                break;
            case 8:
                entry = rejectedNotices.get(className);
                break;
            default:
                break;
        }

        return entry;
    }

    public NoticeEntry getEntry(String className) {
        return findNotice(className);
    }

    public NoticeView createNoticeView(Context context, String className) {
        // Returns null when the page is allowed. A non-null view carries the entry that matches
        // the current status.
        NoticeEntry entry = findNotice(className);

        if (entry == null) {
            return null;
        }

        return new NoticeView(context, entry);
    }

    /**
     * Blocks the key under all four statuses with the generic message. Calling again with the same
     * key replaces all four entries.
     */
    public void registerAllRoles(String className, int buttonText) {
        addUnverifiedNotice(className, buttonText, "暂时无法使用该功能");
        addPendingNotice(className, buttonText);
        addExpiredNotice(className, buttonText, "暂时无法使用该功能");
        addRejectedNotice(className, buttonText);
    }

    /**
     * Fills only the status 1, 2 and 7 maps and uses the longer message. Without a rejected entry,
     * the key is not blocked under status 8.
     */
    public void registerDoctorOnly(String className, int buttonText) {
        addUnverifiedNotice(className, buttonText, "暂时无法接诊患者和使用其他相应功能");
        addPendingNotice(className, buttonText);
        addExpiredNotice(className, buttonText, "暂时无法接诊患者和使用其他相应功能");
    }


    /**
     * Inner, non-static class, so each entry keeps a reference to its manager. The type field
     * equals the status code of the map that holds the entry.
     */
    public class NoticeEntry {
        public String title;
        public String message;
        public boolean clickable;
        public String buttonText;
        public String subtitle;
        public int type;
        /**
         * The add methods store a boxed mipmap resource id here.
         */
        public Object banner;

        public Object getBanner() {
            return banner;
        }

        public String getMessage() {
            return message;
        }

        public boolean isClickable() {
            return clickable;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setBanner(Object banner) {
            this.banner = banner;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setButtonTextRes(int buttonText) {
            // Looks the string up immediately through the application context, so buttonText holds
            // text rather than the resource id, and the global context must already be set.
            this.buttonText = JKApplication.getGlobalContext().getResources().getString(buttonText);
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
