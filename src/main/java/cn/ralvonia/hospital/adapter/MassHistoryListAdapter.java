/*
 * Shows the history of mass messages sent to patients, one row per SendingHistory. For each row,
 * bindItem builds a patient-name summary and fills in the message text, the send time, an optional
 * education-material link and a horizontal strip of pictures. The picture strip has its own nested
 * MassHistoryPictureListAdapter. Taps on a picture come back through onItemClick and are handed on
 * to an OnPreviewPictureListener. Tapping resend returns the history id to MassHistoryActivity as
 * its result and closes that screen.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.MassHistoryActivity;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;
import cn.ralvonia.hospital.utils.CalendarUtils;
import cn.ralvonia.hospital.utils.SensorsDataUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter is also the item-click listener for every nested picture adapter, so picture taps
 * for all rows arrive at this one onItemClick.
 */
public class MassHistoryListAdapter extends CommonAdapter<SendingHistory> implements OnItemClickListener {
    /**
     * Cap on how many names appear in a row's summary; any more are cut and marked with a trailing
     * "...".
     */
    private static final int                          maxShownPatients = 5;
    /**
     * May stay null, in which case picture taps do nothing.
     */
    private              OnPreviewPictureListener previewListener;

    public MassHistoryListAdapter(Context context, List<SendingHistory> datas) {
        super(context, R.layout.item_mass_history_list, datas);
    }

