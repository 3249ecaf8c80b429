/*
 * Source-only annotation type holding the int constants 101, 102, 103 and 122.
 */
package app.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
    int VALUE_101 = 101;
    int VALUE_102 = 102;
    int VALUE_103 = 103;
    int VALUE_122 = 122;
}
