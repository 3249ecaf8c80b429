package cn.ralvonia.hospital.iview;

/**
 * 选择患者时，已选人数变化的回调
 */
public interface OnSelectPatientNumChange {

    /**
     * @param num 当前已选中的患者人数
     */
    void selectPatientNum(int num);
}
