/*
 * Backs an expandable list of patient groups whose children are patients, each with a consultation
 * fee and a check state. A patient can appear in several groups, so checking a patient or a whole
 * group spreads the check to every entry with the same patient id and recomputes each group's
 * "all" flag. After each change the whole list is redrawn and the registered listener is notified.
 * State lives in the PatientGrouping and GroupPatientInfo objects themselves, which callers read
 * back through getmDatas.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;
import com.jk.imlib.utils.GlideCircleTransform;
import cn.ralvonia.hospital.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashSet;
import java.util.List;

/**
 * Description：个人主页-设置咨询费用适配器
 * Project：hospital
 */
public class PersonalConsultingFeeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<PatientGrouping> patientGroups;
    /**
     * This is called after every check change; it is set through setOnStateChangeListener.
     */
    private OnConsultFeeStateChangeListener stateChangeListener;

    public void setOnStateChangeListener(OnConsultFeeStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public PersonalConsultingFeeAdapter(Context context, List<PatientGrouping> patientGroups) {
        this.context = context;
        this.patientGroups = patientGroups;
    }

    /**
     * This returns the live list that holds the check states, not a copy.
     */
    public List<PatientGrouping> getmDatas() {
        return patientGroups;
    }

    /**
     * The current list is cleared and refilled in place, so the list passed to the constructor is
     * changed. A null argument keeps the old contents but still refreshes.
     */
    public void setPersonalConsultFeeDatas(List<PatientGrouping> datas) {
        if (datas != null) {
            patientGroups.clear();
            patientGroups.addAll(datas);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return patientGroups == null ? 0 : patientGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group and child lookups assume each group's child list is non-null.
        return patientGroups == null ? 0 : patientGroups.get(groupPosition).getPatientGroupRelVoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return patientGroups == null ? null : patientGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return patientGroups == null ? null : patientGroups.get(groupPosition).getPatientGroupRelVoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, for groups and for children within a group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new row is inflated on every call rather than reusing convertView, so the listeners
        // below belong to this group only.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_patient_parent, parent, false);

        PatientGrouping patientGroup = patientGroups.get(groupPosition);
        CheckBox groupCheckCB = view.findViewById(R.id.groupCheckCB);
        ImageView arrowIV = view.findViewById(R.id.arrowIV);
        TextView groupNameTV = view.findViewById(R.id.groupNameTV);
        TextView groupNumTV = view.findViewById(R.id.groupNumTV);
        groupNameTV.setText(patientGroup.getGroupName());
        // The count shown comes from the group's own count field, not from the size of its child
        // list.
        groupNumTV.setText("(" + patientGroup.getGroupCount() + ")");

        if (isExpanded) {
            arrowIV.setImageResource(R.mipmap.arrow_down);
        } else {
            arrowIV.setImageResource(R.mipmap.arrow_right);
        }

        // The initial state is set before the listener is attached, so drawing a row never
        // triggers the cascade below.
        groupCheckCB.setChecked(patientGroup.isAll());

        // Checking or unchecking a group first marks all its patients and collects their ids, then
        // looks in every other group. For example, if patient P is in groups A and B, checking A
        // also checks P in B, and B becomes "all" only if its other entries were already checked.
        groupCheckCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            groupCheckCB.setChecked(isChecked);

            patientGroup.setAll(isChecked);

            List<GroupPatientInfo> patientGroupRelVoList = patientGroup.getPatientGroupRelVoList();
            HashSet<String> idSet = new HashSet<>();
            if (patientGroupRelVoList != null) {
                for (GroupPatientInfo info : patientGroupRelVoList) {
                    if (info == null) {
                        continue;
                    }
                    // Null entries and entries without an id are skipped, so they keep their old
                    // state and are not spread to other groups.
                    if (TextUtils.isEmpty(info.getPatientId())) {
                        continue;
                    }
                    info.setChecked(isChecked);
                    idSet.add(info.getPatientId());
                }
            }

            // 循环所有分组
            for (int i = 0; i < patientGroups.size(); i++) {
                if (patientGroups.get(i) == null) {
                    continue;
                }
                if (groupPosition == i) {
                    // This group's own flag was already set from the box itself.
                    continue;
                }
                // 获取其他分组下的所有分组下的所有患者信息
                List<GroupPatientInfo> patientGroupRelVoList1 = patientGroups.get(i).getPatientGroupRelVoList();
                if (patientGroupRelVoList1 == null || patientGroupRelVoList1.size() <= 0) {
                    continue;
                }
                // 循环计数
                int checkedCount = 0;
                for (int j = 0; j < patientGroupRelVoList1.size(); j++) {
                    if (patientGroupRelVoList1.get(j) == null) {
                        continue;
                    }
                    // 判断当前患者时候是下相同的
                    if (idSet.contains(StringUtils.returnNoNullString(patientGroupRelVoList1.get(j).getPatientId()))) {
                        patientGroupRelVoList1.get(j).setChecked(isChecked);
                    }
                    if (patientGroupRelVoList1.get(j).isChecked()) {
                        checkedCount++;
                    }
                }
                // A group is "all" only when the checked count equals the list size, so a group
                // holding a null entry can never become "all".
                patientGroups.get(i).setAll(checkedCount == patientGroupRelVoList1.size());
            }

            // A full refresh redraws the other groups' checkboxes, which the loop changed only in
            // the model.
            notifyDataSetChanged();
            stateChangeListener.onConsultFeeStateChange();

            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_patient_child, parent, false);

        // The child's data is read once, and the row's click closure keeps this object.
        GroupPatientInfo patientInfo = patientGroups.get(groupPosition).getPatientGroupRelVoList().get(childPosition);

        LinearLayout rootLL = view.findViewById(R.id.rootLL);
        CheckBox childCheckCB = view.findViewById(R.id.childCheckCB);
        TextView feeMoneyTV = view.findViewById(R.id.feeMoneyTV);
        ImageView patientAvatarIV = view.findViewById(R.id.patientAvatarIV);
        TextView patientNoteTV = view.findViewById(R.id.patientNoteTV);

        // The note is shown when present; otherwise the patient's name is shown.
        if (!TextUtils.isEmpty(patientInfo.getPatientNote())) {
            patientNoteTV.setText(patientInfo.getPatientNote());
        } else {
            patientNoteTV.setText(patientInfo.getPatientName());
        }
        feeMoneyTV.setVisibility(View.VISIBLE);
        // The fee goes through StringUtils.formatStringMoneyDivision100 before it is wrapped in
        // the "咨询费…元" label.
        feeMoneyTV.setText("咨询费" + StringUtils.formatStringMoneyDivision100(patientInfo.getAskFee()) + "元");

        childCheckCB.setChecked(patientInfo.isChecked());

        // 头像设置
        if (!TextUtils.isEmpty(patientInfo.getHeadUrl())) {
            Glide.with(context)
                    .load(patientInfo.getHeadUrl())
                    .bitmapTransform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.im_default_patient_head)
                    .error(R.mipmap.im_default_patient_head)
                    .dontAnimate()
                    .into(patientAvatarIV);
        } else {
            patientAvatarIV.setImageResource(R.mipmap.im_default_patient_head);
        }

        // A tap anywhere on the row toggles the state taken from the model, not from the checkbox,
        // so the two cannot drift apart.
        rootLL.setOnClickListener(v -> {

            // 设置当前患者的选中状态
            boolean checked = !patientInfo.isChecked();
            childCheckCB.setChecked(checked);
            patientInfo.setChecked(checked);

            String patientId = patientInfo.getPatientId();

            // 循环 分组
            for (PatientGrouping groupInfo : patientGroups) {
                if (groupInfo.getPatientGroupRelVoList() == null || groupInfo.getPatientGroupRelVoList().size() == 0) {
                    continue;
                }

                // 循环 分组下的患者
                for (GroupPatientInfo info : groupInfo.getPatientGroupRelVoList()) {
                    // 判断 当前分组下是否存在相同的 'patientId'
                    if (TextUtils.equals(patientId, info.getPatientId())) {
                        info.setChecked(checked);
                    }
                }

                // 判断当前分组状态
                boolean isAll = false;
                for (GroupPatientInfo info : groupInfo.getPatientGroupRelVoList()) {
                    if (info.isChecked()) {
                        isAll = true;
                        continue;
                    }
                    isAll = false;
                    break;
                }
                groupInfo.setAll(isAll);
            }

            notifyDataSetChanged();
            stateChangeListener.onConsultFeeStateChange();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that their row clicks are handled.
        return true;
    }

    /**
     * This is the callback the adapter fires after every group or patient check change.
     */
    public interface OnConsultFeeStateChangeListener {
        void onConsultFeeStateChange();
    }
}
