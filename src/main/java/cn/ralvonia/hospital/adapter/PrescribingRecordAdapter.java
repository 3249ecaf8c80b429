/*
 * Binds prescription flow records into a recycler list, with one row per record showing allocation
 * time, diagnosis, patient name, sex and age, drug count and an inner list of drug views built by
 * hand. bindItem clears that inner container on every bind and then fills it with numbered rows
 * from createDrugView. When a record has more than four drugs, it stops after three rows and adds
 * an ellipsis. formatSexAge turns the numeric sex code into text through Sex and appends the age
 * after two spaces.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 处方流转记录
 */
public class PrescribingRecordAdapter extends CommonAdapter<PrescriptionFlowItem> {

    public PrescribingRecordAdapter(Context context, List<PrescriptionFlowItem> datas) {
        super(context, R.layout.item_prescribing_record_outer, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, PrescriptionFlowItem item, int position) {
        holder.setText(R.id.timeTV, DateUtils.formatDate(item.getAllocationTime(), "yyyy-MM-dd HH:mm"));
        String diagnosis = item.getDiagnosis();//诊断
        holder.setText(R.id.diagnosisTV, TextUtils.isEmpty(diagnosis)?"":diagnosis);
        holder.setText(R.id.patientNameTV, item.getName());//患者信息（张三，男37岁）
        holder.setText(R.id.patientAgeTV, formatSexAge(item.getSex(),item.getAge()));
        // The count is the full drug list size, so it can be larger than the number of drug rows
        // shown below.
        holder.setText(R.id.drugMountTV, String.format(ContextManager.getContext().getString(R.string.st_kinds_of_medicine),item.getDrugList().size()));//药品数量
        ViewGroup linearLayout = (ViewGroup) holder.getView(R.id.innerLL);
        // Rows are recycled, so without this clear the drug views of an earlier record would stay
        // and new ones would pile up after them.
        linearLayout.removeAllViews();
        // With four or fewer drugs every drug gets a row; with five or more, indices 0 to 2 are
        // drawn and at i == 3 a single "……" replaces the rest, e.g. 6 drugs give three rows plus
        // the ellipsis.
        for (int i = 0; i < item.getDrugList().size(); i++) {
            //添加最后那个条目（省略）
            if (i == 3 && item.getDrugList().size() > 4) {
                TextView textView = new TextView(holder.getConvertView().getContext());
                textView.setText("……");
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(holder.getConvertView().getContext().getResources().getColor(R.color.color_1a1a1a));
                textView.setTextSize(15);
                linearLayout.addView(textView);
                // These are the layout params of the inner container itself, not of the new
                // TextView, and they are changed in place.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            }
            Drug drug = item.getDrugList().get(i);
            String productName = drug.getProductName();
            // Display numbering starts at 1, so index 0 is shown as "1、name".
            int id = i + 1;
            linearLayout.addView(createDrugView(productName, id, drug.getAmount()));
        }
    }


    /**
     * 格式化性别年龄
     */
    private String formatSexAge(int sex,String age){
        String mouldStr = String.valueOf(Sex.setBjValue(sex).getStringValue());
        return mouldStr+"  "+age;
    }

    /**
     * 创建药名view
     */
    private View createDrugView(String productName,int id,String amount){
        // Inflating with a null parent means the root layout_ attributes in the XML are not
        // applied; addView then gives the row default params.
        View inflate = inflater.inflate(R.layout.item_prescribind_record_inner, null);
        TextView productNameTv = (TextView) inflate.findViewById(R.id.productNameTV);
        TextView countTv = (TextView) inflate.findViewById(R.id.amountTV);
        productNameTv.setText(id + "、" + productName);
        countTv.setText("x" + amount);
        return inflate;
    }

}
