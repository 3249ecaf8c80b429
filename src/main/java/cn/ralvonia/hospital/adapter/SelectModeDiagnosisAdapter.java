/*
 * Lists common diagnoses and marks one selected diagnosis with a highlight color and a check icon.
 * The selection is kept in selectedDiagnosis and compared with equals on each bind. It can be set
 * by the constructor or by setSelectedDiagnosis, and it is taken automatically when setDatas
 * receives exactly one entry; getSelectedDiagnosis returns it.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectModeDiagnosisAdapter extends CommonAdapter<CommonDiagnosis> {

    private CommonDiagnosis selectedDiagnosis;

    public SelectModeDiagnosisAdapter(Context context, List<CommonDiagnosis> datas, CommonDiagnosis selectedDiagnosis) {
        super(context, R.layout.item_select_mode_diagnosis, datas);
        this.selectedDiagnosis = selectedDiagnosis;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, CommonDiagnosis data, int position) {

        TextView model = (TextView)viewHolder.getView(R.id.icdNameTV);
        ImageView iconIV = (ImageView) viewHolder.getView(R.id.selectIV);
        model.setText(data.getIcdName());

        // Both branches set the color and the icon visibility, so a recycled row doesn't keep an
        // earlier highlight.
        if (selectedDiagnosis != null && selectedDiagnosis.equals(data)) {
            model.setTextColor(mContext.getResources().getColor(R.color.color_5aa5ff));
            iconIV.setVisibility(View.VISIBLE);
        } else {
            model.setTextColor(mContext.getResources().getColor(R.color.color_1a1a1a));
            iconIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDatas(List<CommonDiagnosis> mDatas) {

        // A one-item list selects that item and replaces any earlier selection; a list of any
        // other size keeps the current selection, even if the new list does not contain it.
        if(mDatas != null && mDatas.size() == 1){
            selectedDiagnosis = mDatas.get(0);
        }
        super.setDatas(mDatas);

    }

    public void setSelectedDiagnosis(CommonDiagnosis selectedDiagnosis) {
        // Null is ignored, so this method cannot clear the selection, and in that case nothing is
        // redrawn.
        if(selectedDiagnosis == null){
            return;
        }
        this.selectedDiagnosis = selectedDiagnosis;
        notifyDataSetChanged();
    }

    public CommonDiagnosis getSelectedDiagnosis() {
        return selectedDiagnosis;
    }
}
