/*
 * Shows a patient's uploaded information as a RecyclerView list in which each item picks one of
 * three row layouts by its name. Items named "用药和处方" show prescription images. Items named "检查检验"
 * show a vital-signs summary plus check images. Every other item shows its name and text content.
 * The three type tests exclude each other and together cover every name, so each item matches
 * exactly one delegate. Image rows hand their URL lists to PatientUploadedInspectAdapter, which is
 * shown in a horizontal nested list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientUploadedPartialInformation;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description：患者上报资料
 */
public class PatientUploadedInformationDetailsAdapter extends MultiItemTypeAdapter<PatientUploadedPartialInformation> {

    public PatientUploadedInformationDetailsAdapter(Context context, List<PatientUploadedPartialInformation> list) {
        super(context, list);
        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_uploaded_info;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                // This is the plain text row: any name other than the two image sections lands
                // here, including a null name, since TextUtils.equals(null, ...) is false.
                return !TextUtils.equals(datas.get(position).getName(), "用药和处方")
                        && !TextUtils.equals(datas.get(position).getName(), "检查检验");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                holder.setText(R.id.nameTV, patientUploadedPartialInformation.getName());
                // Null or empty content shows the "暂无数据" placeholder instead of a blank field.
                if (TextUtils.isEmpty(patientUploadedPartialInformation.getContent())) {
                    holder.setText(R.id.contentTV, "暂无数据");
                } else {
                    holder.setText(R.id.contentTV, patientUploadedPartialInformation.getContent());
                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_inspect;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                return TextUtils.equals(datas.get(position).getName(), "用药和处方");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                // The header is fixed text rather than the item's name, though the name already
                // matched this exact string.
                holder.setText(R.id.inspectionTV, "用药和处方");
                TextView contentTV = holder.getView(R.id.contentTV);
                RecyclerView inspectRV = holder.getView(R.id.inspectRV);
                List<String> prescriptionImages = patientUploadedPartialInformation.getPrescriptionImages();

                // With no images, the placeholder is shown and the nested list hidden, and
                // returning early skips building an adapter for nothing.
                if (prescriptionImages == null || prescriptionImages.isEmpty()) {
                    contentTV.setVisibility(View.VISIBLE);
                    inspectRV.setVisibility(View.GONE);
                    contentTV.setText("暂无数据");
                    return;
                }

                //隐藏暂无数据的TV，显示RV
                contentTV.setText("");
                // Both views get their visibility set on every bind because RecyclerView reuses
                // row views, and a row last bound to an empty item would otherwise keep the
                // placeholder shown.
                contentTV.setVisibility(View.GONE);
                inspectRV.setVisibility(View.VISIBLE);

                // A new nested adapter is built on each bind, and inspectRV is passed in so that
                // image previews can anchor to this list.
                PatientUploadedInspectAdapter uploadedInspectAdapter =
                        new PatientUploadedInspectAdapter(context, prescriptionImages, inspectRV);
                inspectRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                inspectRV.setAdapter(uploadedInspectAdapter);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<PatientUploadedPartialInformation>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recycle_item_patient_inspect;
            }

            @Override
            public boolean isForViewType(PatientUploadedPartialInformation item, int position) {
                return TextUtils.equals(datas.get(position).getName(), "检查检验");
            }

            @Override
            public void convert(ViewHolder holder, PatientUploadedPartialInformation patientUploadedPartialInformation, int position) {
                holder.setText(R.id.inspectionTV, "检查检验");
                TextView contentTV = holder.getView(R.id.contentTV);
                RecyclerView inspectRV = holder.getView(R.id.inspectRV);

                // The summary is built before the emptiness test because the placeholder depends
                // on both the summary and the images.
                List<String> checkImages = patientUploadedPartialInformation.getCheckImages();
                //检查检验内容可能包含上传的图片和填写的其他检查，二者都为空显示暂无数据，否则至少显示一项
                String vitalSignsSummary = buildVitalSignsSummary(patientUploadedPartialInformation);
                // The placeholder shows only when there are no images and no summary; for example,
                // a temperature with no images shows the summary and hides the list.
                if ((checkImages == null || checkImages.isEmpty())
                        && TextUtils.isEmpty(vitalSignsSummary)) {
                    contentTV.setVisibility(View.VISIBLE);
                    inspectRV.setVisibility(View.GONE);
                    contentTV.setText("暂无数据");
                    return;
                }

                // The same contentTV holds either the summary or nothing; it is hidden when only
                // images exist.
                if (!TextUtils.isEmpty(vitalSignsSummary)) {
                    contentTV.setVisibility(View.VISIBLE);
                    contentTV.setText(vitalSignsSummary);
                } else {
                    contentTV.setVisibility(View.GONE);
                    contentTV.setText("");
                }

                // The image list is shown independently of the summary, so both can appear
                // together.
                if (checkImages != null && !checkImages.isEmpty()) {
                    inspectRV.setVisibility(View.VISIBLE);
                    //检查检验之图片列表
                    PatientUploadedInspectAdapter uploadedInspectAdapter =
                            new PatientUploadedInspectAdapter(context, checkImages, inspectRV);
                    inspectRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    inspectRV.setAdapter(uploadedInspectAdapter);
                } else {
                    inspectRV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 构建体温/心率/血压/其他检查的摘要信息，仅展示有值的字段，多项间以逗号分隔，末尾不带逗号
     */
    private String buildVitalSignsSummary(PatientUploadedPartialInformation uploadedInfo) {
        // Each non-empty field is appended with its label, its unit and a trailing full-width
        // comma. For example, temperature "36.5" and heart rate "80" build "体温：36.5℃，心率：80次/分，",
        // and the last character is then cut off.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(uploadedInfo.getTemperature())) {
            sb.append("体温：").append(uploadedInfo.getTemperature()).append("℃，");
        }
        if (!TextUtils.isEmpty(uploadedInfo.getHeartRate())) {
            sb.append("心率：").append(uploadedInfo.getHeartRate()).append("次/分，");
        }
        if (!TextUtils.isEmpty(uploadedInfo.getHighPressure())) {
            sb.append("收缩压：").append(uploadedInfo.getHighPressure()).append("mmhg，");
        }
        if (!TextUtils.isEmpty(uploadedInfo.getLowPressure())) {
            sb.append("舒张压：").append(uploadedInfo.getLowPressure()).append("mmhg，");
        }
        if (!TextUtils.isEmpty(uploadedInfo.getOtherCheck())) {
            sb.append("其他检查：").append(uploadedInfo.getOtherCheck()).append("，");
        }
        String result = sb.toString();
        // With no field set, this returns early, which also keeps substring from being called with
        // an end index of -1, which would throw.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // 去除最后一项末尾多余的逗号
        return result.substring(0, result.length() - 1);
    }
}
