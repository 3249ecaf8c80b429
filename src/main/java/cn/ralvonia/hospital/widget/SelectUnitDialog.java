/*
 * Specializes DosageSelectorDialog for units: it passes the selection and list through unchanged,
 * reports the UNIT type and customize mode 110, and leaves the rest abstract.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;

import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;

import androidx.annotation.NonNull;

public abstract class SelectUnitDialog extends DosageSelectorDialog
{
    public SelectUnitDialog(@NonNull Activity context, Dosage.Bean selected, DosageList list)
    {
        super(context, selected, list);
    }

    @Override
    public Dosage.Type getDosageType()
    {
        return Dosage.Type.UNIT;
    }

    @Override
    public int getCustomizeMode()
    {
        return 110;
    }
}
