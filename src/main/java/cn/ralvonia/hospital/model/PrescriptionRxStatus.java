/*
 * Holds the review status of a prescription as a string code, using the values listed in the field
 * comment. It also holds per-product quantity-limit details that go with that status. It is a
 * plain data holder with no logic of its own.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

/**
 * 类介绍:处方单状态信息
 */
public class PrescriptionRxStatus {

    /**
     * 处方单状态(pass.审核通过.directApproval.审核通过,不需要审核
     * submitted.已提交,请等待审核结果.
     * rejected.审核未通过: 重点监测/超量. (重点监测【艾力斯/吉非替尼(通用)/厄洛替尼】)
     * unknow.超量重点监测
     * topLimit.药品数量超过疾控规定使用量
     * temporaryStopProduct.暂停发售.
     * overDue.超过需求20%和 离线处方25天
     * othersPrescription.不是本人处方.
     * overThirtyDays. 非本人处方 且 37 天 已兑付
     */

    private String rxStatus;

    /**
     * Each entry describes one product and its limit figures. The list stays null until
     * setProductLimitInfos is called, so callers must handle both null and empty lists.
     */
    private List<PrescriptionSendLimitError> productLimitInfos;

    public List<PrescriptionSendLimitError> getProductLimitInfos() {
        return productLimitInfos;
    }

    /**
     * The status is returned as stored text. Callers match it against the codes listed above, and
     * the comparison is case-sensitive.
     */
    public String getRxStatus() {
        return rxStatus;
    }

    public void setProductLimitInfos(List<PrescriptionSendLimitError> limitInfos) {
        this.productLimitInfos = limitInfos;
    }

    public void setRxStatus(String rxStatus) {
        this.rxStatus = rxStatus;
    }
}
