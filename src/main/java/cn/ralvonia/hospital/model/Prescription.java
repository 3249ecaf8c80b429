/*
 * Models one prescription as a mutable bean of mostly text fields, implementing IPrescriptionBean
 * and Java Serializable. Two static valueOf factories build a fresh instance from a
 * SnapshotPrescription or a PrescriptionFlowDetail. They copy patient and drug data and turn
 * diagnosis text into CommonDiagnosis entries; the snapshot factory also copies doctor, customer
 * and archive fields. A few accessors derive an answer instead of returning a field: cancelable()
 * tests prescriptionStatus, isSmiFlag() tests an int flag, isHasArchiveId() tests archiveId, and
 * getPrescriptionTypeString() maps prescriptionType to a label. Nothing here validates or orders
 * the setters, so callers may fill fields in any order.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.minterface.IPrescriptionBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Prescription implements IPrescriptionBean, Serializable {
    /**
     * Pinned so Java-serialized instances stay readable after compatible field changes; changing
     * this number makes earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -7133416126757627281L;
    private String ageStr;
    private String applyDesc;
    private String applyRemark;
    private int applyRxStatus;
    private String archiveId;
    private String askId;
    private String askInfo;
    private String askTime;
    private String auditedDoctorName;
    private String auditedNotes;
    private String bizSubCode;
    private String clientVersion;
    private String createTime;
    private String customerId;
    private String customerName;
    private String deptName;
    private String diagnosis;
    /**
     * May be null until read: getDiasList replaces null with an empty list it keeps, and the
     * snapshot factory always sets a one-entry list.
     */
    private ArrayList<CommonDiagnosis> diasList;
    private String dispensingDoctorName;
    private String doctorAdvice;
    private String doctorBId;
    private String doctorBName;
    private String doctorId;
    private String doctorName;
    /**
     * Returned as stored, so it can be null; both factories store the list object their source's
     * getter returns.
     */
    private ArrayList<Drug> drugList;
    private String id;
    private String isDel;
    private String oldPrescriptionId;
    private String prescriptionCode;
    private String prescriptionSource;
    private String prescriptionStatus;
    private int prescriptionType;
    private String price;
    private String reason;
    private String remark;
    private String sendTime;
    private String sex;
    private String updateTime;
    private List<ApplyRxDrug> shelvedDrugList;
    private String stampUrl;//处方章
    private String statusName;//处方状态名
    private String showTitle;
    private String title;
    /**
     * A second drug list, separate from drugList; neither valueOf factory fills it, so it stays
     * null unless setList is called.
     */
    private ArrayList<Drug> list;
    /**
     * Held as an int but exposed through isSmiFlag() as a boolean that is true only for the value
     * 1.
     */
    private int smiFlag;
    /**
     * Starts false and in this class is changed only by setChecked; neither factory touches it.
     */
    private boolean isChecked = false;
    /**
     * fastjson skips this field when writing JSON, but it still takes part in Java serialization
     * because it is not transient.
     */
    @JSONField(serialize = false)
    private boolean editPrescription;//是否可编辑处方

    /**
     * Also left out of fastjson output; like editPrescription it is still written by Java
     * serialization.
     */
    @JSONField(serialize = false)
    private String rxStatus;

    public Prescription() {
    }

    /**
     * Builds a new Prescription from a snapshot. Patient name, age and sex fill customerName,
     * ageStr and sex; the refuse remark fills reason; the snapshot tip fills title; and the
     * snapshot status is translated into applyRxStatus. Fields with no snapshot counterpart, such
     * as doctorId or price, stay null.
     */
    public static Prescription valueOf(SnapshotPrescription snapshotPrescription) {
        Prescription prescription = new Prescription();

        // The whole diagnosis text becomes exactly one CommonDiagnosis, even when it is null or
        // empty, so the result's diagnosis list always has size 1. Unlike the flow-detail factory,
        // this does no splitting on ';'.
        ArrayList<CommonDiagnosis> diaList = new ArrayList<>();
        CommonDiagnosis commonDiagnosis = new CommonDiagnosis();
        commonDiagnosis.setIcdName(snapshotPrescription.getDiagnosis());
        diaList.add(commonDiagnosis);
        prescription.setDiasList(diaList);

        prescription.setDrugList(snapshotPrescription.getDrugList());
        prescription.setCustomerName(snapshotPrescription.getPatientName());
        prescription.setAgeStr(snapshotPrescription.getPatientAge());
        prescription.setSex(snapshotPrescription.getPatientSex());
        prescription.setReason(snapshotPrescription.getRefuseRemark());
        prescription.setTitle(snapshotPrescription.getSnapshotTip());
        // String.valueOf turns the snapshot id into text, so later getId() calls on the result see
        // the snapshot's id.
        prescription.setId(String.valueOf(snapshotPrescription.getSnapshotId()));
        // An empty status makes cancelable() return false for every snapshot-built prescription.
        prescription.setPrescriptionStatus("");
        prescription.setCustomerId(snapshotPrescription.getCustomerId());
        prescription.setDoctorName(snapshotPrescription.getDoctorName());
        prescription.setArchiveId(snapshotPrescription.getArchiveId());
        prescription.setApplyRemark(snapshotPrescription.getApplyRemark());

        // 快照状态 转 审方状态
        int applyRxType = 0;
        // Every branch assigns applyRxType, so the initial 0 is never kept. Statuses 1 and 2 both
        // give 1, 3 gives 2, 4 gives 4, and any other value falls to 3. For example, status 3
        // yields applyRxStatus 2, and status 0 or 7 yields 3.
        switch (snapshotPrescription.getSnapshotStatus()) {
            case 1:
            case 2:
                applyRxType = 1;
                break;
            case 3:
                applyRxType = 2;
                break;
            case 4:
                applyRxType = 4;
                break;
            default:
                applyRxType = 3;
                break;
        }
        prescription.setApplyRxStatus(applyRxType);

        return prescription;
    }

    /**
     * True only when prescriptionStatus is exactly the string "1". TextUtils.equals treats null as
     * unequal to "1", so an unset status gives false rather than throwing.
     */
    public boolean cancelable() {
        return TextUtils.equals(prescriptionStatus, "1");
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public int getApplyRxStatus() {
        return applyRxStatus;
    }

    public void setApplyRxStatus(int applyRxStatus) {
        this.applyRxStatus = applyRxStatus;
    }

    @Override
    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAskInfo() {
        return askInfo;
    }

    public void setAskInfo(String askInfo) {
        this.askInfo = askInfo;
    }

    public String getAskTime() {
        return askTime;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public String getAuditedDoctorName() {
        return auditedDoctorName;
    }

    public void setAuditedDoctorName(String auditedDoctorName) {
        this.auditedDoctorName = auditedDoctorName;
    }

    public String getAuditedNotes() {
        return auditedNotes;
    }

    public void setAuditedNotes(String auditedNotes) {
        this.auditedNotes = auditedNotes;
    }

    public String getBizSubCode() {
        return bizSubCode;
    }

    public void setBizSubCode(String bizSubCode) {
        this.bizSubCode = bizSubCode;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    /**
     * There is no city field; this always returns an empty string, whatever else is set.
     */
    public String getCity() {
        return "";
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * Lazily replaces a null list with a new empty one and keeps it, so callers never get null and
     * entries they add persist on this object. A later setDiasList(null) is undone again on the
     * next read.
     */
    public ArrayList<CommonDiagnosis> getDiasList() {
        if(diasList==null){
            diasList = new ArrayList<>();
        }

        return diasList;
    }

    public void setDiasList(ArrayList<CommonDiagnosis> diasList) {
        this.diasList = diasList;
    }

    public String getDispensingDoctorName() {
        return dispensingDoctorName;
    }

    public void setDispensingDoctorName(String dispensingDoctorName) {
        this.dispensingDoctorName = dispensingDoctorName;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getDoctorBId() {
        return doctorBId;
    }

    public void setDoctorBId(String doctorBId) {
        this.doctorBId = doctorBId;
    }

    public String getDoctorBName() {
        return doctorBName;
    }

    public void setDoctorBName(String doctorBName) {
        this.doctorBName = doctorBName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Unlike getDiasList, this returns null when no list was set.
     */
    public ArrayList<Drug> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<Drug> drugList) {
        this.drugList = drugList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getOldPrescriptionId() {
        return oldPrescriptionId;
    }

    public void setOldPrescriptionId(String oldPrescriptionId) {
        this.oldPrescriptionId = oldPrescriptionId;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public String getPrescriptionSource() {
        return prescriptionSource;
    }

    public void setPrescriptionSource(String prescriptionSource) {
        this.prescriptionSource = prescriptionSource;
    }

    public String getPrescriptionStatus() {
        return prescriptionStatus;
    }

    public void setPrescriptionStatus(String prescriptionStatus) {
        this.prescriptionStatus = prescriptionStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    /**
     * Maps prescriptionType to a fixed Chinese label: 1 is a prescription sent to the patient, 2
     * an offline scan-code prescription, and 3 one shared to WeChat. 0, the default for an unset
     * int, and any other value give an empty string.
     */
    public String getPrescriptionTypeString() {
        switch (prescriptionType) {
            case 1:
                return "您发送给患者的处方";
            case 2:
                return "线下扫码处方";
            case 3:
                return "您分享到微信的处方";
            default:
                return "";
        }
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<ApplyRxDrug> getShelvedDrugList() {
        return shelvedDrugList;
    }

    public void setShelvedDrugList(List<ApplyRxDrug> shelvedDrugList) {
        this.shelvedDrugList = shelvedDrugList;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public void setStampUrl(String stampUrl) {
        this.stampUrl = stampUrl;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Drug> getList() {
        return list;
    }

    public void setList(ArrayList<Drug> list) {
        this.list = list;
    }

    public String getRxStatus() {
        return rxStatus;
    }

    public void setRxStatus(String rxStatus) {
        this.rxStatus = rxStatus;
    }

    /**
     * Only smiFlag == 1 reads as true; 0, 2 or -1 all give false.
     */
    public boolean isSmiFlag() {
        return smiFlag == 1;
    }

    public void setSmiFlag(int smiFlag) {
        this.smiFlag = smiFlag;
    }

    public boolean isEditPrescription() {
        return editPrescription;
    }

    public void setEditPrescription(boolean editPrescription) {
        this.editPrescription = editPrescription;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either yields false; a string of
     * spaces counts as present.
     */
    public boolean isHasArchiveId() {
        return !TextUtils.isEmpty(archiveId);
    }


    /**
     * 处方流转详情 转 处方对象，诊断以";"分隔
     */
    public static Prescription valueOf(PrescriptionFlowDetail historyPrescription) {
        Prescription prescription = new Prescription();

        // Skipped when diagnosis is null or empty, which leaves diasList null; getDiasList() then
        // hands back an empty list.
        if (!TextUtils.isEmpty(historyPrescription.getDiagnosis())) {
            ArrayList<CommonDiagnosis> diaList = new ArrayList<>();
            // String.split drops trailing empty pieces but keeps inner ones. "A;B" gives two
            // entries, "A;" gives one, and "A;;B" gives three, with the middle one having an empty
            // icd name.
            String[] arr = historyPrescription.getDiagnosis().split(";");
            for (String s : arr) {
                CommonDiagnosis commonDiagnosis = new CommonDiagnosis();
                commonDiagnosis.setIcdName(s);
                diaList.add(commonDiagnosis);
            }
            prescription.setDiasList(diaList);
        }

        // Only the drug list, name, age and sex are copied; the flow detail's countdown and
        // prescriptionCertifi are not kept anywhere on the result.
        prescription.setDrugList(historyPrescription.getDrugList());
        prescription.setCustomerName(historyPrescription.getName());
        prescription.setAgeStr(historyPrescription.getAge());
        // The int sex becomes its decimal text, for example 2 becomes "2". Id is left null and the
        // status empty, so cancelable() is false.
        prescription.setSex(String.valueOf(historyPrescription.getSex()));
        prescription.setPrescriptionStatus("");

        return prescription;
    }

    /**
     * Exposes the pinned serialization id; because it is static, it returns the same constant no
     * matter which instance is involved.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
