/*
 * Shows sections of information a patient uploaded, choosing one of three row delegates by each
 * item's name. An item named "用药和处方" shows prescription images, and one named "检查检验" shows a
 * vital-sign summary and check images. Every other item shows its name and content text. The three
 * isForViewType tests exclude each other and together cover every name, so each item matches
 * exactly one delegate; image rows use a horizontal list backed by UploadedInspectAdapter, and
 * empty sections show "暂无数据".
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.model.PatientUploadedPartialInformation;

import com.ralvonia.x5.R;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class PatientUploadedInfoAdapter extends MultiItemAdapter<PatientUploadedPartialInformation>
{
    public PatientUploadedInfoAdapter(Context context, List<PatientUploadedPartialInformation> list)
    {
        super(context, list);

        // Default delegate, used for any item whose name matches neither of the two image section
        // names.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>()
        {
            @Override
            public void convert(RecyclerHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position)
            {
                holder.setText(R.id.nameTV, patientUploadedPartialInformation.getName());
                // Null or empty content shows the placeholder instead of a blank.
                if (TextUtils.isEmpty(patientUploadedPartialInformation.getContent()))
                {
                    holder.setText(R.id.contentTV, "暂无数据");
                }
                else
                {
                    holder.setText(R.id.contentTV, patientUploadedPartialInformation.getContent());
                }
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation patientUploadedPartialInformation, int position)
            {
                return !TextUtils.equals(mData.get(position).getName(), "用药和处方") && !TextUtils.equals(mData.get(position).getName(), "检查检验");
            }

            @Override
            public int getItemViewLayoutId()
            {
                return cn.ralvonia.hospital.R.layout.recycle_item_patient_uploaded_info;
            }
        });

        // Prescription delegate, matched by the exact name "用药和处方". Its title is written as a
        // fixed string rather than read from the item.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>()
        {
            @Override
            public void convert(RecyclerHolder holder, PatientUploadedPartialInformation info, int position)
            {
                holder.setText(cn.ralvonia.hospital.R.id.inspectionTV, "用药和处方");
                TextView contentTV = (TextView) holder.getView(R.id.contentTV);
                RecyclerView inspectRV = (RecyclerView) holder.getView(cn.ralvonia.hospital.R.id.inspectRV);
                List<String> imageUrlList = info.getPrescriptionImages();
                // With no images, the placeholder text is shown and the image list hidden.
                // Otherwise it is the reverse, and a new horizontal adapter is set for this item's
                // URLs.
                if (imageUrlList == null || imageUrlList.isEmpty())
                {
                    contentTV.setVisibility(View.VISIBLE);
                    inspectRV.setVisibility(View.GONE);
                    contentTV.setText("暂无数据");
                }
                else
                {
                    contentTV.setText("");
                    contentTV.setVisibility(View.GONE);
                    inspectRV.setVisibility(View.VISIBLE);
                    // UploadedInspectAdapter receives the RecyclerView it will be attached to,
                    // along with the URLs.
                    UploadedInspectAdapter adapter = new UploadedInspectAdapter(
                            mContext,
                            imageUrlList,
                            inspectRV);
                    inspectRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    inspectRV.setAdapter(adapter);
                }
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation patientUploadedPartialInformation, int position)
            {
                return TextUtils.equals(mData.get(position).getName(), "用药和处方");
            }

            @Override
            public int getItemViewLayoutId()
            {
                return cn.ralvonia.hospital.R.layout.recycle_item_patient_inspect;
            }
        });

        // Inspection delegate, matched by "检查检验". It uses the same layout as the prescription row
        // but also shows a vital-sign summary.
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>()
        {
            @Override
            public void convert(RecyclerHolder holder, PatientUploadedPartialInformation info, int position)
            {
                holder.setText(cn.ralvonia.hospital.R.id.inspectionTV, "检查检验");
                TextView contentTV = (TextView) holder.getView(R.id.contentTV);
                RecyclerView inspectRV = (RecyclerView) holder.getView(cn.ralvonia.hospital.R.id.inspectRV);
                List<String> imageUrlList = info.getCheckImages();

                String vitalSummary = buildVitalSummary(info);

                // The placeholder appears only when both the images and the summary are missing.
                // Otherwise the text and the image list are each shown or hidden on their own, so
                // a row can show either one or both.
                if ((imageUrlList == null || imageUrlList.isEmpty()) && TextUtils.isEmpty(vitalSummary))
                {
                    contentTV.setVisibility(View.VISIBLE);
                    inspectRV.setVisibility(View.GONE);
                    contentTV.setText("暂无数据");
                }
                else
                {
                    if (!TextUtils.isEmpty(vitalSummary))
                    {
                        contentTV.setVisibility(View.VISIBLE);
                        contentTV.setText(vitalSummary);
                    }
                    else
                    {
                        contentTV.setVisibility(View.GONE);
                        contentTV.setText("");
                    }

                    // Each branch sets visibility explicitly, because a reused holder may carry
                    // the opposite state.
                    if (imageUrlList != null && !imageUrlList.isEmpty())
                    {
                        inspectRV.setVisibility(View.VISIBLE);
                        UploadedInspectAdapter adapter = new UploadedInspectAdapter(
                                mContext,
                                imageUrlList,
                                inspectRV);
                        inspectRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                        inspectRV.setAdapter(adapter);
                    }
                    else
                    {
                        inspectRV.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation patientUploadedPartialInformation, int position)
            {
                return TextUtils.equals(mData.get(position).getName(), "检查检验");
            }

            @Override
            public int getItemViewLayoutId()
            {
                return cn.ralvonia.hospital.R.layout.recycle_item_patient_inspect;
            }
        });
    }

    /**
     * Joins each non-empty vital with its label and unit, every segment ending in a full-width
     * comma, then removes the last comma. Temperature "36.5" and heart rate "80" give
     * "体温：36.5℃，心率：80次/分". With no values it returns an empty string, which the caller treats as
     * no summary.
     */
    private String buildVitalSummary(PatientUploadedPartialInformation info)
    {
        StringBuilder vitalSummary = new StringBuilder();
        if (!TextUtils.isEmpty(info.getTemperature()))
        {
            vitalSummary.append("体温：" + info.getTemperature() + "℃，");
        }
        if (!TextUtils.isEmpty(info.getHeartRate()))
        {
            vitalSummary.append("心率：" + info.getHeartRate() + "次/分，");
        }
        if (!TextUtils.isEmpty(info.getHighPressure()))
        {
            vitalSummary.append("收缩压：" + info.getHighPressure() + "mmhg，");
        }
        if (!TextUtils.isEmpty(info.getLowPressure()))
        {
            vitalSummary.append("舒张压：" + info.getLowPressure() + "mmhg，");
        }
        if (!TextUtils.isEmpty(info.getOtherCheck()))
        {
            vitalSummary.append("其他检查：" + info.getOtherCheck() + "，");
        }
        String result = vitalSummary.toString();
        if (TextUtils.isEmpty(result))
        {
            return "";
        }
        // Every segment ends in the single character "，", so dropping one character removes only
        // the trailing separator.
        result = result.substring(0, result.length() - 1);
        return result;
    }
}
