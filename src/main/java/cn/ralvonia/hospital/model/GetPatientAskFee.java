/*
 * Holds one patient's consultation fee record as plain getters and setters, plus two derived
 * round-ask flags. Within this class, assigning the doctor switch list is the only way those flags
 * change. isAllAskFree then combines the flags with the base and per-round fees, so the list
 * setter must run first for a record whose switches matter.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class GetPatientAskFee {

    private String archiveId;
    private int askFee;
    private int askRound;
    private int askRoundFee;
    private int businessSource;
    private long createTime;
    private int delStatus;
    private String doctorId;
    private List<DoctorSwitch> findDoctorSwitchList;
    private String headUrl;
    private int id;
    private int newFlag;
    private Object patientAge;
    private String patientId;
    private String patientName;
    private Object patientNote;
    private int patientSex;
    private long updateTime;
    /**
     * Both flags default to false and have no setters, so a record whose switch list was never set
     * acts as if neither round-ask switch is on.
     */
    private boolean isPlatformRoundAskOn;
    private boolean isDoctorRoundAskOn;

    public String getArchiveId() {
        return archiveId;
    }

    public int getAskFee() {
        return askFee;
    }

    public int getAskRound() {
        return askRound;
    }

    public int getAskRoundFee() {
        return askRoundFee;
    }

    public int getBusinessSource() {
        return businessSource;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public List<DoctorSwitch> getFindDoctorSwitchList() {
        return findDoctorSwitchList;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public Object getPatientAge() {
        return patientAge;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public Object getPatientNote() {
        return patientNote;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * True only when the base fee is zero and round fees cannot apply: either switch is off or the
     * round fee is zero. Example: askFee 0, both switches on and askRoundFee 5 gives false, while
     * turning the doctor switch off gives true. Any nonzero askFee gives false.
     */
    public boolean isAllAskFree() {
        return askFee == 0 && (!isPlatformRoundAskOn || !isDoctorRoundAskOn || askRoundFee == 0);
    }

    public boolean isDoctorRoundAskOn() {
        return isDoctorRoundAskOn;
    }

    public boolean isPlatformRoundAskOn() {
        return isPlatformRoundAskOn;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAskFee(int askFee) {
        this.askFee = askFee;
    }

    public void setAskRound(int askRound) {
        this.askRound = askRound;
    }

    public void setAskRoundFee(int askRoundFee) {
        this.askRoundFee = askRoundFee;
    }

    public void setBusinessSource(int businessSource) {
        this.businessSource = businessSource;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Stores the list and, as a side effect, recomputes the two round-ask flags from its entries.
     */
    public void setFindDoctorSwitchList(List<DoctorSwitch> findDoctorSwitchList) {
        this.findDoctorSwitchList = findDoctorSwitchList;
        // A null list is stored as null and leaves both flags at their previous values, as does a
        // list with no matching entries, rather than resetting them to false.
        if (findDoctorSwitchList != null) {
            for (DoctorSwitch ds : findDoctorSwitchList) {
                // Null entries are skipped, and entries of other switch types change nothing.
                if (ds != null) {
                    // switch type 24: platform round ask, 25: doctor round ask
                    if (ds.getSwitchType() == 24) {
                        isPlatformRoundAskOn = ds.isSwitchStatus();
                    }
                    // If the same switch type appears more than once, the later entry's status
                    // wins, because each match overwrites the flag.
                    if (ds.getSwitchType() == 25) {
                        isDoctorRoundAskOn = ds.isSwitchStatus();
                    }
                }
            }
        }
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public void setPatientAge(Object patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientNote(Object patientNote) {
        this.patientNote = patientNote;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
