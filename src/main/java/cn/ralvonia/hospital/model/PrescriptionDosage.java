/*
 * Adds three int identifiers (its own id, a prescriptionId and a productId) to what EditedDosage
 * provides. Each defaults to 0 until its setter runs, so 0 cannot be told apart from unset.
 */
package cn.ralvonia.hospital.model;

public class PrescriptionDosage extends EditedDosage {

    private int id;
    private int prescriptionId;
    private int productId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(int prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

}
