/*
 * Holds an assistant's id and name for one ask and compares instances by all three values.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.Objects;

public class AssistantInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the fields are unchanged; change it only
     * when the old serialized form must stop loading.
     */
    private static final long serialVersionUID = 8624658127737993200L;
    private String askId;
    private String assistantId;
    private String assistantName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets subclass instances compare equal to this class.
        if (!(o instanceof AssistantInfo)) {
            return false;
        }
        AssistantInfo that = (AssistantInfo) o;
        // The double negation means askId, assistantId and assistantName must all match, with null
        // equal to null.
        return !(!Objects.equals(askId, that.askId) || !Objects.equals(assistantId, that.assistantId)
                || !Objects.equals(assistantName, that.assistantName));
    }

    public String getAskId() {
        return askId;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields that equals compares, so equal objects share a hash;
        // changing any of them while the object sits in a hash collection makes the entry
        // unreachable.
        return Objects.hash(askId, assistantId, assistantName);
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, for example askId='null'.
        return "AssistantInfo{" +
                "askId='" + askId + '\'' +
                ", assistantId='" + assistantId + '\'' +
                ", assistantName='" + assistantName + '\'' +
                '}';
    }
}
