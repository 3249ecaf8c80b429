/*
 * Binds each Product to a row built from item_add_apply_drug. The row shows the product name and,
 * after the 规格： label, the packing text; nothing else is handled here.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class AddDrugAdapter extends BaseRecyclerAdapter<Product> {

    public AddDrugAdapter(Context context, List<Product> list
    ) {
        super(context, R.layout.item_add_apply_drug, list);
    }

    @Override
    public void convert(RecyclerHolder recyclerHolder, Product entity, int i) {
        recyclerHolder.setText(R.id.drugNameTV, entity.getProductName());
        recyclerHolder.setText(R.id.formatTV,"规格：" + entity.getPacking());
    }
}
