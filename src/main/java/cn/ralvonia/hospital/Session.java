/*
 * Maps an older set of session getters and setters onto UserSession.getInstance(), keeping no
 * state of its own. Every call reads or writes through at call time, so nothing is cached here.
 * Several methods forward under a different name, invert a boolean, or cast their argument.
 * getUserId is static, while the rest are reached through getSession().
 */
package cn.ralvonia.hospital;

import java.util.HashMap;
import java.util.Map;

import app.clinic.UserSession;
import cn.ralvonia.hospital.model.AdvertInfo;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.HomeTabBean;

/**
 * 会话的旧入口：与 {@link UserSession} 读写同一份数据
 */
public class Session {

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final Session INSTANCE = new Session();


    private Session() {
    }

    public static Session getSession() {
        return INSTANCE;
    }

    private static UserSession user() {
        // Looked up on every call rather than stored, so this class always follows whatever
        // UserSession.getInstance() returns.
        return UserSession.getInstance();
    }

    public static String getUserId() {
        return user().getUserId();
    }

    public String getUserToken() {
        return user().getUserToken();
    }

    public String getUsername() {
        return user().getUserName();
    }

    public String getUserPhone() {
        return user().getPhone();
    }

    public String getDeviceUuid() {
        return user().getDeviceUuid();
    }

    public void setDeviceType(String deviceType) {
        user().setDeviceType(deviceType);
    }

    public Map<String, String> headersWithUserId(String userId) {
        // Pairs the userId passed in with the signed-in session's token, which need not belong to
        // that user.
        return user().headersWith(userId, user().getUserToken());
    }

    public DoctorInfo getDoctorInfo() {
        return user().getDoctorInfo();
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        user().setDoctorInfo(doctorInfo);
    }

    public int getCertificationStatus() {
        // Certification status is read from the auth status, and isCertificationing from
        // isCertifying.
        return user().getAuthStatus();
    }

    public boolean isCertificationing() {
        return user().isCertifying();
    }

    public boolean isPrescriptionCn() {
        return user().hasCnPrescriptionPermission();
    }

    public boolean isShowUseNumTips() {
        // Inverted: returns true when the use-count hint is not hidden.
        return !user().isHideUseNum();
    }

    public String getAskId() {
        return user().getAskId();
    }

    public String getPatientId() {
        // The patient id is the customer id stored in UserSession.
        return user().getCustomerId();
    }

    public void setPrescriptionId(String prescriptionId) {
        user().setEditingPrescriptionId(prescriptionId);
    }

    public ConfigRateInfo getConfigInfo() {
        return user().getConfigRateInfo();
    }

    public void setConfigInfo(ConfigRateInfo info) {
        user().setConfigRateInfo(info);
    }

    public HashMap<String, HomeTabBean> getHomeTabs() {
        return user().getHomeTabs();
    }

    public void setHomeTabs(HashMap<String, HomeTabBean> tabs) {
        user().setHomeTabs(tabs);
    }

    public String getAllGroupListLastTime() {
        // Group-list pull time maps to the general last-pull time, while the patient list has its
        // own field.
        return user().getLastPullTime();
    }

    public void setAllGroupListByLastTime(String time) {
        user().setLastPullTime(time);
    }

    public String getPatientListLastTime() {
        return user().getPatientLastPullTime();
    }

    public void setPatientListLastTime(String time) {
        user().setPatientLastPullTime(time);
    }

    public boolean isUpdateDB() {
        return user().isUpdateDB();
    }

    public void setIsUpdateDB(boolean update) {
        user().setUpdateDB(update);
    }

    public void setIsChangeGuideActivity(boolean required) {
        // Maps to the guide-required flag.
        user().setGuideRequired(required);
    }

    public void setFirstLoading(boolean firstLoading) {
        // Inverted: setFirstLoading(true) stores splashShown as false.
        user().setSplashShown(!firstLoading);
    }

    public String getArticleSharePrefix() {
        // The article share prefix is the share host.
        return user().getShareHost();
    }

    public void setArticleSharePrefix(String prefix) {
        user().setShareHost(prefix);
    }

    public String getCityLat() {
        return user().getLatitude();
    }

    public String getCityLang() {
        // Returns the longitude, and getAddress returns the location text.
        return user().getLongitude();
    }

    public String getAddress() {
        return user().getLocation();
    }

    public void setCityCode(String cityCode) {
        user().setCityCode(cityCode);
    }

    public String getBannerId() {
        return user().getBannerId();
    }

    public void setBannerId(String bannerId) {
        user().setBannerId(bannerId);
    }

    public String getAlertTime() {
        // These alert getters and setters map to the banner-alert time, interval and frequency.
        return user().getBannerAlertTime();
    }

    public void setAlertTime(String time) {
        user().setBannerAlertTime(time);
    }

    public String getAlertInterval() {
        return user().getBannerAlertInterval();
    }

    public void setAlertInterval(String interval) {
        user().setBannerAlertInterval(interval);
    }

    public String getAlertFrequency() {
        return user().getBannerAlertFrequency();
    }

    public void setAlertFrequency(String frequency) {
        user().setBannerAlertFrequency(frequency);
    }

    public AdvertInfo getStartAdvert() {
        return user().getStartAdvert();
    }

    public void setStartAdvert(AdvertInfo advertInfo) {
        user().setStartAdvert(advertInfo);
    }

    public String getVersionName() {
        return user().getVersionName();
    }

    public int getVersionCode() {
        return user().getVersionCode();
    }

    /**
     * 量表答题暂存（发送量表页与答题页之间）：聊天页回到前台时发出的那份量表
     */
    public void saveScaleAnswer(Object answer) {
        // Anything other than a DiseaseScaleLibraryModel throws ClassCastException; null passes
        // the cast and is stored as null.
        user().setPendingScaleModel((DiseaseScaleLibraryModel) answer);
    }

    public Object getScaleAnswer() {
        return user().getPendingScaleModel();
    }

    /** 医生端的医生 id 即登录用户 id */
    public String getDoctorId() {
        // Returns the same value as getUserId.
        return getUserId();
    }

    public String getUserName() {
        // Same value as getUsername, under the other spelling of the name.
        return getUsername();
    }
}
