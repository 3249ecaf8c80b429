/*
 * Binds one drug per row: a numbered name on the left and the quantity on the right, with empty or
 * null fields replaced by empty text.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugVosInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class UseMedicinalListInnerAdapter extends CommonAdapter<DrugVosInfo> {
    public UseMedicinalListInnerAdapter(Context context, List<DrugVosInfo> datas) {
        super(context, R.layout.recycle_item_use_medicinal_list_inner, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, DrugVosInfo drugVosJson, int position) {
        if (drugVosJson == null) {
            return;
        }

        holder.setText(R.id.innerLeftTV, (position + 1) + "、" + (TextUtils.isEmpty(drugVosJson.getProductName()) ? "" : drugVosJson.getProductName()));
        // Amount and unit follow an x, e.g. 2 and 盒 give x2盒; if both are empty, only x is shown.
        holder.setText(R.id.innerRightTV, "x" + (TextUtils.isEmpty(drugVosJson.getAmount()) ? "" : drugVosJson.getAmount()) + (TextUtils.isEmpty(drugVosJson.getUnit()) ? "" : drugVosJson.getUnit()));

    }

}
