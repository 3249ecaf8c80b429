package cn.ralvonia.hospital.model.event;

import java.io.Serializable;
import cn.ralvonia.hospital.model.DoctorInfo;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DoctorInfoRefreshEvent implements Serializable {
    private DoctorInfo doctorInfo;

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

}
