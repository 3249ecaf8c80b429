/*
 * Binds consultation-history records into the rows of a recycler list and leaves the response to a
 * tapped row to subclasses. The public constructor fixes the row layout and setData replaces the
 * rows in place. convert fills one row and wires its tap. onItemClicked passes the record to
 * onAidSelected and then reports the tap to the analytics helper.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AidHistory;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Desc: 会诊历史提供
 */
public abstract class AidHistoryAdapter extends BaseRecyclerAdapter<AidHistory> {
    public AidHistoryAdapter(Context context, List<AidHistory> data) {
        this(context, R.layout.item_medical_aid, data);
    }

    private AidHistoryAdapter(Context context, int layoutId, List<AidHistory> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    public void setData(List<AidHistory> data) {
        // A null list keeps the current rows, but notifyDataSetChanged still runs, so the list
        // redraws either way.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, final AidHistory info, int position) {

        // A null record sets nothing, so the row keeps whatever its recycled holder showed last.
        if (info != null) {

            // 患者姓名
            String name = info.getPatientName();
            if (!TextUtils.isEmpty(name)) {
                holder.setText(R.id.tvName, name);
            } else {
                holder.setText(R.id.tvName, "");
            }
            // 性别
            holder.setText(R.id.tvSex, info.getSex() == 0 ? "女" : "男");
            // 年龄
            String age = info.getAge() + "岁";
            // The line above shows sex 0 as 女 and every other value as 男. Age is the number
            // followed by 岁, so 35 gives 35岁.
            holder.setText(R.id.tvAge, age);
            // 时间
            holder.setText(R.id.tvDate, DateUtils.format(info.getAcceptTime(),
                    DateUtils.TIME_PATTERN));

            // 内容
            String content = info.getAskCtx();
            if (!TextUtils.isEmpty(content)) {

                holder.setText(R.id.tvContent, content);
            } else {
                holder.setText(R.id.tvContent, "");
            }

            // The lambda captures the record bound in this call, and each rebind replaces it with
            // a listener for the new record.
            holder.setOnClickListener(R.id.llItem, v -> onItemClicked(info, v));

        }
    }

    @SensorsDataInstrumented
    private void onItemClicked(AidHistory info, View v) {
        onAidSelected(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called once for each tap on a row's llItem view, before the tap is tracked.
     */
    public abstract void onAidSelected(AidHistory info);
}
