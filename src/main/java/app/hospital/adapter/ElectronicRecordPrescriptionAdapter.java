/*
 * Lists prescriptions, each titled "处方" plus its 1-based index in Chinese numerals. Each row holds
 * a nested, non-scrolling list of that prescription's drugs, backed by
 * ElectronicRecordDrugListAdapter. toChineseNumeral builds the numeral digit by digit and then
 * cleans up the zeros with regular expressions.
 */
package app.hospital.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class ElectronicRecordPrescriptionAdapter extends BaseRecyclerAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean>
{
    public ElectronicRecordPrescriptionAdapter(Context context, List list)
    {
        super(context, R.layout.recycle_item_electronic_record_prescription, list);
    }

    @Override
    public void convert(RecyclerHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean prescription, int position)
    {
        holder.setText(R.id.drugTitleTV, "处方" + toChineseNumeral(position + 1));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.drugRV);
        // Vertical scrolling and nested scrolling are turned off, so the inner drug list leaves
        // all scrolling to the outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        ElectronicRecordDrugListAdapter drugListAdapter = new ElectronicRecordDrugListAdapter(mContext, prescription.getDrugList());
        recyclerView.setAdapter(drugListAdapter);
    }

    /**
     * Returns an empty string for zero or a negative number. For 105, the digits taken from the
     * right give "五", then "零十五", then "一百零十五", and the first cleanup rule turns "零十" into "零",
     * giving "一百零五". For 10, the loop yields "一十零" and the trailing zero is removed, giving "一十".
     */
    public String toChineseNumeral(int number)
    {
        String[] numerals = new String[] { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        String[] units = new String[] { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };

        String chineseNumeral = "";
        int unitPosition = 0;
        int digit;

        while (number > 0)
        {
            digit = number % 10;
            chineseNumeral = numerals[digit] + units[unitPosition] + chineseNumeral;
            number /= 10;
            unitPosition++;
        }

        // The cleanup does several things: a zero before 千, 百 or 十 drops that unit, and zeros
        // before 万 or 亿 are removed. "亿万" becomes "亿零", runs of zeros collapse to one, and a
        // trailing zero is removed.
        chineseNumeral = chineseNumeral.replaceAll("零[千百十]", "零");
        chineseNumeral = chineseNumeral.replaceAll("零+万", "万");
        chineseNumeral = chineseNumeral.replaceAll("零+亿", "亿");
        chineseNumeral = chineseNumeral.replaceAll("亿万", "亿零");
        chineseNumeral = chineseNumeral.replaceAll("零+", "零");
        chineseNumeral = chineseNumeral.replaceAll("零$", "");

        return chineseNumeral;
    }
}
