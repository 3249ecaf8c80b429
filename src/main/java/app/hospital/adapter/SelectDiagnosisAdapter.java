/*
 * Lists diagnoses and puts a tick and highlight colour on the one held in selected, matched by
 * equals. The selection comes from the constructor, from setSelected, or from setData when the new
 * list has exactly one entry.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class SelectDiagnosisAdapter extends BaseRecyclerAdapter<CommonDiagnosis> {

    private CommonDiagnosis selected;

    public SelectDiagnosisAdapter(Context mContext,
                                  List<CommonDiagnosis> mList, CommonDiagnosis selected) {
        super(mContext, R.layout.item_select_mode_diagnosis, mList);
        this.selected = selected;
    }

    @Override
    public void setData(List<CommonDiagnosis> newData) {
        // A single-entry list makes that entry the selection; otherwise the old selection is kept
        // even if it is no longer in the list.
        if (newData != null && newData.size() == 1) {
            this.selected = newData.get(0);
        }
        super.setData(newData);
    }

    @Override
    public void convert(RecyclerHolder holder, final CommonDiagnosis til, int position) {
        TextView diagnosisTV = (TextView) holder.getView(com.ralvonia.audiocall.R.id.diagnosisTV);
        ImageView selectIV = (ImageView) holder.getView(R.id.selectIV);
        String icdName = til.getIcdName();

        diagnosisTV.setText(icdName);
        if (selected != null && selected.equals(til)) {
            diagnosisTV.setTextColor(context.getResources().getColor(R.color.color_5aa5ff));
            selectIV.setVisibility(View.VISIBLE);
        } else {
            diagnosisTV.setTextColor(context.getResources().getColor(R.color.color_1a1a1a));
            selectIV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current selection, which is null if none was given.
     */
    public CommonDiagnosis getSelected() {
        return selected;
    }

    /**
     * Null is ignored, so this cannot clear the selection; a non-null value redraws every row.
     */
    public void setSelected(CommonDiagnosis selected) {
        if (selected == null) {
            return;
        }
        this.selected = selected;
        notifyDataSetChanged();
    }
}
