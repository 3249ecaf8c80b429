/*
 * Binds one drug row per item: a numbered product name on the left, and the amount with its unit
 * on the right.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugVosInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DrugInfoInnerAdapter extends BaseRecyclerAdapter<DrugVosInfo> {

    public DrugInfoInnerAdapter(Context context, List<DrugVosInfo> datas) {
        super(context, R.layout.recycle_item_use_medicinal_list_inner, datas);
    }

    @Override
    public void convert(RecyclerHolder holder, DrugVosInfo data, int position) {
        if (data == null) return;
        // Numbering starts at 1, and a null or empty name shows nothing. For example, position 0
        // with name A gives 1、A.
        holder.setText(R.id.innerLeftTV, (position + 1) + "、" + (TextUtils.isEmpty(data.getProductName()) ? "" : data.getProductName()));
        // Missing parts drop out. Amount 2 with unit g gives x2g, and no amount with unit g gives
        // xg.
        holder.setText(R.id.innerRightTV, "x" + (TextUtils.isEmpty(data.getAmount()) ? "" : data.getAmount()) + (TextUtils.isEmpty(data.getUnit()) ? "" : data.getUnit()));
    }
}
