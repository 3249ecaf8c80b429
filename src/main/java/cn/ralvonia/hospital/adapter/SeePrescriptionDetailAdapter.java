/*
 * Binds a prescription's drugs as numbered rows showing name, quantity with unit, packing, usage
 * and remark, with the usage and remark rows hidden when they have no value; setData replaces the
 * list in place and redraws every row.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SeePrescriptionDetailAdapter extends CommonAdapter<Drug> {

  public SeePrescriptionDetailAdapter(Context context, List<Drug> datas, int itemLayoutId) {
    super(context, itemLayoutId, datas);
  }

  public void setData(List<Drug> datas) {
    mDatas.clear();
    if (datas != null && datas.size() > 0) {
      mDatas.addAll(datas);
    }
    notifyDataSetChanged();
  }

  @Override
  protected void bindItem(ViewHolder viewHolder, Drug drug, int position) {
    // Numbering starts at 1, so position 0 shows "1、".
    viewHolder.setText(R.id.productPositionTV, position + 1 + "、");
    viewHolder.setText(R.id.productNameTV, TextUtils.isEmpty(drug.getProductName()) ? "" : drug.getProductName());
    // The quantity is shown only when an amount is present: amount "2" with unit "box" gives
    // "x2box", and amount "2" without a unit gives "x2".
    if (!TextUtils.isEmpty(drug.getAmount())) {
      viewHolder.setText(R.id.amountTV, "x" + drug.getAmount() + (TextUtils.isEmpty(drug.getUnit()) ? "" : drug.getUnit()));
    } else {
      viewHolder.setText(R.id.amountTV, "");
    }

    // The packing label always shows, even with no value; the usage and remark labels are also
    // set, but their rows are hidden when the value is empty.
    viewHolder.setText(R.id.packingTV, TextUtils.isEmpty(drug.getPacking()) ? "规格:" : "规格:" + drug.getPacking());
    viewHolder.setText(R.id.usageTV, TextUtils.isEmpty(drug.getDesInfo()) ? "用法:" : "用法:" + drug.getDesInfo());
    viewHolder.setVisible(R.id.usageLL, !TextUtils.isEmpty(drug.getDesInfo()));
    viewHolder.setText(R.id.markTV, TextUtils.isEmpty(drug.getRemark()) ? "备注:" : "备注:" + drug.getRemark());
    viewHolder.setVisible(R.id.markLL, !TextUtils.isEmpty(drug.getRemark()));
  }
}
