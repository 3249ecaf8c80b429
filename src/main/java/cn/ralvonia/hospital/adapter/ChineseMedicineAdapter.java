/*
 * Shows Chinese medicine entries with name and dose, padding the list to an even length and
 * tinting the rows in pairs. Both the constructor and setDatas route the list through padToEven
 * before it is stored.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChineseMedicineAdapter extends CommonAdapter<CNDrug> {
    private boolean alternate = true;

    public ChineseMedicineAdapter(Context context, List<CNDrug> datas) {
        super(context, R.layout.item_chinese_medicine_list, datas);
        // The list stored by the base constructor is replaced with the padded one.
        this.mDatas = padToEven(datas);
    }

    @Override
    public void setDatas(List<CNDrug> datas) {
        alternate = true;
        super.setDatas(padToEven(datas));
    }

    private List<CNDrug> padToEven(List<CNDrug> datas) {
        // An odd-length list is copied and a blank CNDrug is appended, so 5 drugs become 6 rows
        // and the caller's list is left unchanged; even or null lists are returned as they are.
        if (datas != null && datas.size() % 2 == 1) {
            CNDrug cnDrug = new CNDrug();
            List<CNDrug> newList = new ArrayList<>(datas);
            newList.add(cnDrug);
            return newList;
        }
        return datas;
    }

    @Override
    protected void bindItem(ViewHolder holder, CNDrug data, int position) {
        holder.setText(R.id.drugNameTV, data.getProductName());
        String unit = null;
        // The dose text is the amount followed by the unit, so amount 10 with unit g reads 10g; a
        // null amount leaves the text null.
        if (data.getAmount() != null) {
            unit = String.valueOf(data.getAmount());
            if (!TextUtils.isEmpty(data.getUnit())) {
                unit += data.getUnit();
            }
        }
        holder.setText(R.id.unitTV, unit);

        // The colour depends on position alone. Positions 0..3 come out tinted, tinted, white,
        // white, and the pattern repeats.
        // setDatas resets the flag.
        if ((position / 2) % 2 == 0) {
            alternate = position % 2 == 0;
            holder.setBackgroundColor(R.id.itemView, mContext.getResources().getColor(R.color.color_ECF7FF));
        } else {
            alternate = position % 2 == 1;
            holder.setBackgroundColor(R.id.itemView, mContext.getResources().getColor(R.color.white));
        }
    }
}
