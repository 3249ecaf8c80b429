/*
 * Shows local prescription categories as a name with a fixed picture. convert compares the
 * category name against four string resources and picks the matching mipmap. replaceData swaps the
 * whole list and refreshes.
 */
package app.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;

import lib.common.image.ImageLoader;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

//处方中心--本地分类adapter
public class LocalPrescriptionAdapter extends BaseRecyclerAdapter<Category> {

    public LocalPrescriptionAdapter(Context context, ArrayList<Category> categories) {
        super(context, R.layout.item_prescription_local_right, categories);
    }

    /**
     * Clears and then adds everything, so the argument must be non-null; addAll throws on null.
     */
    @Override
    public void replaceData(List<Category> categories) {
        this.dataList.clear();
        this.dataList.addAll(categories);
        notifyDataChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, Category category, int i) {
        holder.setText(R.id.symptomNameTV, category.getCategoryName());
        ImageView groupImageView = (ImageView) holder.getView(R.id.picNameIV);
        // Stays 0 when no name matches, and that 0 is passed to loadResource unchanged.
        int pictureId = 0;
        // Matching is exact against the current locale's strings: a category named exactly like
        // the cyy string gets img_pharmacy_cyy, and any other spelling falls through.
        if (context.getString(R.string.myprescription_collection_pharmacy_cyy).equals(category.getCategoryName())) {
            pictureId = R.mipmap.img_pharmacy_cyy;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_prescription).equals(category.getCategoryName())) {
            pictureId = R.mipmap.img_pharmacy_rescription;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_cn_prescription).equals(category.getCategoryName())) {
            pictureId = R.mipmap.img_pharmacy_cn_prescription;
        } else if (context.getString(R.string.myprescription_collection_pharmacy_mytj).equals(category.getCategoryName())) {
            pictureId = R.mipmap.img_pharmacy_mytj;
        }
        ImageLoader.with(context).loadResource(pictureId).into(groupImageView);
    }
}
