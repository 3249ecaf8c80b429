/*
 * Lists medical-aid history records. Each AidHistory becomes a row showing name, sex, age, accept
 * date and request text. A row tap is passed to the subclass through the abstract onItemClick.
 * setDatas replaces the rows in place, so the adapter never holds the caller's list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Abstract so that each screen supplies its own onItemClick handling for row taps.
 */
public abstract class MedicalAidAdapter extends CommonAdapter<AidHistory> {
    public MedicalAidAdapter(Context context, List<AidHistory> dataList) {
        this(context, R.layout.item_medical_aid, dataList);
    }

    /**
     * The public constructor fixes the layout and delegates here. mContext is then set directly
     * from the given context.
     */
    private MedicalAidAdapter(Context context, int layoutId, List<AidHistory> dataList) {
        super(context, layoutId, dataList);
        mContext = context;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, AidHistory aidHistory, int position) {
        // A null item leaves the row exactly as it was last bound.
        if (aidHistory != null) {
            if (!TextUtils.isEmpty(aidHistory.getPatientName())) {
                viewHolder.setText(R.id.tvName, aidHistory.getPatientName());
            }

            // Only 0 shows as female; any other value, including unset ones, shows as male.
            viewHolder.setText(R.id.tvSex, aidHistory.getSex() == 0 ? "女" : "男");
            viewHolder.setText(R.id.tvAge, aidHistory.getAge() + "岁");
            // The accept time is formatted with the shared YYYY_MM_DD2 pattern.
            viewHolder.setText(R.id.tvDate, DateUtils.formatDate(aidHistory.getAcceptTime(), DateUtils.YYYY_MM_DD2));

            if (!TextUtils.isEmpty(aidHistory.getAskCtx())) {
                // Empty request text is written as "" so that a recycled row does not keep the
                // previous item's text.
                viewHolder.setText(R.id.tvContent, aidHistory.getAskCtx());
            } else {
                viewHolder.setText(R.id.tvContent, "");
            }

            viewHolder.setOnClickListener(R.id.llItem, v -> clickHistory(aidHistory,v));
        }
    }

    @SensorsDataInstrumented
    private void clickHistory(AidHistory aidHistory, View v) {
        onItemClick(aidHistory);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setDatas(List<AidHistory> datas) {
        // A null list keeps the current rows but still refreshes them. A non-null list is copied
        // into mDatas, so later changes to the caller's list are not seen.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Called with the bound record each time its row is tapped.
     */
    public abstract void onItemClick(AidHistory aidHistory);
}
