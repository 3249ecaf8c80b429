/*
 * Drives the left-hand category list of a prescription screen. The list always starts with a
 * synthetic favorites category from createFavoritesCategory, followed by the categories passed in.
 * The favorites children depend on a hidden flag, a pharmacy status and the current user's
 * permission. updateCategories rebuilds the list in that order and can reset the selection to the
 * first entry, and convert highlights the row whose item is the selected object.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;

import app.clinic.UserSession;

import app.hospital.common.ValueUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方分类
 */
public class PrescriptionCategoryAdapter extends BaseRecyclerAdapter<Category> {

    public PrescriptionCategoryAdapter(Context context, List<Category> datas) {
        super(context, R.layout.item_prescription_left, datas);
        selectable = true;
    }

    @Override
    public List<Category> getDatas() {
        return mDatas;
    }

    /**
     * 我的收藏
     */
    public Category createFavoritesCategory(boolean processResidueHidden, int pharmacyStatus) {
        // A new Category is built on each call, so a previously selected favorites object never
        // matches the rebuilt one by reference.
        Category category = new Category();
        category.setCategoryName("我的收藏");
        List<Category> categories = new ArrayList<>();
        categories.add(new Category("",
                mContext.getString(R.string.myprescription_collection_pharmacy_cyy), null));

        // Example: hidden false and status 1 with the permission gives four children. Status 5
        // gives two, because the prescription entry is skipped and the last entry needs status 1.
        if (!processResidueHidden && pharmacyStatus != 5) {
            categories.add(new Category("",
                    mContext.getString(R.string.myprescription_collection_pharmacy_prescription), null));
        }
        categories.add(new Category("", mContext.getString(R.string.myprescription_collection_pharmacy_mytj), null));

        if (pharmacyStatus == 1 && UserSession.getInstance().hasCnPrescriptionPermission()) {
            categories.add(new Category("", mContext.getString(R.string.myprescription_collection_pharmacy_cn_prescription), null));
        }

        category.setCategories(categories);
        return category;
    }

    @Override
    public void convert(RecyclerHolder holder, Category category, final int position) {

        View view = holder.getConvertView();
        // The icon is hidden first because rows are recycled; only row 0, the favorites entry,
        // turns it back on.
        holder.getView(R.id.leftPrescriptionIV).setVisibility(View.GONE);

        //我的收藏为顶部项
        if (position == 0) {
            holder.getView(R.id.leftPrescriptionIV).setVisibility(View.VISIBLE);
        }

        // Reference comparison against selectedItem decides the selected text colour and
        // background.
        if (selectedItem == mDatas.get(position)) {
            holder.setTextColorRes(R.id.leftPrescriptionTV, com.ralvonia.x5.R.color.font_blue02);
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.font_gray3));
        } else {
            holder.setTextColorRes(R.id.leftPrescriptionTV, R.color.color_1a);
            view.setBackgroundColor(ContextCompat.getColor(mContext, com.ralvonia.ui.R.color.white));
        }

        holder.setText(R.id.leftPrescriptionTV, ValueUtils.trimSafe(category.getCategoryName()));
    }

    public void resetCategories(List<Category> categories, int status) {
        // Always selects the favorites entry and passes false for the hidden flag, so the
        // prescription favorites entry is included unless status is 5.
        updateCategories(true, false, categories, status);
    }
    public void updateCategories(boolean isSelect, boolean processResidueState, List<Category> categories, int status) {
        mDatas.clear();
        // Favorites is inserted before the other categories so it stays at position 0, which
        // convert relies on for its icon.
        mDatas.add(0, createFavoritesCategory(processResidueState, status));
        mDatas.addAll(categories);

        // When isSelect is false, selectedItem is left as it was. After the rebuild it matches a
        // row only if that same object was passed back in categories; otherwise nothing is
        // highlighted.
        if (isSelect) {
            selectedItem = mDatas.get(0);
        }

        notifyDataSetChanged();
    }
}
