/*
 * Source-only annotation type holding the int constants 1 to 29 in order, each named VALUE_ plus
 * its value. The annotation is dropped at compile time, and as compile-time constants the values
 * are copied into every place that uses them.
 */
package app.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestCode {
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int VALUE_8 = 8;
    int VALUE_9 = 9;
    int VALUE_10 = 10;
    int VALUE_11 = 11;
    int VALUE_12 = 12;
    int VALUE_13 = 13;
    int VALUE_14 = 14;
    int VALUE_15 = 15;
    int VALUE_16 = 16;
    int VALUE_17 = 17;
    int VALUE_18 = 18;
    int VALUE_19 = 19;
    int VALUE_20 = 20;
    int VALUE_21 = 21;
    int VALUE_22 = 22;
    int VALUE_23 = 23;
    int VALUE_24 = 24;
    int VALUE_25 = 25;
    int VALUE_26 = 26;
    int VALUE_27 = 27;
    int VALUE_28 = 28;
    int VALUE_29 = 29;
}
