/*
 * Shows common diagnoses as tags in a flow layout. Each item gets a newly inflated tag view whose
 * text is the item's getIcdName value.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.taglayout.FlowLayout;

import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.List;

public class CommonDiagnosisTagAdapter extends FlowLayoutBaseAdapter<CommonDiagnosis> {
    private final Context context;
    /**
     * Holds the same list reference that was handed to super, so getDiagnoses returns the caller's
     * list, not a copy.
     */
    private List<CommonDiagnosis> diagnoses;

    public CommonDiagnosisTagAdapter(Context context, List<CommonDiagnosis> datas) {
        super(datas);
        this.diagnoses = datas;
        this.context = context;
    }

    public List<CommonDiagnosis> getDiagnoses() {
        return diagnoses;
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonDiagnosis datas) {
        // The layout is inflated with a null parent, so layout_ attributes on its root are
        // ignored. A new view is built on every call.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_medical_records_tag, null, false);
        TextView text = view.findViewById(R.id.tagTV);
        text.setText(datas.getIcdName());
        return view;
    }
}
