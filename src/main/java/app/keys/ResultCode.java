/*
 * Source-only annotation type holding int constants, each named VALUE_ plus its value. They are
 * declared out of numeric order, which has no effect because each constant stands alone.
 */
package app.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_43 = 43;
    int VALUE_41 = 41;
    int VALUE_42 = 42;
    int VALUE_33 = 33;
    int VALUE_19 = 19;
    int VALUE_24 = 24;
    int VALUE_12 = 12;
    int VALUE_15 = 15;
    int VALUE_34 = 34;
    int VALUE_26 = 26;
    int VALUE_27 = 27;
    int VALUE_28 = 28;
}
