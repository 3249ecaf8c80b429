/*
 * Binds assessment scales to rows showing the title and a summary with the question count, plus
 * the time in minutes when it is present. Rows with status 2 swap the summary for a status label
 * and grey out the title. removeItem deletes one entry and rebinds the whole list.
 */
package app.hospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel;

import app.hospital.common.ValueUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class MyDiseaseScaleAdapter extends BaseRecyclerAdapter<MyDiseaseAssessScaleModel> {

    public MyDiseaseScaleAdapter(Context context, List<MyDiseaseAssessScaleModel> list) {
        super(context, R.layout.recycle_item_mydisease_assess_scale, list);
    }

    @Override
    public void convert(RecyclerHolder receptionRoomHolder, MyDiseaseAssessScaleModel entity, int position) {
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        if(entity == null){
            return;
        }
        receptionRoomHolder.setText(R.id.scaleItemNameTV, entity.getTitle());
        // The minutes part is added only when costTime is non-empty. For example, 10 questions
        // with "15" gives 题目数量：10     时间：15分钟.
        if(!TextUtils.isEmpty(entity.getCostTime())){
            receptionRoomHolder.setText(R.id.scaleItemContentTV, "题目数量：" + entity.getQuestionCount() + "     时间：" + ValueUtils.nullToEmpty(entity.getCostTime()) + "分钟");

        }else {
            receptionRoomHolder.setText(R.id.scaleItemContentTV, "题目数量：" + entity.getQuestionCount());

        }
        // Visibility and title color are both set on every bind so a recycled row does not keep
        // another entry's state.
        receptionRoomHolder.setVisible(R.id.scaleItemstatusTV,entity.getStatus() == 2);
        receptionRoomHolder.setVisible(R.id.scaleItemContentTV,entity.getStatus() != 2);
        if(entity.getStatus() == 2){
            receptionRoomHolder.setTextColor(R.id.scaleItemNameTV, Color.parseColor("#cccccc"));
        }else {
            receptionRoomHolder.setTextColor(R.id.scaleItemNameTV, Color.parseColor("#1a1a1a"));
        }
    }


    /**
     * position must be a valid index into data.
     */
    public void removeItem(int position){
        data.remove(position);
        notifyDataSetChanged();
    }

}
