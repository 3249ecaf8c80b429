/*
 * Binds a list of drug pairs to two-column rows, one row per pair: the product name of the pair's
 * first drug goes into the left text view and the second drug's name into the right one.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.util.Pair;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CNDrugConflictDetailAdapter extends CommonAdapter<Pair<CNDrug, CNDrug>> {

    public CNDrugConflictDetailAdapter(Context context,
                                       int layoutId,
                                       List<Pair<CNDrug, CNDrug>> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, Pair<CNDrug, CNDrug> data, int position) {
        holder.setText(R.id.leftDrugTV, data.first.getProductName());
        holder.setText(R.id.rightDrugTV, data.second.getProductName());
    }
}
