package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SaveCNPrescriptionTemplate implements Serializable {
    private ArrayList<CNDrug> drugList;
    private String doctorId;
    private String templateId;
    private String prescriptionName;

    public SaveCNPrescriptionTemplate(ArrayList<CNDrug> drugList, String doctorId, String templateId, String prescriptionName) {
        this.drugList = drugList;
        this.doctorId = doctorId;
        this.templateId = templateId;
        this.prescriptionName = prescriptionName;
    }
}
