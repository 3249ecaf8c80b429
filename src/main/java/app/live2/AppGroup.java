/*
 * Group identifiers whose value strings are compared with the live SDK's group; HOSPITAL turns on
 * the survey gate.
 */
package app.live2;

public enum AppGroup {

    PATIENT("patient"),
    HOSPITAL("hospital"),
    MALL("mall");

    private String value;

    AppGroup(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
