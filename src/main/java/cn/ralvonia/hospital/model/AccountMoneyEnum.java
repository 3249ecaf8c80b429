/*
 * Lists the income and expense filter types, each with a name, an item label and an int code, and
 * maps a code back to its constant.
 */
package cn.ralvonia.hospital.model;

public enum AccountMoneyEnum {
    ALL("收支类型", "全部", 0),
    INCOME("入账", "入账", 1),
    OUTCOME("退款等", "退款等", 2);

    private String name;
    private String itemName;
    private int    value;

    AccountMoneyEnum(String name, String itemName, int value) {
        this.name = name;
        this.itemName = itemName;
        this.value = value;
    }

    /**
     * Returns the first constant with a matching code; unknown codes such as 7 fall back to ALL.
     */
    public static AccountMoneyEnum setValue(int value) {
        for (AccountMoneyEnum ame : AccountMoneyEnum.values()) {
            if (ame.getValue() == value) {
                return ame;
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
