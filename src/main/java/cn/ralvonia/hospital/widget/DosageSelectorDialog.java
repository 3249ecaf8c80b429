package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PrescriptionDosageAdapter;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.ApiImpl;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * Bottom dialog that lists the dosages of one type (base entries, then the doctor's own) with a
 * trailing "自定义" entry. Tapping a dosage hands it to onSelect and closes; the trailing entry
 * opens CustomizeDosageActivity with getCustomizeMode() as request code, whose result the host
 * activity applies. In edit mode the doctor's own entries can be removed. A subclass fixes the
 * type and mode; the host overrides onSelect/onClear (or onSelected/onCleared).
 */
public abstract class DosageSelectorDialog extends BaseDialog {

    private final Activity activity;
    private final Dosage.Bean selected;
    private final DosageList dosageList;
    private PrescriptionDosageAdapter adapter;
    private TextView editTV;

    public DosageSelectorDialog(@NonNull Activity context, Dosage.Bean selected, DosageList list) {
        super(context);
        this.activity = context;
        this.selected = selected;
        this.dosageList = list;
    }

    public abstract Dosage.Type getDosageType();

    /**
     * Request code CustomizeDosageActivity is started with.
     */
    public abstract int getCustomizeMode();

    /**
     * A dosage was picked; by default handed on to onSelected.
     */
    public void onSelect(Dosage.Bean bean) {
        onSelected(bean);
    }

    public void onSelected(Dosage.Bean bean) {
    }

    /**
     * The selection was cleared; by default handed on to onCleared.
     */
    public void onClear() {
        onCleared();
    }

    public void onCleared() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dosage_selector;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView titleTV = findViewById(R.id.dosageTitleTV);
        titleTV.setText(titleOf(getDosageType()));
        editTV = findViewById(R.id.dosageEditTV);
        // Only the doctor's own entries can be removed, so edit mode is offered only when there are some.
        editTV.setVisibility(dosageList != null && dosageList.hasCustomizeDosage(getDosageType()) ? View.VISIBLE : View.GONE);
        editTV.setOnClickListener(v -> {
            adapter.switchEdit();
            editTV.setText(adapter.isEdit() ? "完成" : "编辑");
        });
        findViewById(R.id.dosageClearTV).setOnClickListener(v -> {
            onClear();
            dismiss();
        });

        adapter = new PrescriptionDosageAdapter(this, v -> removeCustomize((Integer) v.getTag()));
        List<Dosage.Bean> list = dosageList == null ? new java.util.ArrayList<>() : dosageList.makeUpList(getDosageType());
        adapter.setDatas(list, selected);
        adapter.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics()));
        GridView gridView = findViewById(R.id.dosageGV);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.isEdit()) {
                return;
            }
            if (position == adapter.getCount() - 1) {
                // The trailing entry opens CustomizeDosageActivity (named here, as its start() does,
                // so this dialog does not depend on that screen); the customised dosage comes back
                // in the host's onActivityResult under getCustomizeMode().
                Intent intent = new Intent();
                intent.setClassName(activity, "cn.ralvonia.hospital.activity.CustomizeDosageActivity");
                intent.putExtra("TYPE", getDosageType().getCode());
                activity.startActivityForResult(intent, getCustomizeMode());
                return;
            }
            onSelect(adapter.getItem(position));
            dismiss();
        });
    }

    /**
     * Removes one of the doctor's own dosages on the server, then from the list and the config.
     */
    private void removeCustomize(final int position) {
        final List<Dosage.Bean> datas = adapter.getDatas();
        if (datas == null || position < 0 || position >= datas.size() - 1) {
            return;
        }
        final Dosage.Bean bean = datas.get(position);
        HashMap<String, Object> param = new HashMap<>();
        param.put("bizType", getDosageType().getCode());
        param.put("baseId", bean.getId());
        ApiImpl.post(Action.REMOVE_DOSAGE_PRESCRIPTION, param, new ResponseListener() {
            @Override
            public void onError(ResponseException error, Object tag, Action action) {
                activity.runOnUiThread(() -> ToastUtil.showShort(getContext(), error.getMessage()));
            }

            @Override
            public void onSuccess(Object result, Object tag, Action action) {
                activity.runOnUiThread(() -> {
                    datas.remove(bean);
                    if (dosageList != null && dosageList.getDoctorConfig() != null) {
                        List<Dosage.CustomizeBean> own = dosageList.getDoctorConfig().get(getDosageType().getName());
                        if (own != null) {
                            own.remove(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    private static String titleOf(Dosage.Type type) {
        switch (type) {
            case FREQUENCY:
                return "服用频率";
            case UNIT:
                return "服用单位";
            case USAGE:
                return "服用方式";
            case USAGE_TIME:
                return "服用时间";
            case CHINESE_MEDICINE_USAGE:
                return "中药服用方式";
            case CHINESE_MEDICINE_USAGE_TIME:
                return "中药服用时间";
            default:
                return "";
        }
    }
}
