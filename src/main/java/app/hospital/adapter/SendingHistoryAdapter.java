/*
 * Renders group-message history entries: recipients, content, send time, an optional teaching
 * article, pictures, and an audit-state block with a resend or re-edit action. convert builds each
 * row and nests a horizontal MassHistoryPicAdapter whose RecyclerView is tagged with the row
 * index. This adapter registers itself as the nested adapter's click listener. onItemClick reads
 * the tag back to find the entry, then hands its picture URLs to the PictureClickListener.
 * Resending either returns the history id as an activity result or opens a new group message,
 * depending on fromMassHistory.
 */
package app.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.MassHistoryActivity;
import cn.ralvonia.hospital.activity.NewGroupActivity;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.UserSession;

import app.hospital.common.DateUtils;
import app.hospital.common.EventTracker;
import app.hospital.common.ValueUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群发-历史记录适配器
 */

public class SendingHistoryAdapter extends BaseRecyclerAdapter<SendingHistory> implements OnItemClickListener {

    /**
     * Cap on recipient names shown in a row; past it the list is cut and ends with an ellipsis.
     */
    private static final int MAX_SHOWN_NAMES = 5;
    private SendingHistoryAdapter.PictureClickListener listener;
    /**
     * Chooses the resend path: true sets a result for the calling screen, false launches a new
     * group-message screen with the entry.
     */
    private boolean fromMassHistory;


    public SendingHistoryAdapter(Context context, List<SendingHistory> datas, boolean isFromMassHistory) {
        super(context, R.layout.item_mass_history_list, datas);
        fromMassHistory = isFromMassHistory;
    }

