/*
 * Lists past consultations with a shortened patient name, end time and content preview. A row
 * click goes to the subclass through onHistoryClicked and is then recorded with the analytics
 * helper. replaceHistories and addHistories change the backing list in place and refresh the whole
 * list.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AidHistory;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PatientChatRecordAdapter extends BaseRecyclerAdapter<AidHistory> {

    private String defaultName;

    public PatientChatRecordAdapter(Context context, List<AidHistory> mList, String defaultName) {
        this(context, R.layout.recycle_item_chat_record, mList, defaultName);
    }

    private PatientChatRecordAdapter(Context context, int layoutId, List<AidHistory> mList, String defaultName) {
        super(context, layoutId, mList);
        this.context = context;
        this.defaultName = defaultName;
    }

    /**
     * A non-empty defaultName replaces every patient name. Names over 10 characters keep their
     * first 10 followed by "...", so a 12-character name shows 10 characters plus dots; an empty
     * result shows "--".
     */
    private String abbreviate(String patientName) {
        if (!TextUtils.isEmpty(defaultName)) {
            patientName = defaultName;
        }
        if (!TextUtils.isEmpty(patientName)) {
            if (patientName.length() > 10) {
                patientName = patientName.substring(0, 10) + "...";
            }
        } else {
            patientName = "--";
        }
        return patientName;
    }

    @SensorsDataInstrumented
    private void onItemClicked(AidHistory history, View view) {
        onHistoryClicked(history);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void convert(RecyclerHolder holder, final AidHistory item, int position) {
        if (item != null) {
            ((TextView) holder.getView(R.id.titleTV)).setText(abbreviate(item.getPatientName()));

            holder.setText(R.id.dateTV, DateUtils.format(item.getEndTime(), DateUtils.DEFAULT_FORMAT));
            // Ask type 2 always shows the fixed follow-up label, even when askCtx has text.
            if (item.getAskType() == 2) {
                holder.setText(com.ralvonia.x5.R.id.contentTV, "[回访]");
            } else if (!TextUtils.isEmpty(item.getAskCtx())) {
                holder.setText(com.ralvonia.x5.R.id.contentTV, item.getAskCtx());
            } else {
                holder.setText(com.ralvonia.x5.R.id.contentTV, "");
            }

            // The lambda captures this item, so a click reports the item bound at that time.
            holder.setOnClickListener(R.id.itemLL, view -> onItemClicked(item, view));
        }
    }

    /**
     * Null input keeps the current rows but still refreshes.
     */
    public void replaceHistories(List<AidHistory> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a refresh; a null backing list is created first.
     */
    public void addHistories(List<AidHistory> data) {
        if (data != null && data.size() > 0) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public abstract void onHistoryClicked(AidHistory history);
}
