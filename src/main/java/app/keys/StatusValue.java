/*
 * Source-only annotation type holding the strings "0" to "4"; compare them with equals, not ==.
 */
package app.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusValue {
    String VALUE_0 = "0";
    String VALUE_1 = "1";
    String VALUE_2 = "2";
    String VALUE_3 = "3";
    String VALUE_4 = "4";
}
