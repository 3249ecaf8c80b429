/*
 * Dosage selector for when Chinese medicine is taken. It passes its arguments to
 * DosageSelectorDialog and reports Dosage.Type.CHINESE_MEDICINE_USAGE_TIME with customize mode
 * 101. It applies bottom-dialog window animations once created, and stays abstract for whatever
 * the superclass still requires.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;

public abstract class ChineseMedicineSelectUsageTimeDialog extends DosageSelectorDialog {

    public ChineseMedicineSelectUsageTimeDialog(@NonNull Activity context,
                                                Dosage.Bean dosageItem,
                                                DosageList customizeFrequencyList) {
        super(context, dosageItem, customizeFrequencyList);
    }

    @Override
    public int getCustomizeMode() {
        // This dialog's mode code, distinct from the 102 returned by the usage dialog.
        return 101;
    }

    @Override
    public Dosage.Type getDosageType() {
        return Dosage.Type.CHINESE_MEDICINE_USAGE_TIME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies bottomDialogStyleAnim as the window's animations after the superclass's creation
        // has run.
        getWindow().setWindowAnimations(R.style.bottomDialogStyleAnim);
    }

}
