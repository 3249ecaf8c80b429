/*
 * Specializes DosageSelectorDialog for usage time: it passes the selection and list through
 * unchanged, reports the USAGE_TIME type and customize mode 130, and leaves the rest abstract.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;

import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;

import androidx.annotation.NonNull;

public abstract class SelectUsageTimeDialog extends DosageSelectorDialog
{
    public SelectUsageTimeDialog(@NonNull Activity context, Dosage.Bean selected, DosageList list)
    {
        super(context, selected, list);
    }

    @Override
    public Dosage.Type getDosageType()
    {
        return Dosage.Type.USAGE_TIME;
    }

    @Override
    public int getCustomizeMode()
    {
        return 130;
    }
}
