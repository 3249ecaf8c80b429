/*
 * Lists three user roles, each with an integer code from 1 to 3, and maps lower-case role strings
 * to them.
 */
package com.jk.imlib.bean;

/**
 * 用户角色类型
 *
 */
public enum UserRoleType {
    /**
     * 医生
     */
    DOCTOR(1),
    /**
     * 患者
     */
    PATIENT(2),
    /**
     * 糖小秘
     */
    DIABETES(3);

    private int type;

    UserRoleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive, so "Doctor" falls to the default PATIENT. A null
     * argument throws NullPointerException from the string switch.
     */
    public static UserRoleType valueOfEnum(String value) {
        switch (value) {
            case "doctor":
                return DOCTOR;
            case "patient":
                return PATIENT;
            case "diabetes":
                return DIABETES;
            default:
                // 用户没有角色的时候，默认为个人用户
                return PATIENT;
        }
    }
}