    public void setPreviewPictureListener(OnPreviewPictureListener previewPictureListener) {
        previewListener = previewPictureListener;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, SendingHistory history, int position) {
        // isAll arrives as text and must be numeric when present; null or empty is treated as 0,
        // which means not all patients.
        String isAllStr = history.getIsAll();
        Integer isAll   = 0;
        if (!TextUtils.isEmpty(isAllStr)) {
            isAll = Integer.valueOf(isAllStr);
        }
        TextView namesTV = (TextView) viewHolder.getView(R.id.namesTV);
        List<SendPatientInfo> patients = new ArrayList<>();
        if (isAll == 1) {
            namesTV.setText("所有患者");
            patients.add(new SendPatientInfo("id", "所有患者"));
        } else {
            // The text is cleared first because rows are recycled, so a row with no patients must
            // not keep names from an earlier item.
            namesTV.setText("");
            if (history.getPatientList() != null) {
                // The names are copied into a new local list, so the sort below never reorders the
                // history's own patient list.
                patients.addAll(history.getPatientList());
            }

            if (patients.size() > 0) {
                boolean hasMorePatients = false;
                // The list is cut before it is sorted, so the first five in list order are chosen
                // and only those are ordered. For example, with seven patients the last two in the
                // list are dropped whatever their names.
                if (patients.size() > maxShownPatients) {
                    patients = patients.subList(0, maxShownPatients);
                    hasMorePatients = true;
                }

                if (patients.size() > 1) {
                    Collections.sort(patients, (p1, p2) -> comparePatients(p1, p2));
                }
                StringBuilder patientsStr = new StringBuilder();
                // Names are joined with a full-width "；". Only when the list was cut does the last
                // name get "..." appended. For example, B and A give "A；B", while six names give
                // five sorted names with "..." after the last one.
                if (hasMorePatients) {
                    for (int i = 0; i < patients.size(); i++) {
                        if (i == patients.size() - 1) {
                            patientsStr.append(patients.get(i).getPatientName() + "...");
                        } else {
                            patientsStr.append(patients.get(i).getPatientName() + "；");
                        }
                    }
                } else {
                    for (int i = 0; i < patients.size(); i++) {
                        if (i == patients.size() - 1) {
                            patientsStr.append(patients.get(i).getPatientName());
                        } else {
                            patientsStr.append(patients.get(i).getPatientName() + "；");
                        }
                    }
                }
                namesTV.setText(patientsStr.toString());
            }
        }

        viewHolder.setText(R.id.itemMsgContentET, history.getContent());
        viewHolder.setText(R.id.itemSendTimeTV, CalendarUtils.string2Long(history.getSendTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        //教育资料内容
        if (TextUtils.isEmpty(history.getEducationDataName())) {
            // Visibility is set in both branches because a recycled row may have been hidden or
            // shown for another item.
            viewHolder.setVisible(R.id.teachContentLL, false);
        } else {
            viewHolder.setVisible(R.id.teachContentLL, true);
        }
        viewHolder.setText(R.id.teachMaterialTV, history.getEducationDataName());
        viewHolder.setOnClickListener(R.id.teachMaterialTV, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Three analytics events (link, doctor id, article id) are recorded before the
                // article screen opens.
                SensorsDataUtils.appSendMessageHisA("articleurl_a", history.getEducationDataLink());
                SensorsDataUtils.appSendMessageHisA("doctorid_a", Session.getSession().getUserId());
                SensorsDataUtils.appSendMessageHisA("articleid", history.getEducationDataId());
                ArticleDetailWithoutWebViewActivity.start(mContext,
                                                                               history.getEducationDataId(),
                                                                               history.getEducationDataCode(),
                                                                               false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //图片内容
        ArrayList<String> pictureUrls = history.getPictureUrls();
        // getPictureUrls() is dereferenced here, so it must not return null. An empty list hides
        // the picture section.
        viewHolder.setVisible(R.id.pictureLL, pictureUrls.size() > 0);
        viewHolder.setText(R.id.pictureCountTV, String.format("共%d张", pictureUrls.size()));
        RecyclerView pictureRV = (RecyclerView) viewHolder.getView(R.id.pictureRV);
        // A recycled row already holds a picture adapter, which is given the new URLs instead of
        // being rebuilt. Only the first bind creates the adapter and the horizontal layout
        // manager.
        MassHistoryPictureListAdapter pictureListAdapter = (MassHistoryPictureListAdapter) pictureRV.getAdapter();
        // The outer row position is stored on the picture RecyclerView so that onItemClick can
        // tell which history a tapped picture belongs to. It is reset on every bind because
        // recycled views move between positions.
        pictureRV.setTag(position);
        if (pictureListAdapter == null) {
            pictureListAdapter = new MassHistoryPictureListAdapter(mContext, pictureUrls);
            pictureRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            pictureRV.setAdapter(pictureListAdapter);
        } else {
            pictureListAdapter.setDatas(pictureUrls);
        }
        pictureListAdapter.setOnItemClickListener(this);

        //再次发送
        viewHolder.setOnClickListener(R.id.resendTV, v -> resendHistory(history,v));
    }

    /**
     * Sends the history id back as the "sending_history_info" extra with RESULT_OK and finishes
     * the screen. mContext must be a MassHistoryActivity, or the cast fails.
     */
    @SensorsDataInstrumented
    private void resendHistory(SendingHistory history, View v) {
        SensorsDataUtils.appSendMessageHisA("sendagain_a", "再次发送");
        SensorsDataUtils.appSendMessageHisA("doctorid_a", Session.getSession().getUserId());
        SensorsDataUtils.appSendMessageHisA("articleid", history.getEducationDataId());
        Intent result = new Intent();
        result.putExtra("sending_history_info", history.getId());
        ((MassHistoryActivity) mContext).setResult(Activity.RESULT_OK, result);
        ((MassHistoryActivity) mContext).finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View rootView, View convertView, RecyclerView.ViewHolder holder, int position, Object o) {
        // Reads the row position that bindItem stored as the tag. The position parameter is the
        // picture's index within that row's list.
        int pos = (int) rootView.getTag();
        SendingHistory history = getDatas().get(pos);
        if (previewListener != null) {
            previewListener.onPreviewPicture(history.getPictureUrls(), position);
        }
    }

    /**
     * picUrls is the tapped row's full picture list, and startIndex is the index of the picture
     * that was tapped.
     */
    public interface OnPreviewPictureListener {
        void onPreviewPicture(ArrayList<String> picUrls, int startIndex);
    }

    /**
     * Puts entries with an empty name before named ones and orders the rest by plain String
     * comparison. For example, "", "Li", "Chen" sorts to "", "Chen", "Li".
     */
    private static int comparePatients(SendPatientInfo p1, SendPatientInfo p2) {
        if (TextUtils.isEmpty(p1.getPatientName())) {
            return -1;
        }
        if (TextUtils.isEmpty(p2.getPatientName())) {
            return 1;
        }
        return p1.getPatientName().compareTo(p2.getPatientName());
    }
}
