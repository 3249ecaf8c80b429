/*
 * String constants: TYPE and MODE, each with the values "1" and "2".
 */
package app.hospital.common;

public class TypeConstants {

    public static final String TYPE_1="1";
    public static final String TYPE_2="2";

    public static final String MODE_1="1";
    public static final String MODE_2="2";
}
