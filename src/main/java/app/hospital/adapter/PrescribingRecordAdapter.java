/*
 * Lists prescription records, each row showing the signing time, diagnosis, patient name, sex and
 * age, a count of drug kinds and a nested list of drugs. The drug rows are built by hand into an
 * inner container using the adapter's inflater. When there are more than four drugs, the list is
 * capped at three rows plus an ellipsis line.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import com.ralvonia.core.account.entity.Sex;

import cn.ralvonia.api.utils.DateUtils;

import lib.base.core.context.AppContextHolder;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * @desc : 处方笺流水适配器
 */
public class PrescribingRecordAdapter extends BaseRecyclerAdapter<PrescriptionFlowItem> {

    public PrescribingRecordAdapter(Context context, List<PrescriptionFlowItem> data) {
        super(context, R.layout.item_prescribing_record_outer, data);
    }

    @Override
    public void convert(RecyclerHolder recyclerHolder, PrescriptionFlowItem prescriptionFlowItem, int i) {
        //签名日期
        recyclerHolder.setText(R.id.signatureTimeTV, DateUtils.format(prescriptionFlowItem.getAllocationTime(), "yyyy-MM-dd HH:mm"));
        //初步诊断
        String diagnosis = prescriptionFlowItem.getDiagnosis();
        // A null or empty diagnosis is shown as empty text, so a reused row does not keep an older
        // diagnosis.
        recyclerHolder.setText(R.id.diagnosisTV, TextUtils.isEmpty(diagnosis) ? "" : diagnosis);
        //病人名字
        recyclerHolder.setText(R.id.patientNameTV, prescriptionFlowItem.getName());
        //病人性别、年龄
        recyclerHolder.setText(R.id.patientAgeTV, setSexAndAgeText(prescriptionFlowItem.getSex(), prescriptionFlowItem.getAge()));
        //药品种类数量
        recyclerHolder.setText(R.id.drugMountTV, String.format(AppContextHolder.getContext().getString(R.string.st_kinds_of_medicine), prescriptionFlowItem.getDrugList().size()));
        //药品列表
        ViewGroup innerLL = recyclerHolder.getView(R.id.innerLL);
        // The inner container belongs to a reused row, so its old drug views must be cleared
        // first, or drugs from an earlier record would stay.
        innerLL.removeAllViews();
        List<Drug> drugList = prescriptionFlowItem.getDrugList();
        for (int j = 0; j <drugList.size() ; j++) {
            // With five or more drugs, rows 1 to 3 are drawn and the fourth slot becomes an
            // ellipsis line, after which binding stops. Exactly four drugs all show. For example,
            // 6 drugs give rows 1, 2, 3 and the ellipsis.
            if (j == 3 && prescriptionFlowItem.getDrugList().size() > 4){

                //第4个药品已存在，且药品品种大于4种，则显示...
                TextView textView = new TextView(recyclerHolder.getConvertView().getContext());
                textView.setText("……");
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(recyclerHolder.getConvertView().getContext().getResources().getColor(R.color.color_1a1a1a));
                textView.setTextSize(15);
                innerLL.addView(textView);
                // These are the inner container's own layout params, not those of the ellipsis
                // view.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) innerLL.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Returning ends convert, so the remaining drugs are never added.
                return;
            }

            //创建药品view
            Drug drug = prescriptionFlowItem.getDrugList().get(j);
            // Numbering starts at 1, so the first drug reads "1、" followed by its name.
            innerLL.addView(createDrugRow(drug.getProductName(),j + 1,drug.getAmount()));

        }
    }

    /**
     * desc:设置性别、年龄
     */
    private String setSexAndAgeText(int sexStr, String age) {
       // Maps the sex code through Sex.setBjValue and joins its text to the age with two spaces.
       return Sex.setBjValue(sexStr).getStringValue() + "  " + age;
    }

    /**
     * desc: 创建单个药品view
     */
    private View createDrugRow(String productName,int index,String amount) {
        // Inflated without a parent, so the row's root layout attributes are not applied and
        // addView gives it the container's default params.
        View drugRow = inflater.inflate(R.layout.item_prescribind_record_inner, null);
        TextView tvProductName = drugRow.findViewById(R.id.productNameTV);
        TextView tvAmount  = drugRow.findViewById(R.id.amountTV);
        tvProductName.setText(index + "、" + productName);
        // The amount gets an "x" prefix, so amount 2 reads "x2".
        tvAmount.setText("x" + amount);

        return drugRow;
    }

}
