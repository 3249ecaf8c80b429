package cn.ralvonia.hospital.contract;

/**
 * A page of a doctor's home page that loads its own content for the doctor shown.
 */
public interface DoctorDetailPagerContract {

    interface View {
        void loadData(String doctorId);
    }
}
