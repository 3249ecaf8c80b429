/*
 * Lists prescriptions, titling each one "处方" plus its 1-based index in Chinese numerals and
 * nesting a RecyclerView of its drugs bound through ElectronicMedicalRecordDetailsDrugAdapter.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ElectronicMedicalPrescriptionAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean> {
    public ElectronicMedicalPrescriptionAdapter(Context context, List datas) {
        super(context, R.layout.recycle_item_electronic_record_prescription, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean item, int position) {
        holder.setText(R.id.drugTitleTV, "处方"+int2chineseNum(position+1));
        // 药品列表
        RecyclerView drugRV = holder.getView(R.id.drugRV);
        // The nested list cannot scroll or take focus, so the outer list handles scrolling and the
        // inner one lays out all its rows; a new layout manager and adapter are created on every
        // bind.
        drugRV.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        drugRV.setNestedScrollingEnabled(false);
        drugRV.setHasFixedSize(true);
        drugRV.setFocusable(false);
        //设置Adapter
        ElectronicMedicalRecordDetailsDrugAdapter adapter = new ElectronicMedicalRecordDetailsDrugAdapter(mContext, item.getDrugList());
        drugRV.setAdapter(adapter);
    }

    /**
     * Builds digit-plus-unit pairs from the lowest digit up, then collapses zeros. Example: 105
     * gives "一百零十五", which the first rule turns into "一百零五"; 10 gives "一十零", which ends as "一十".
     * Zero or negative input returns an empty string.
     */
    public String int2chineseNum(int num) {
        String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        String chineseStr = "";
        int unitPos = 0;
        while (num > 0) {
            chineseStr = chineseDigits[num % 10] + units[unitPos] + chineseStr;
            num = num / 10;
            unitPos++;
        }

        return chineseStr.replaceAll("零[千百十]", "零").replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿").replaceAll("亿万", "亿零")
                .replaceAll("零+", "零").replaceAll("零$", "");
    }
}
