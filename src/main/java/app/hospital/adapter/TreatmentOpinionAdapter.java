/*
 * Lists prescriptions, each titled with its position in Chinese numerals and holding a nested,
 * non-scrolling list of its drugs, and tracks which prescriptions are ticked by prescription code.
 * The ticked codes start from a comma-separated string passed to the constructor and are kept in
 * checkedCodes. Each bind copies that membership into the bean's check flag and the row checkbox.
 * A tap on the row or on any drug in its nested list toggles the same prescription, and both paths
 * update the bean, the code list and the checkbox together.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.MultiItemAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc :  处置意见适配器
 */
public class TreatmentOpinionAdapter
        extends BaseRecyclerAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean>
{
    /**
     * Source of truth for ticked state across rebinds; convert overwrites each bean's flag from
     * it.
     */
    private List<String> checkedCodes;
    private String checkedCodesText;

    public TreatmentOpinionAdapter(Context context, String checkedCodesText, List<ElectronicMedicalPrescriptionDrugInfo.ListBean> dataList)
    {
        super(context, R.layout.recycle_item_treatment_opinion, dataList);


        //将已选中的处方数据转化为集合，便于检索

        this.checkedCodesText = checkedCodesText;

        if (! TextUtils.isEmpty(checkedCodesText))
        {
            // Codes come from a comma-separated string, so "a,b" gives [a, b]. This list is
            // a mutable copy that is updated whenever a row is toggled.
            checkedCodes = new ArrayList<>(Arrays.asList( checkedCodesText.split(",")));
        }
        else
        {
            checkedCodes = new ArrayList<>();
        }
    }

    @Override
    public void convert(final RecyclerHolder holder,  final ElectronicMedicalPrescriptionDrugInfo.ListBean bean, int position)
    {
        // Position 0 reads as prescription one, because toChineseNumeral(1) returns 一.
        holder.setText(R.id.prescriptionTitleTV, "处方" + toChineseNumeral(position + 1));
        RecyclerView drugRV = (RecyclerView) holder.getView(R.id.drugRV);
        // A new drug adapter is built on every bind, so the nested list always shows the current
        // bean's drugs.
        final MultiItemAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> drugAdapter = new TreatmentOpinionDrugListAdapter(context, bean.getDrugList());
        // Vertical scrolling is turned off so the nested list lays out fully inside the outer row,
        // leaving scrolling to the outer list.
        drugRV.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        drugRV.setNestedScrollingEnabled(false);
        drugRV.setHasFixedSize(true);
        drugRV.setFocusable(false);

        drugRV.setAdapter(drugAdapter);




        String prescriptionCode = bean.getPrescriptionCode();
        // Only membership in checkedCodes decides the state; whatever flag the bean held before is
        // overwritten.
        if (checkedCodes.contains(prescriptionCode) ) {
            bean.setCheck(true);
            holder.setChecked(R.id.itemCB, true);
        } else {
            bean.setCheck(false);
            holder.setChecked(R.id.itemCB, false);
        }
        drugAdapter.setOnItemClickListener(   new OnItemClickListener(){
            @Override
            public void onItemClick(View v, View root, RecyclerView.ViewHolder itemHolder, int position, Object data) {

                // A tap on any drug toggles the whole prescription, changing the bean flag, the
                // code list and the checkbox in step without a full refresh.
                boolean hasChecked = bean.isCheck();
                bean.setCheck( !hasChecked);
                updateCheckedCode(bean.getPrescriptionCode(), !hasChecked);
                holder.setChecked(R.id.itemCB,!hasChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {

                // Same toggle as the drug-list click; both paths must change all three pieces of
                // state, or the next bind would undo the change from checkedCodes.
                boolean hasChecked = bean.isCheck();
                bean.setCheck( !hasChecked);
                updateCheckedCode(bean.getPrescriptionCode(), !hasChecked);
                holder.setChecked(R.id.itemCB,!hasChecked);


                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    /**
     * Adding skips codes already present, while removing loops until every copy is gone, because
     * the constructor's split can yield duplicates, as in "a,a".
     */
    private void updateCheckedCode(String code, boolean checked) {
        if (checked) {
            if (!checkedCodes.contains(code)) {
                checkedCodes.add(code);
            }
        } else {
            while (checkedCodes.remove(code)) {
            }
        }
    }

    /**
     * desc: 将数字转换为中文数字
     */
    public String toChineseNumeral(int num) {
        //0-9的汉字
        String[] chineseNumeral = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        //汉字的数位单位
        String[] chineseDigits = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        //转换结果
        String chineseStr = "";
        //位数索引
        int index = 0;

        // Works from the lowest digit up, prefixing each digit and its place unit to the result.
        // For 10, the first pass gives 零 and the second gives 一十零, which the replacements below
        // trim to 一十.
        while (num > 0) {
            //个位数
            int tempNum = num % 10;

            chineseStr = chineseNumeral[tempNum] + chineseDigits[index] + chineseStr;
            index++;
            num = num / 10;
        }

        // Drops the unit after a zero digit, so 105 goes from 一百零十五 to 一百零五. For 1005, this step
        // gives 一千零零五, and the later collapse of repeated zeros turns it into 一千零五.
        chineseStr = chineseStr.replaceAll("零[千百十]", "零");
        //替换// "零万" ->"万"
        chineseStr = chineseStr.replaceAll("零+万", "万");
        //替换// "零亿" ->"亿"
        chineseStr = chineseStr.replaceAll("零+亿", "亿");
        //替换// "亿万" ->"亿零"
        chineseStr = chineseStr.replaceAll("亿万", "亿零");
        //替换// "零+" ->"零"
        chineseStr = chineseStr.replaceAll("零+", "零");

        //去除零
        chineseStr = chineseStr.replaceAll("零$", "");

        // Trailing zeros are stripped by now, so 20 ends as 二十, while 0 or a negative number gives
        // an empty string because the loop never runs.
        return chineseStr;


    }

}
