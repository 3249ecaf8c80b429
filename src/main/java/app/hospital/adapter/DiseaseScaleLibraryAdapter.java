/*
 * Fills each row of the disease assessment scale library with the scale's title and a line giving
 * its question count and, when known, its time in minutes.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel;

import app.hospital.common.ValueUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * @description 疾病量表库适配器
 */
public class DiseaseScaleLibraryAdapter extends BaseRecyclerAdapter<MyDiseaseAssessScaleModel> {
    public DiseaseScaleLibraryAdapter(Context context, List<MyDiseaseAssessScaleModel> data) {
        super(context, R.layout.recycle_item_disease_scale_library, data);
    }

    @Override
    public void convert(RecyclerHolder holder, MyDiseaseAssessScaleModel item, int position) {

        holder.setText(R.id.scaleLibraryItemNameTV, item.getTitle());
        // With a cost time the line reads, for example, 题目数量：12     时间：15分钟. When the cost time is
        // null or empty, only the question count is shown.
        if (!TextUtils.isEmpty(item.getCostTime())) {
            String msg = "题目数量：" + item.getQuestionCount() + "     时间：" + ValueUtils.nullToEmpty(item.getCostTime()) + "分钟";
            holder.setText(R.id.diseaseScaleItemContentTV, msg);
        } else {
            String msg = "题目数量：" + item.getQuestionCount();
            holder.setText(R.id.diseaseScaleItemContentTV, msg);
        }
    }
}
