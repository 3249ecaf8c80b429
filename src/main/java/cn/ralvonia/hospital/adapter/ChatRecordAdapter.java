/*
 * Lists past consultation records; subclasses decide what a tap does through onItemClick. Each row
 * shows the patient name through ConversationGlideCache keyed by patient id, the end date, and
 * either a fixed label or the ask text. Names pass through abbreviateName both for the placeholder
 * and for the value the cache fetches. setPullDownDatas replaces the rows and addPullDownDatas
 * appends a page.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.utils.ConversationGlideCache;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatRecordAdapter extends CommonAdapter<AidHistory> {

    public ChatRecordAdapter(Context context, List<AidHistory> datas) {
        this(context, R.layout.recycle_item_chat_record, datas);
    }

    private ChatRecordAdapter(Context context, int layoutId, List<AidHistory> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }

    @Override
    protected void bindItem(ViewHolder holder, AidHistory data, int position) {
        if (data != null) {
            String name = data.getPatientName();
            final TextView nameTV = holder.getView(R.id.nameTV);

            // The abbreviated record name shows while loading and on error; the fetch callback
            // later overwrites it with the abbreviated name the cache returns.
            ConversationGlideCache
                    .get()
                    .load(data.getPatientId())
                    .placeholder(abbreviateName(data.getPatientName()))
                    .error(abbreviateName(data.getPatientName()))
                    .bind(nameTV)
                    .fetch(member -> {
                        setNameText(nameTV, member);
                    });

            // The end time is formatted with the DateUtils.YYYY_MM_DD pattern.
            holder.setText(R.id.dateTV, DateUtils.formatDate(data.getEndTime(), DateUtils.YYYY_MM_DD));

            // Records with ask type 2 show a fixed bracketed label instead of their ask text.
            if (data.getAskType() == 2) {
                holder.setText(R.id.contentTV, "[回访]");
            } else {
                if (!TextUtils.isEmpty(data.getAskCtx())) {
                    holder.setText(R.id.contentTV, data.getAskCtx());
                } else {
                    holder.setText(R.id.contentTV, "");
                }
            }

            holder.setOnClickListener(R.id.itemLL, view -> {
                handleItemClick(data, view);
            });
        }
    }

    private void setNameText(TextView textView, String name) {
        textView.setText(abbreviateName(name));
    }

    @SensorsDataInstrumented
    private void handleItemClick(AidHistory data, View view) {
        // The subclass callback runs before the click is reported to the Sensors Data tracker.
        onItemClick(data);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Names over 10 characters keep their first 10 and gain an ellipsis, so a 12-character name
     * shows 10 characters plus "..."; a null or empty name gives "--".
     */
    private String abbreviateName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10) {
                return name.substring(0, 10) + "...";
            } else {
                return name;
            }
        } else {
            return "--";
        }
    }

    public abstract void onItemClick(AidHistory data);

    public void setPullDownDatas(List<AidHistory> datas) {
        // A null list keeps the current rows but still triggers a redraw.
        if (datas != null) {
            this.mDatas.clear();
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addPullDownDatas(List<AidHistory> datas) {
        // Null or empty pages are ignored without a redraw; the list is created on first use.
        if (datas != null && datas.size() > 0) {
            if (this.mDatas == null) {
                this.mDatas = new ArrayList<>();
            }
            this.mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
