/*
 * Shows a list of prescriptions, each with a checkbox and a nested list of its drugs built by
 * TreatmentOpinionDrugAdapter. Selection lives in checkedCodeList, which starts from a
 * comma-separated string of prescription codes. Each bind copies the code's membership in that
 * list into the bean flag and the checkbox. Each click on the row, or on any of its drug rows,
 * flips the flag and adds or removes the code, so a toggle survives the row being recycled and
 * rebound.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TreatmentOpinionAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean> {
    /**
     * Codes of the checked prescriptions; it can hold duplicates if the starting string repeats a
     * code.
     */
    private List<String> checkedCodeList;
    private String checkedCodesText;

    public TreatmentOpinionAdapter(Context context, String checkedCodesText, List<ElectronicMedicalPrescriptionDrugInfo.ListBean> list) {
        super(context, R.layout.recycle_item_treatment_opinion, list);
        this.checkedCodesText = checkedCodesText;
        if (!TextUtils.isEmpty(checkedCodesText)) {
            // Copied into an ArrayList because Arrays.asList is fixed-size and clicks later add
            // and remove codes; e.g. "A,B" gives [A, B].
            checkedCodeList = new ArrayList<>(Arrays.asList(checkedCodesText.split(",")));
        } else {
            checkedCodeList = new ArrayList<>();
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean bean, int position) {
        // The title uses the 1-based position in Chinese numerals, so position 0 shows 处方一 and
        // position 11 shows 处方一十二.
        holder.setText(R.id.prescriptionTitleTV, "处方" + int2chineseNum(position + 1));
        RecyclerView drugRV = (RecyclerView) holder.getView(R.id.drugRV);
        // A new drug adapter is built on every bind, and its click listener below captures this
        // bean and holder.
        TreatmentOpinionDrugAdapter treatmentOpinionDrugAdapter = new TreatmentOpinionDrugAdapter(mContext, bean.getDrugList());
        // Vertical scrolling is turned off so the drug list never scrolls inside the row, and with
        // nested scrolling disabled the outer list handles the gestures.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        drugRV.setLayoutManager(linearLayoutManager);
        drugRV.setNestedScrollingEnabled(false);
        drugRV.setHasFixedSize(true);
        drugRV.setFocusable(false);
        drugRV.setAdapter(treatmentOpinionDrugAdapter);
        String prescriptionCode = bean.getPrescriptionCode();
        // Each bind sets both the bean flag and the checkbox from the current code list.
        if (checkedCodeList.contains(prescriptionCode)) {
            bean.setCheck(true);
            holder.setChecked(R.id.itemCB, true);
        } else {
            bean.setCheck(false);
            holder.setChecked(R.id.itemCB, false);
        }
        treatmentOpinionDrugAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, View v, RecyclerView.ViewHolder viewHolder, int position, Object obj) {
                // Clicking any drug row toggles the whole prescription, just as clicking the item
                // does.
                boolean check = bean.isCheck();
                bean.setCheck(!check);
                holder.setChecked(R.id.itemCB, !check);
                if (check) {
                    // removeAll with a singleton drops every copy of the code, so one uncheck
                    // fully clears a duplicated code.
                    checkedCodeList.removeAll(Collections.singleton(prescriptionCode));
                } else {
                    checkedCodeList.add(prescriptionCode);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean check = bean.isCheck();
                bean.setCheck(!check);
                holder.setChecked(R.id.itemCB, !check);
                if (check) {
                    checkedCodeList.removeAll(Collections.singleton(prescriptionCode));
                } else {
                    checkedCodeList.add(prescriptionCode);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 阿拉伯数字转中文数字
     */
    public String int2chineseNum(int num) {
        // Digits are read from the least significant end, each prefixed with its digit name and
        // place unit. The regexes then collapse zeros, fix zeros around 万 and 亿, and trim a
        // trailing zero. For example, 10 builds 一十零 and ends as 一十, and 105 builds 一百零十五 and ends
        // as 一百零五. Zero or a negative number gives an empty string.
        String[] CN_UPPER_NUMBER = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] CN_UNIT = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String result = "";
        int unit = 0;
        while (num > 0) {
            result = CN_UPPER_NUMBER[num % 10] + CN_UNIT[unit] + result;
            num = num / 10;
            unit += 1;
        }
        return result.replaceAll("零[千百十]", "零").replaceAll("零+万", "万").replaceAll("零+亿", "亿").replaceAll("亿万", "亿零").replaceAll("零+", "零").replaceAll("零$", "");
    }
}
