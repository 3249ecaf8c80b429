/*
 * Orders patients by their letter key, placing "#" after every other key.
 */
package app.hospital.common;

import cn.ralvonia.hospital.model.Patient;

import java.util.Comparator;

/**
 * 排序，根据字母排序
 */
public class PatientLetterComparator implements Comparator<Patient> {

    @Override
    public int compare(Patient o1, Patient o2) {
        // Two "#" keys compare equal, and "#" against "B" returns 1, so "#" sorts last. Letter
        // keys must be non-null.
        if (o2.getLetters().equals("#")) {
            return o1.getLetters().equals("#") ? 0 : -1;
        } else if (o1.getLetters().equals("#")) {
            return 1;
        } else {

            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
