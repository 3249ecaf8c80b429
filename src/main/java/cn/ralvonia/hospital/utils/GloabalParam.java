/*
 * String codes "1" and "2" for the doctor yes/no flag and for gender, for comparing with values
 * kept as strings.
 */
package cn.ralvonia.hospital.utils;

public class GloabalParam {
    public static final String DOCTOR_YES = "1";
    public static final String DOCTOR_NO = "2";

    /**
     * 男性女性
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FAMALE = "2";
}
