package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class MedicalReport implements Serializable {
    private String healthCheckTime;
    private String hospitalName;
    private String id;

    public String getHealthCheckTime() {
        return healthCheckTime;
    }

    public void setHealthCheckTime(String healthCheckTime) {
        this.healthCheckTime = healthCheckTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
