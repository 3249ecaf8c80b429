/*
 * Feeds common diagnoses to a FlowLayout as tags. Each tag is a freshly inflated view showing
 * getIcdName.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

public class CommonDiagnosticAdapter extends TagAdapter<CommonDiagnosis> {

    private List<CommonDiagnosis> diagnoses;

    private Context context;

    public CommonDiagnosticAdapter(Context context, List<CommonDiagnosis> diagnoses) {
        super(diagnoses);
        this.diagnoses = diagnoses;
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, CommonDiagnosis diagnosis) {
        // Inflating with a null root and attachToRoot false means layout parameters on the tag
        // layout's root are not applied; the FlowLayout parent passed in is not used.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_medical_records_tag, null, false);
        ((TextView) itemView.findViewById(R.id.tagTV)).setText(diagnosis.getIcdName());
        return itemView;
    }

    /**
     * Returns the same list that was passed to the constructor.
     */
    public List<CommonDiagnosis> getData() {
        return diagnoses;
    }
}
