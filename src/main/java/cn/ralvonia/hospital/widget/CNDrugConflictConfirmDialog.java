/*
 * Abstract confirmation dialog that lists pairs of herbs clashing under the
 * eighteen-incompatibilities or nineteen-antagonisms rules. initViews sets the list's layout
 * manager, its adapter and the cancel label. showConflicts opens the dialog, picks the title
 * wording from a type code and passes the pairs to the adapter. Clicks go through onClick to the
 * subclass's onOk or the default onCancel, which dismisses, and are then tracked. setSingleButton
 * offers an OK-only, non-cancelable mode.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.CNDrug;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.hospital.adapter.DrugPairAdapter;

import java.util.ArrayList;

public abstract class CNDrugConflictConfirmDialog extends BaseDialog {

    /**
     * Type codes for showConflicts; any other value, such as 0, puts both rule names in the title.
     */
    public static final int TYPE_ANTAGONISM = 1; // 十八反
    public static final int TYPE_RESTRICTION = 2; // 十九畏

    private Context context;

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.drugListRV)
    public RecyclerView drugListRV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(R.id.line)
    public View line;

    private DrugPairAdapter drugPairAdapter;

    public CNDrugConflictConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Non-cancelable by default; setSingleButton(false) turns back-key and outside-touch
        // cancelling back on.
        setCancelable(false);

        // The cancel button is relabelled to ask the user to change herbs instead of a plain
        // cancel.
        cancelBT.setText("更改药材");

        drugListRV.setLayoutManager(new LinearLayoutManager(context));
        drugListRV.setHasFixedSize(true);

        int resId = cn.ralvonia.hospital.R.layout.item_cn_drug_conflict;
        // The adapter starts with null data and is filled by setData in showConflicts.
        drugPairAdapter = new DrugPairAdapter(context, resId, null);
        drugListRV.setAdapter(drugPairAdapter);
    }

    /**
     * true hides cancelBT and the divider and blocks cancelling, so OK is the only way out. It
     * needs the bound views.
     */
    public void setSingleButton(boolean isSoleButton) {
        cancelBT.setVisibility(isSoleButton ? View.GONE : View.VISIBLE);

        line.setVisibility(isSoleButton ? View.GONE : View.VISIBLE);

        setCancelable(!isSoleButton);
        setCanceledOnTouchOutside(!isSoleButton);
    }

    public abstract void onOk(Dialog dialog);

    public void onCancel(Dialog dialog) {
        dismiss();
    }

    /**
     * 根据配伍禁忌类型在标题中显示十八反、十九畏或两者
     */
    public void showConflicts(ArrayList<Pair<CNDrug, CNDrug>> drugPairs, int type) {
        // A null or empty list does nothing: the dialog is neither shown nor updated.
        if (drugPairs != null && !drugPairs.isEmpty()) {
            if (!isShowing()) {
                super.show();
            }

            // Type 1 gives 十八反 and type 2 gives 十九畏; any other type, for example 3, keeps this
            // combined label.
            String typeDesc = "十八反/十九畏";
            if (type == TYPE_ANTAGONISM) {
                typeDesc = "十八反";
            } else if (type == TYPE_RESTRICTION) {
                typeDesc = "十九畏";
            }

            String title = "以下药材存在" + typeDesc + "，" + "确认是否使用？";
            titleTV.setText(title);

            // More than five pairs fix the list at 100dp, converted to pixels for the screen
            // density, so six pairs scroll instead of stretching the dialog; five or fewer keep
            // the layout's own height. The cast requires the RecyclerView to have LinearLayout
            // parameters.
            if (drugPairs.size() > 5) {
                ViewGroup.LayoutParams lp = drugListRV.getLayoutParams();
                ((LinearLayout.LayoutParams) lp).height = DensityUtils.dip2px(context, 100.0F);
            }

            drugPairAdapter.setData(drugPairs);
        }
    }

    @OnClick({ R.id.cancelBT, R.id.okBT })
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBT: {
                onCancel(this);
                break;
            }
            case R.id.okBT: {
                onOk(this);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_cn_drug_conflict_confirm;
    }
}
