/*
 * Lists diagnosis search results by their ICD name and lets callers replace the whole list or
 * append a page of results, refreshing the view each time.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description：处方-诊断搜索关键字-适配器
 */
public class PrescriSearchKeywordAdapter extends CommonAdapter<CommonDiagnosis> {
    public PrescriSearchKeywordAdapter(Context context, List<CommonDiagnosis> keywords) {
        super(context, R.layout.item_prescription_search_keyword, keywords);
    }

    /**
     * This constructor lets callers supply a different row layout, which must still contain
     * keywordsTV.
     */
    public PrescriSearchKeywordAdapter(Context context, int layoutId, List<CommonDiagnosis> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonDiagnosis item, int position) {
        holder.setText(R.id.keywordsTV, item.getIcdName());
    }

    @Override
    public void setDatas(List<CommonDiagnosis> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appending a page skips the refresh entirely when given null.
     */
    public void addData(List<CommonDiagnosis> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
