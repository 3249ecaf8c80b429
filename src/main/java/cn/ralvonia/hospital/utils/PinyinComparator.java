/*
 * Orders patients by their letters string, placing every "#" entry after all others and comparing
 * the rest with String.compareTo.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.hospital.model.Patient;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Patient> {


	@Override
	public int compare(Patient o1, Patient o2) {
		
		if (o1.getLetters().equals("#") && o2.getLetters().equals("#")) {
			return 0;
		}else if (o2.getLetters().equals("#")) {
			return -1;
		}else if (o1.getLetters().equals("#")) {
			return 1;
		}else {			
			return o1.getLetters().compareTo(o2.getLetters());
		}
		
	}


}
