/*
 * Binds a fixed set of local collection categories, showing each name with an icon taken from app
 * resources. The icon is chosen by comparing the category name with four localized strings, so the
 * mapping depends on the current locale's text rather than on any id in Category.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionRightLocalAdapter extends CommonAdapter<Category> {

    public PrescriptionRightLocalAdapter(Context context, ArrayList<Category> datas) {
        super(context, R.layout.item_prescription_local_right, datas);
    }

    @Override
    public void setDatas(List<Category> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ViewHolder holder, final Category data, int position) {
        holder.setText(R.id.symptomNameTV, data.getCategoryName());
        ImageView picNameIV = (ImageView) holder.getView(R.id.picNameIV);
        // Stays 0 when the name matches none of the four strings, and that 0 is then passed to
        // Glide as the resource to load.
        int resourceId = 0;
        // Calling equals on the resource string keeps a null category name from throwing; a null
        // name simply matches nothing.
        if (context.getString(R.string.myprescription_collection_pharmacy_cyy).equals(data.getCategoryName())) {
            resourceId = R.mipmap.img_pharmacy_cyy;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_prescription).equals(data.getCategoryName())) {
            resourceId = R.mipmap.img_pharmacy_rescription;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_cn_prescription).equals(data.getCategoryName())) {
            resourceId = R.mipmap.img_pharmacy_cn_prescription;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_mytj).equals(data.getCategoryName())) {
            resourceId = R.mipmap.img_pharmacy_mytj;
        }
        Glide.with(context).load(resourceId).into(picNameIV);
    }
}
