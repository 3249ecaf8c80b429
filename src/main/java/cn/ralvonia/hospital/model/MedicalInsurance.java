/*
 * Holds insurance-related settings for the diagnosis and drug-list screens as integer codes and
 * strings. The codes cover diagnosis choice type, insurance type, diagnosis limit, the
 * insured-region flag and the drug-list entry type. Strings cover a top tip with a link and a
 * bottom alert text and address. Every accessor stores or returns the raw value, and the code
 * meanings appear only in the field notes, so callers compare the ints themselves.
 */
package cn.ralvonia.hospital.model;

/**
 * 此类用于： 医保数据和返回状态
 **/

public class MedicalInsurance {

    //诊断选择类型 0无限制  1两种疾病三种药----------------选择列表里面引导图引导文字的判断（两次诊断）
    private int diagnosisChooseType;
    //诊断类型：0无 1国药 2普药   1国药继续返回诊断列表
    private int diagnosisInsuranceType;
    // 有效诊断 限制 条数  2 超两个跳转到首页 3 超3个弹框提示
    private int diagnosisLimitNum;
    //是否医保地区  1医保地区 0非医保地区
    private int diagnosisType;
    //自由开药入口 01无说明 1有说明弹框 2开中药说明 3有http链接（非医保弹框）
    private int drugListBizType;
    //自由开药标题 如果为自由开药入口  drugListTitle：开药服务
    private String drugListTitle;

    // 顶部显示开始
    //文案内容（包括颜色代码标签）  如果为自由开药入口  drugListTopTipContent：请将检索到的诊断署医生本人姓名
    private String drugListTopTipContent;
    //弹框标题名称（显示为蓝色）   drugListTopTipLinkName：《明细说明》
    private String drugListTopTipLinkName;
    //执行弹框/页面的链接内容
    private String drugListTopTipLinkTarget;

    //顶部显示结束

    // 底部显示开始
    //底部文字弹框数据       alertText：医保权责统一说明：医保地区外目录范围外费用由患者自理；非医保地区不属于目录内范围由患者自理，不得重复计费。
    private String alertText;
    //底部文字提示 可定位地址取结算地址，否则取挂号地址
    private String hospitalAddress;

    //底部显示结束

    public String getAlertText() {
        // Returns the raw alert text with no null fallback.
        return alertText;
    }

    /**
     * Per the field note, 0 means no limit and 1 means the two-diagnosis, three-drug rule; this
     * getter does no branching.
     */
    public int getDiagnosisChooseType() {
        return diagnosisChooseType;
    }

    /**
     * Per the field note, a value of 1 means the diagnosis list continues to be returned; the int
     * is passed through unchanged.
     */
    public int getDiagnosisInsuranceType() {
        return diagnosisInsuranceType;
    }

    /**
     * Returns the limit as stored. Per the field note, 2 and 3 lead to different handling when
     * exceeded, but that choice is made by the caller.
     */
    public int getDiagnosisLimitNum() {
        return diagnosisLimitNum;
    }

    /**
     * Per the field note, 1 marks an insured region and 0 a non-insured one; any other value
     * passes through unchanged.
     */
    public int getDiagnosisType() {
        return diagnosisType;
    }

    /**
     * Raw entry type; the field note ties each value to a different kind of explanation, and no
     * check is done here.
     */
    public int getDrugListBizType() {
        return drugListBizType;
    }

    public String getDrugListTitle() {
        return drugListTitle;
    }

    public String getDrugListTopTipContent() {
        return drugListTopTipContent;
    }

    public String getDrugListTopTipLinkName() {
        return drugListTopTipLinkName;
    }

    /**
     * Link target for the top tip, which the caller opens as a dialog or page; it is returned
     * without validation.
     */
    public String getDrugListTopTipLinkTarget() {
        return drugListTopTipLinkTarget;
    }

    /**
     * Returns the bottom-hint address as set, with no fallback for null.
     */
    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    /**
     * The setters accept any int; nothing checks the values against the codes in the field notes.
     */
    public void setDiagnosisChooseType(int diagnosisChooseType) {
        this.diagnosisChooseType = diagnosisChooseType;
    }

    public void setDiagnosisInsuranceType(int diagnosisInsuranceType) {
        this.diagnosisInsuranceType = diagnosisInsuranceType;
    }

    public void setDiagnosisLimitNum(int diagnosisLimitNum) {
        this.diagnosisLimitNum = diagnosisLimitNum;
    }

    public void setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public void setDrugListBizType(int drugListBizType) {
        this.drugListBizType = drugListBizType;
    }

    public void setDrugListTitle(String drugListTitle) {
        this.drugListTitle = drugListTitle;
    }

    public void setDrugListTopTipContent(String drugListTopTipContent) {
        this.drugListTopTipContent = drugListTopTipContent;
    }

    public void setDrugListTopTipLinkName(String drugListTopTipLinkName) {
        this.drugListTopTipLinkName = drugListTopTipLinkName;
    }

    public void setDrugListTopTipLinkTarget(String drugListTopTipLinkTarget) {
        this.drugListTopTipLinkTarget = drugListTopTipLinkTarget;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }
}
