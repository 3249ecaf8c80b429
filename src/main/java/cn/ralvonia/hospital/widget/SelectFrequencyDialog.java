/*
 * Specializes DosageSelectorDialog for frequency: it passes the selection and list through
 * unchanged, reports the FREQUENCY type and customize mode 100, and leaves the rest abstract.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;

import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;

import androidx.annotation.NonNull;

public abstract class SelectFrequencyDialog extends DosageSelectorDialog
{
    public SelectFrequencyDialog(@NonNull Activity context, Dosage.Bean selected, DosageList list)
    {
        super(context, selected, list);
    }

    @Override
    public Dosage.Type getDosageType()
    {
        return Dosage.Type.FREQUENCY;
    }

    @Override
    public int getCustomizeMode()
    {
        return 100;
    }
}
