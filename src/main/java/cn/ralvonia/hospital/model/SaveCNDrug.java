/*
 * Pairs a list of CNDrug entries with a prescription id, set through the two-argument constructor
 * or the setters; the no-argument constructor leaves both null, and the list is kept by reference.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class SaveCNDrug
{
    private List<CNDrug> drugList;
    private String prescriptionId;

    public SaveCNDrug() {}

    public List<CNDrug> getDrugList()
    {
        return this.drugList;
    }

    public String getPrescriptionId()
    {
        return this.prescriptionId;
    }

    public void setDrugList(List<CNDrug> drugList)
    {
        this.drugList = drugList;
    }

    public void setPrescriptionId(String prescriptionId)
    {
        this.prescriptionId = prescriptionId;
    }

    public SaveCNDrug(List<CNDrug> drugList, String prescriptionId)
    {
        this.drugList = drugList;
        this.prescriptionId = prescriptionId;
    }
}
