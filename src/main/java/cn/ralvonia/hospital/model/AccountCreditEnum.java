/*
 * Lists the account credit types, each with a name, an item label and an int code, and maps an int
 * code back to its constant.
 */
package cn.ralvonia.hospital.model;

/**
 * 账户积分类型：1医事服务费 2药事服务费 3活动奖励
 */

public enum AccountCreditEnum {
    ALL("积分类型", "全部", 0),
    DOCTOR_SERVICE_FEE("医事服务费", "医事服务费", 1),
    DRUG_SERVICE_FEE("药事服务费", "药事服务费", 2),
    ACTIVITY("活动奖励", "活动奖励", 3);

    private String name;
    private String itemName;
    private int    value;

    AccountCreditEnum(String name, String itemName, int value) {
        this.name = name;
        this.itemName = itemName;
        this.value = value;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches; any unknown code
     * falls back to ALL, so setValue(2) gives DRUG_SERVICE_FEE but setValue(9) gives ALL, the same
     * as setValue(0).
     */
    public static AccountCreditEnum setValue(int value) {
        for (AccountCreditEnum ace : AccountCreditEnum.values()) {
            if (ace.getValue() == value) {
                return ace;
            }
        }
        return ALL;
    }

    public String getItemName() {
        return itemName;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
