/*
 * Binds diagnosis entries to rows that show the ICD name and, for two disease type codes, a
 * coloured tag. setData replaces the rows and appendData adds to them.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Description 诊断列表适配器
 */

public class DiagnosisAdapter extends BaseRecyclerAdapter<CommonDiagnosis> {

    public DiagnosisAdapter(final Context context, final List<CommonDiagnosis> datas) {
        super(context, R.layout.item_prescription_search_keyword, datas);
    }

    public DiagnosisAdapter(Context context, int layoutId, List<CommonDiagnosis> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setData(List<CommonDiagnosis> datas) {
        // A null list keeps the current rows but still redraws.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, a null list does nothing here, not even a redraw.
     */
    public void appendData(List<CommonDiagnosis> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(final RecyclerHolder viewHolder, final CommonDiagnosis data,
                        final int position) {
        viewHolder.setText(R.id.keywordsTV, data.getIcdName());
        String diseaseType = data.getDiseaseType();
        if (!TextUtils.isEmpty(diseaseType)) {
            // The type code is trimmed before matching, so " 02" is handled like "02". Code "03"
            // shows the 大病 (major illness) tag and "02" the 慢病 (chronic illness) tag, each with
            // its own background. Any other code hides the tag.
            switch (diseaseType.trim()) {
                case "03":
                    viewHolder.setVisible(R.id.tagTV, true);
                    viewHolder.setText(R.id.tagTV, "大病");
                    viewHolder.setBackgroundRes(R.id.tagTV, R.drawable.shape_c2b1ff_radius_10dp);
                    break;
                case "02":
                    viewHolder.setVisible(R.id.tagTV, true);
                    viewHolder.setText(R.id.tagTV, "慢病");
                    viewHolder.setBackgroundRes(R.id.tagTV, R.drawable.shape_8eccff_radius_10dp);
                    break;
                default:
                    // The tag is hidden explicitly in every other case, because a reused row may
                    // still show the tag of an earlier item.
                    viewHolder.setVisible(R.id.tagTV, false);
                    break;
            }
        } else {
            viewHolder.setVisible(R.id.tagTV, false);
        }
    }
}
