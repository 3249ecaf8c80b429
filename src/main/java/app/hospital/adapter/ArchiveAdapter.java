/*
 * Binds patient archive rows for a RecyclerView: name, sex, age and city text, a mask over the
 * selected row, and a measurement-data button for VIP doctors. Whether the current user is a VIP
 * doctor is read once, in the constructor, from the remote AppConfig. The selection index lives in
 * the adapter, and setSelectedPosition redraws every row so the mask moves to the new row. Tapping
 * the button reads the remote police config at click time and opens a hybrid web page for that
 * record.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PoliceConstant;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.web.jsbridge.BridgeComponentImpl;
import app.clinic.request.api.AppConfig;
import app.clinic.request.api.ConfigConstantApi;
import app.clinic.UserSession;
import app.hospital.common.ValueUtils;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.base.core.context.AppContextHolder;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.HashSet;
import java.util.List;

public class ArchiveAdapter extends BaseRecyclerAdapter<PatientRecord>
{
    /**
     * True when the remote VIP doctor id set contains the current user id. It stays false if the
     * set is null, and it is not re-read after construction.
     */
    private boolean vip;

    /**
     * Index of the highlighted row. It starts at 0, so the first row shows the mask before any
     * selection is made.
     */
    private int selectedPosition = 0;

    public ArchiveAdapter(Context context, List<PatientRecord> patientRecordList)
    {
        super(context, R.layout.item_archive, patientRecordList);
        HashSet<String> hashSet = RemoteConstantFactory.getInstance().get(AppConfig.class).getVipDoctorIds();
        if (hashSet != null)
        {
            vip = hashSet.contains(UserSession.getInstance().getUserId());
        }
    }

    @Override
    public void convert(RecyclerHolder holder, PatientRecord record, int position)
    {
        holder.setText(R.id.archiveNameTV, record.getName());

        // Sex code "1" shows 男 and "2" shows 女. Anything else, null included, writes an empty
        // string so a reused holder keeps no old value.
        if ("1".equals(record.getSex()))
        {
            holder.setText(R.id.sexArchiveTV, "男");
        }
        else if ("2".equals(record.getSex()))
        {
            holder.setText(R.id.sexArchiveTV, "女");
        }
        else
        {
            holder.setText(R.id.sexArchiveTV, "");
        }
        holder.setText(R.id.ageArchiveTV, record.getAgeView());
        holder.setText(R.id.cityArchiveTV, ValueUtils.nullToEmpty(record.getCityName()));
        // The city view is hidden, not just left blank, when the city name is null or empty.
        holder.setVisible(R.id.cityArchiveTV, !TextUtils.isEmpty(record.getCityName()));

        if (selectedPosition == position)
        {
            holder.setVisible(R.id.selectMaskView, true);
        }
        else
        {
            holder.setVisible(R.id.selectMaskView, false);
        }

        // The button appears only when the user is a VIP doctor and the record's VIP code is "2".
        holder.setVisible(R.id.measurementDataTV, vip && TextUtils.equals(record.getVipCode(), "2"));
        holder.setOnClickListener(R.id.measurementDataTV, view ->
        {
            PoliceConstant policeConstant = RemoteConstantFactory.getInstance().get(ConfigConstantApi.class).getPoliceConstant();
            // The config value is prefixed with "https:", so it is expected without a scheme, in
            // the form "//host/path". With no config or an empty value nothing opens, but the
            // click is still tracked.
            if (policeConstant != null && !TextUtils.isEmpty(policeConstant.getMeasureDataList()))
            {
                BridgeComponentImpl.setPatientRecord(record);
                PolicemanHybridWebViewActivity.startWithUrl(
                        AppContextHolder.getContext(),
                        "https:" + policeConstant.getMeasureDataList());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // notifyDataSetChanged rebinds all rows, which clears the mask on the old row and draws it
        // on the new one.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
