/*
 * Wraps a single flag saying whether the user is a triage assistant; the no-arg constructor leaves
 * it false.
 */
package cn.ralvonia.hospital.model;

public class CheckIsSubAssistantInfo {

    /**
     * 是否是分诊助理
     */
    private boolean isSubAssistant;

    public CheckIsSubAssistantInfo() {}

    public CheckIsSubAssistantInfo(boolean isSubAssistant) {
        this.isSubAssistant = isSubAssistant;
    }

    public boolean isSubAssistant() {
        return isSubAssistant;
    }

    /**
     * Named without "is", so the property reads as subAssistant for both this setter and
     * isSubAssistant().
     */
    public void setSubAssistant(boolean subAssistant) {
        isSubAssistant = subAssistant;
    }
}
