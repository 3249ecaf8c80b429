/*
 * Feeds the left column of the prescription screen, with a "我的收藏" group always inserted at index 0
 * ahead of the given categories. setDatas rebuilds mDatas and can select the first item. bindItem
 * highlights the row whose object is identical to selectedItem and shows the icon only on row 0.
 * addLocalCollection builds the group's sub-entries from the flag and the source code.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.Category;
import cn.ralvonia.hospital.utils.StringUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方界面左侧标签adapter
 */
public class PrescriptionLeftAdapter extends CommonAdapter<Category> {

    public PrescriptionLeftAdapter(Context context, List<Category> datas) {
        super(context, R.layout.item_prescription_left, datas);
        selectable = true;
    }

    /**
     * 设置adapter内容
     *
     * @param categoryList 数据
     * @param source       处方来源
     */
    public void setDatas(List<Category> categoryList, int source) {
        // Defaults are to select the favourites group and not to drop the collected-prescription
        // entry because of the flag, though source 5 still drops it.
        setDatas(true, false, categoryList, source);
    }

    /**
     * 设置adapter内容
     *
     * @param isSelectFirst 是否选中第一项
     * @param isShowCollect 为true时不显示收藏处方条目
     * @param categoryList  数据
     * @param source        处方来源
     */
    public void setDatas(boolean isSelectFirst, boolean isShowCollect, List<Category> categoryList, int source) {
        // mDatas is refilled in place; addAll copies the element references, so later changes to
        // categoryList itself do not reach the adapter.
        mDatas.clear();
        mDatas.add(0, addLocalCollection(isShowCollect, source));
        mDatas.addAll(categoryList);
        if(isSelectFirst)
            selectedItem = mDatas.get(0);
        notifyDataSetChanged();
    }

    /**
     * 返回包含收藏夹在内的全部数据
     */
    @Override
    public List<Category> getDatas() {
        return mDatas;
    }

    @Override
    protected void bindItem(ViewHolder holder, Category bean, int position) {
        View convertView = holder.getConvertView();

        // The icon is hidden first and then shown again for row 0, because a recycled holder may
        // still have it visible from another position.
        holder.getView(R.id.leftPrescriptionIV).setVisibility(View.GONE);
        if (position == 0) {
            holder.getView(R.id.leftPrescriptionIV).setVisibility(View.VISIBLE);
        }

        // This is an identity comparison, so the selection follows the object instance, not equal
        // content.
        if (selectedItem == mDatas.get(position)) {
            holder.setTextColorRes(R.id.leftPrescriptionTV, R.color.font_blue02);
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.font_gray3));
        } else {
            holder.setTextColorRes(R.id.leftPrescriptionTV, R.color.color_1a);
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.setText(R.id.leftPrescriptionTV, StringUtils.trimStr(bean.getCategoryName()));
    }

    /**
     * 创建本地收藏夹
     */
    public Category addLocalCollection(boolean isShowCollect, int source) {
        Category collect = new Category();
        collect.setCategoryName("我的收藏");
        List<Category> list = new ArrayList<>();
        list.add(new Category("", context.getString(R.string.myprescription_collection_pharmacy_cyy), null));
        // If isShowCollect is true or source is 5, this entry is left out. For example, false with
        // source 1 and isPrescriptionCn gives four entries (cyy, prescription, mytj, cn), while
        // source 5 gives two (cyy, mytj).
        if (!isShowCollect && source != 5) {//来源为5时隐藏收藏处方
            list.add(new Category("", context.getString(R.string.myprescription_collection_pharmacy_prescription), null));
        }
        list.add(new Category("", context.getString(R.string.myprescription_collection_pharmacy_mytj), null));
        if (source == 1 && Session.getSession().isPrescriptionCn()) {
            list.add(new Category("", context.getString(R.string.myprescription_collection_pharmacy_cn_prescription), null));
        }
        collect.setCategories(list);
        return collect;
    }
}