    @Override
    public void convert(final RecyclerHolder holder, final SendingHistory sendingHistory, int position) {
        String isAll = sendingHistory.getIsAll();
        // An empty or null isAll is treated as 0, a send to chosen patients; a non-numeric value
        // makes Integer.valueOf throw.
        Integer iisAll = 0;
        if (!TextUtils.isEmpty(isAll)) {
            iisAll = Integer.valueOf(isAll);
        }
        TextView tvNames = ((TextView) holder.getView(R.id.namesTV));
        List<SendPatientInfo> names = new ArrayList<>();
        // A send to everyone shows one fixed label instead of names.
        if (iisAll == 1) {
            tvNames.setText("所有患者");
            SendPatientInfo patientInfo = new SendPatientInfo("id", "所有患者");
            names.add(patientInfo);
        } else {
            // Cleared first so a recycled row shows nothing when the patient list is empty.
            tvNames.setText("");
            if (sendingHistory.getPatientList() != null) {
                names.addAll(sendingHistory.getPatientList());
            }

            if (names.size() > 0) {
                boolean shouldAddEtc = false;
                // Truncation happens before sorting, so only the first five patients in the
                // entry's order are sorted and shown. subList is a view of the local copy, not of
                // the entry's own list.
                if (names.size() > MAX_SHOWN_NAMES) {
                    names = names.subList(0, MAX_SHOWN_NAMES);
                    shouldAddEtc = true;
                }

                //排序，中文排在tail
                if (names.size() > 1) {
                    // Empty names sort first. The rest use String.compareTo, which orders by
                    // UTF-16 code units, so Latin names come before Chinese ones.
                    Collections.sort(names, (o1, o2) -> {
                        if (TextUtils.isEmpty(o1.getPatientName()))
                            return -1;
                        if (TextUtils.isEmpty(o2.getPatientName()))
                            return 1;
                        return o1.getPatientName().compareTo(o2.getPatientName());
                    });
                }

                StringBuilder nameStr = new StringBuilder();
                // Names are joined with a full-width semicolon, and when more than five exist the
                // last shown name ends with "..." instead. Example: patients A to G give
                // "A；B；C；D；E...".
                if (shouldAddEtc) {
                    for (int index = 0; index < names.size(); index++) {
                        if (index == names.size() - 1) {
                            nameStr.append(names.get(index).getPatientName() + "...");
                        } else {
                            nameStr.append(names.get(index).getPatientName() + "；");
                        }
                    }
                } else {
                    for (int index = 0; index < names.size(); index++) {
                        if (index == names.size() - 1) {
                            nameStr.append(names.get(index).getPatientName());
                        } else {
                            nameStr.append(names.get(index).getPatientName() + "；");
                        }
                    }
                }
                tvNames.setText(nameStr.toString());

            }
        }


        holder.setText(R.id.itemMsgContentET, sendingHistory.getContent());
        // Formats the creation time to the minute with a new SimpleDateFormat on each bind.
        holder.setText(R.id.itemSendTimeTV, DateUtils.formatTimestamp(sendingHistory.getCreateTime(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // The teaching-material block appears only when the entry has an article name.
        if (TextUtils.isEmpty(sendingHistory.getEducationDataName())) {
            holder.setVisible(R.id.teachContentLL, false);
        } else {
            holder.setVisible(R.id.teachContentLL, true);
        }


        // Status 0 is pending: only the banner shows, in its unselected look, with no reason line
        // and no resend button.
        if (sendingHistory.getAuditStatus() == 0) {  //群发审核中
            holder.setVisible(R.id.auditStatusRL, true);
            holder.setVisible(R.id.auditStatusDescTV, false);
            holder.setVisible(R.id.resendRL, false);
            holder.getView(R.id.auditStatusRL).setSelected(false);
            holder.getView(R.id.auditStatusTitleTV).setSelected(false);

            holder.setText(R.id.auditStatusTitleTV, mContext.getString(R.string.group_send_auditing));
        } else if (sendingHistory.getAuditStatus() == 2) {  //群发审核不通过
            holder.setVisible(R.id.auditStatusRL, true);
            holder.setVisible(R.id.resendRL, true);
            holder.setVisible(R.id.auditStatusDescTV, true);
            holder.getView(R.id.auditStatusRL).setSelected(true);
            holder.getView(R.id.auditStatusTitleTV).setSelected(true);

            holder.setText(R.id.auditStatusTitleTV, mContext.getString(R.string.group_send_audit_reject));
            holder.setText(R.id.resendTV, mContext.getString(R.string.group_send_reEdit));
            holder.setText(R.id.auditStatusDescTV, "原因：" + ValueUtils.nullToEmpty(sendingHistory.getRefuseReason()));
        } else {
            holder.setVisible(R.id.resendRL, true);
            holder.setVisible(R.id.auditStatusRL, false);
            holder.setText(R.id.resendTV, mContext.getString(R.string.group_send_resend));
        }


        holder.setText(R.id.teachMaterialTV, sendingHistory.getEducationDataName());

        holder.setOnClickListener(R.id.teachMaterialTV, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //跳转文章详情页
                EventTracker.trackSendMessageHistory("articleurl_a", sendingHistory.getEducationDataLink());
                // Three tracking events are sent before the article screen opens with the entry's
                // id and code.
                EventTracker.trackSendMessageHistory("doctorid_a", UserSession.getInstance().getDoctorId());
                EventTracker.trackSendMessageHistory("articleid", sendingHistory.getEducationDataId());
                ArticleDetailWithoutWebViewActivity.start(mContext, sendingHistory.getEducationDataId(),
                        sendingHistory.getEducationDataCode(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //初始化照片
        ArrayList<String> pictureUrls = sendingHistory.getPictureUrls();
        boolean display = false;
        int picCount = pictureUrls.size();
        if (picCount > 0) {
            display = true;
        }

        // The picture area is hidden when there are no URLs, though the count text is still set.
        holder.setVisible(R.id.pictureLL, display);
        holder.setText(R.id.pictureCountTV, String.format("共%d张", picCount));
        RecyclerView pictureRV = (RecyclerView) holder.getView(R.id.pictureRV);

        // The nested adapter and its horizontal layout manager are created only once per
        // RecyclerView. Later binds of a recycled row just swap its data with setDatas.
        MassHistoryPicAdapter picAdapter = (MassHistoryPicAdapter) pictureRV.getAdapter();
        // Stores the row index on the nested RecyclerView; onItemClick reads it back to find which
        // history entry was tapped.
        pictureRV.setTag(position);
        if (picAdapter == null) {
            picAdapter = new MassHistoryPicAdapter(mContext, pictureUrls);
            pictureRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            pictureRV.setAdapter(picAdapter);
        } else {
            picAdapter.setDatas(pictureUrls);
        }
        // Set again on every bind, so this outer adapter receives taps on any thumbnail.
        picAdapter.setOnItemClickListener(this);

        holder.setOnClickListener(R.id.resendTV, v -> resendHistory(sendingHistory, v));
    }

    @SensorsDataInstrumented
    private void resendHistory(SendingHistory sendingHistory, View view) {
        EventTracker.trackSendMessageHistory("sendagain_a", "再次发送");
        EventTracker.trackSendMessageHistory("doctorid_a", UserSession.getInstance().getDoctorId());
        EventTracker.trackSendMessageHistory("articleid", sendingHistory.getEducationDataId());
        Intent intent = new Intent();
        intent.putExtra("sending_history_info", sendingHistory.getId());
        // The result path returns only the history id under this key; the other path hands the
        // whole entry to the new screen. mContext is finished afterwards in both cases.
        if (fromMassHistory) {
            ((MassHistoryActivity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            NewGroupActivity.launchWithHistory(mContext, sendingHistory);
        }
        ((MassHistoryActivity) mContext).finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(SendingHistoryAdapter.PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View itemView, View listItemView, RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // The tag is the row index set in convert, so itemView must be the nested picture
        // RecyclerView; position is the thumbnail's index within that row.
        int listPosition = (int) itemView.getTag();
        SendingHistory sendingHistory = getDatas().get(listPosition);
        // Without a listener the tap is ignored.
        if (listener != null) {
            listener.onPictureClick(sendingHistory.getPictureUrls(), position);
        }
    }

    /**
     * Receives the tapped entry's full URL list and the index of the thumbnail that was tapped.
     */
    public interface PictureClickListener {

        void onPictureClick(ArrayList<String> urls, int position);

    }

}
