/*
 * Binds each Product to an item_add_apply_drug row that shows its product name and its packing
 * text after the "规格：" prefix.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class AddDrugDialogAdapter extends CommonAdapter<Product> {
    public AddDrugDialogAdapter(Context context, List<Product> data) {
        super(context, R.layout.item_add_apply_drug, data);
    }

    @Override
    protected void convert(ViewHolder holder, Product product, int position) {
        holder.setText(R.id.drugNameTV,product.getProductName());
        holder.setText(R.id.formatTV,"规格："+product.getPacking());



    }
}
