/*
 * Groups an ask id, a customer id and an archive id into one deprecated holder.
 */
package cn.ralvonia.hospital.model;

@Deprecated
public class AskModel {

    private String askId;
    private String customerId;
    private String archiveId;

    /**
     * Leaves all three ids null until the setters are called.
     */
    public AskModel() {}

    public String getArchiveId() {
        return archiveId;
    }

    public String getAskId() {
        return askId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Sets all three ids at once in the order askId, customerId, archiveId; all are Strings, so
     * swapped arguments still compile.
     */
    public AskModel(String askId, String customerId, String archiveId) {
        this.askId = askId;
        this.customerId = customerId;
        this.archiveId = archiveId;
    }
}
