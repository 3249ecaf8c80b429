/*
 * Source-only annotation type holding four string key constants; only the constants reach compiled
 * code.
 */
package app.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InfoKey {
    String PERSON_INFO = "personInfo";
    String SYS_INFO = "sysInfo";
    String SERVICE_INFO = "serviceInfo";
    String PATIENT_ASK_INFO = "patientAskInfo";
}
