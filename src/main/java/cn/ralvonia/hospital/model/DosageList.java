/*
 * Holds dosage dictionaries as two maps keyed by a Dosage.Type name such as "frequency": base
 * entries and a doctor's own custom entries. makeUpList merges both lists for one type,
 * insertCustomize adds custom entries and creates the doctor map and list as needed, and
 * getMaxLength scans every name for the longest length. baseConfig must be set before getMaxLength
 * or makeUpList, which use it without a null check.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DosageList {
    private Map<String, List<Dosage.Bean>> baseConfig;
    private Map<String, List<Dosage.CustomizeBean>> doctorConfig;

    public Map<String, List<Dosage.Bean>> getBaseConfig() {
        return baseConfig;
    }

    public Map<String, List<Dosage.CustomizeBean>> getDoctorConfig() {
        return doctorConfig;
    }

    /**
     * Tracks the longest name across both maps and returns early once the running maximum becomes
     * exactly 6. A longer name jumps past 6 and scanning continues, so lengths 3 then 6 return 6,
     * while 8 then 6 return 8 after the full scan; every name must be non-null.
     */
    public int getMaxLength() {
        int length = 0;
        Set<Map.Entry<String, List<Dosage.Bean>>> baseEntrys = baseConfig.entrySet();
        for (Map.Entry<String, List<Dosage.Bean>> m : baseEntrys) {
            List<Dosage.Bean> dosages = m.getValue();
            for (Dosage.Bean d : dosages) {
                if (length < d.getName().length()) {
                    length = d.getName().length();
                    if (length != 6)
                        continue;
                    else
                        return 6;
                }
            }
        }
        if (doctorConfig != null) {
            Set<Map.Entry<String, List<Dosage.CustomizeBean>>> doctorEntrys = doctorConfig.entrySet();
            for (Map.Entry<String, List<Dosage.CustomizeBean>> m : doctorEntrys) {
                List<Dosage.CustomizeBean> dosages = m.getValue();
                for (Dosage.Bean d : dosages) {
                    if (length < d.getName().length()) {
                        length = d.getName().length();
                        if (length != 6)
                            continue;
                        else
                            return 6;
                    }
                }
            }
        }
        return length;
    }

    public boolean hasCustomizeDosage(Dosage.Type type) {
        // True only when the doctor map holds a non-empty list under the type's key.
        if (doctorConfig != null && doctorConfig.get(type.getName()) != null && doctorConfig.get(type.getName()).size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * 尝试将自定义字典插入
     */
    public void insertCustomize(Dosage.Type type, Dosage.Bean dosage) {
        if (doctorConfig == null) {
            doctorConfig = new HashMap<>();
        }
        if (doctorConfig.get(type.getName()) == null) {
            doctorConfig.put(type.getName(), new ArrayList<Dosage.CustomizeBean>());
        }
        List<Dosage.CustomizeBean> customizeDosages = doctorConfig.get(type.getName());
        if (customizeDosages != null) {
            // The entry is copied into a new CustomizeBean, so the caller's Bean is not flagged;
            // duplicates are not checked.
            customizeDosages.add(Dosage.CustomizeBean.valueOf(dosage));
        }
    }

    /**
     * 合并基础字典与自定义字典
     */
    public List<Dosage.Bean> makeUpList(Dosage.Type type) {
        List<Dosage.Bean> list;
        // Copying into a new list keeps the caller's changes out of baseConfig; base entries come
        // first and custom entries after them.
        List<Dosage.Bean> lists = baseConfig.get(type.getName());
        if (lists == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(lists);
        }
        if (doctorConfig != null && doctorConfig.get(type.getName()) != null) {
            List<Dosage.CustomizeBean> dosages = doctorConfig.get(type.getName());
            if (dosages != null) {
                list.addAll(dosages);
            }
        }
        return list;
    }

    public void setBaseConfig(Map<String, List<Dosage.Bean>> baseConfig) {
        this.baseConfig = baseConfig;
    }

    public void setDoctorConfig(Map<String, List<Dosage.CustomizeBean>> doctorConfig) {
        this.doctorConfig = doctorConfig;
    }
}
