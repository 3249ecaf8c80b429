/*
 * Wraps a list of CommonDiagnosis database entities; the getter returns the stored list itself,
 * which stays null until set.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import java.util.List;

public class IcdDiagnosis {

    private List<CommonDiagnosis> list;

    public List<CommonDiagnosis> getList() {
        return list;
    }

    public void setList(List<CommonDiagnosis> list) {
        this.list = list;
    }
}
