/*
 * Holds a doctor's consultation settings and exposes the normal and round-based fee settings as
 * flat getters and setters. Those values live in AskFeeConfig entries of doctorAskConfig: the
 * entry with ask type 1 backs askFee, status and reAskFee, and the entry with ask type 3 backs the
 * round fee, round count and round status. Each fee accessor first calls pickConfigs, which
 * selects those entries when neither has been picked yet. The switch list is scanned separately
 * for type 28 to set the free-ask flag.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

/**
 * 问诊设置实体
 */

public class AskSettingConfig {
    private String isSupportXj;
    private boolean auth;
    private int isPerfect;
    private int isShow;
    private int isAnnouncement;
    private int doctorAskRoundMax;
    private int doctorAskRoundMin;
    private int userStatus;
    private String announcement;
    private boolean isOpenGiveFreeAsk;
    private List<DoctorStatus.ListBean> auditList;
    private List<DoctorSwitch> doctorSwitchList;
    private List<AskFeeConfig> doctorAskConfig;
    /**
     * These point into doctorAskConfig rather than copying it, so fee setters change the list's
     * own entries and getDoctorAskConfig shows the new values.
     */
    private AskFeeConfig mAskFeeConfig, mRoundAskFeeConfig;
    private int isInternetHospital;

    public String getAnnouncement() {
        return announcement;
    }

    public int getAskFee() {
        pickConfigs();
        // Returns 0 instead of throwing when there is no type 1 entry; for example, entries {type
        // 1, fee 20} and {type 3, fee 50, round 3} give 20 here, 50 from getRoundAskFee and 3 from
        // getRoundAskRound.
        return mAskFeeConfig == null ? 0 : mAskFeeConfig.getAskFee();
    }

    public int getAskStatus() {
        pickConfigs();
        return mAskFeeConfig == null ? 0 : mAskFeeConfig.getStatus();
    }

    public List<DoctorStatus.ListBean> getAuditList() {
        return auditList;
    }

    public List<AskFeeConfig> getDoctorAskConfig() {
        return doctorAskConfig;
    }

    public int getDoctorAskRoundMax() {
        return doctorAskRoundMax;
    }

    public int getDoctorAskRoundMin() {
        return doctorAskRoundMin;
    }

    public List<DoctorSwitch> getDoctorSwitchList() {
        return doctorSwitchList;
    }

    public int getIsAnnouncement() {
        return isAnnouncement;
    }

    public int getIsInternetHospital() {
        return isInternetHospital;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getIsSupportXj() {
        return isSupportXj;
    }

    public int getReAskFee() {
        pickConfigs();
        return mAskFeeConfig == null ? 0 : mAskFeeConfig.getReAskFee();
    }

    public int getRoundAskFee() {
        pickConfigs();
        return mRoundAskFeeConfig == null ? 0 : mRoundAskFeeConfig.getAskFee();
    }

    public int getRoundAskRound() {
        pickConfigs();
        return mRoundAskFeeConfig == null ? 0 : mRoundAskFeeConfig.getAskRound();
    }

    public int getRoundAskStatus() {
        pickConfigs();
        return mRoundAskFeeConfig == null ? 0 : mRoundAskFeeConfig.getStatus();
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isOpenGiveFreeAsk() {
        return isOpenGiveFreeAsk;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * Does nothing if there is no type 1 entry, so the fee is then stored nowhere.
     */
    public void setAskFee(int fee) {
        pickConfigs();
        if (mAskFeeConfig != null) {
            mAskFeeConfig.setAskFee(fee);
        }
    }

    public void setAuditList(List<DoctorStatus.ListBean> auditList) {
        this.auditList = auditList;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /** Gson fills doctorAskConfig without its setter: the first read picks the type 1 and 3 configs from it. */
    private void pickConfigs() {
        // Scans only while both picks are null: once either type is found it never rescans, so if
        // only type 3 exists, type 1 stays null for good, and if neither exists the list is
        // scanned on every accessor call.
        if (mAskFeeConfig == null && mRoundAskFeeConfig == null) {
            setDoctorAskConfig(doctorAskConfig);
        }
    }

    public void setDoctorAskConfig(List<AskFeeConfig> doctorAskConfig) {
        this.doctorAskConfig = doctorAskConfig;
        // A null or replacement list does not clear earlier picks, so an old type 1 or type 3
        // entry stays selected when the new list lacks that type.
        if (doctorAskConfig != null) {
            // Other ask types are ignored; if a type appears twice, the later entry wins because
            // the loop never stops early.
            for (AskFeeConfig config : doctorAskConfig) {
                switch (config.getAskType()) {
                    case 1:
                        this.mAskFeeConfig = config;
                        break;
                    case 3:
                        this.mRoundAskFeeConfig = config;
                        break;
                }
            }
        }
    }

    public void setDoctorAskRoundMax(int doctorAskRoundMax) {
        this.doctorAskRoundMax = doctorAskRoundMax;
    }

    public void setDoctorAskRoundMin(int doctorAskRoundMin) {
        this.doctorAskRoundMin = doctorAskRoundMin;
    }

    public void setDoctorSwitchList(List<DoctorSwitch> doctorSwitchList) {
        this.doctorSwitchList = doctorSwitchList;
        if (doctorSwitchList != null) {
            // The last type 28 entry wins; without one, isOpenGiveFreeAsk keeps its previous
            // value, and nothing else derives the flag from the list.
            for (DoctorSwitch ds : doctorSwitchList) {
                if (ds.getSwitchType() == 28) {
                    isOpenGiveFreeAsk = ds.isSwitchStatus();
                }
            }
        }
    }

    public void setIsAnnouncement(int isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
    }

    public void setIsInternetHospital(int isInternetHospital) {
        this.isInternetHospital = isInternetHospital;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsSupportXj(String isSupportXj) {
        this.isSupportXj = isSupportXj;
    }

    public void setOpenGiveFreeAsk(boolean openGiveFreeAsk) {
        isOpenGiveFreeAsk = openGiveFreeAsk;
    }

    public void setReAskFee(int fee) {
        pickConfigs();
        if (mAskFeeConfig != null) {
            mAskFeeConfig.setReAskFee(fee);
        }
    }

    public void setRoundAskFee(int fee) {
        pickConfigs();
        if (mRoundAskFeeConfig != null) {
            mRoundAskFeeConfig.setAskFee(fee);
        }
    }

    public void setRoundAskRound(int round) {
        pickConfigs();
        if (mRoundAskFeeConfig != null) {
            mRoundAskFeeConfig.setAskRound(round);
        }
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
