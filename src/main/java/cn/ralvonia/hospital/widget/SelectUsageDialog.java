/*
 * Specializes DosageSelectorDialog for usage: it passes the selection and list through unchanged,
 * reports the USAGE type and customize mode 120, and leaves the rest abstract.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;

import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;

import androidx.annotation.NonNull;

public abstract class SelectUsageDialog extends DosageSelectorDialog
{
    public SelectUsageDialog(@NonNull Activity context, Dosage.Bean selected, DosageList list)
    {
        super(context, selected, list);
    }

    @Override
    public Dosage.Type getDosageType()
    {
        return Dosage.Type.USAGE;
    }

    @Override
    public int getCustomizeMode()
    {
        return 120;
    }
}
