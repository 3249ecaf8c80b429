/*
 * Shows patient groups as an expandable list whose children are patients with their consulting
 * fee, and lets the user tick whole groups or single patients. One patient can appear in several
 * groups, so each selection change is carried by patient id across all groups. Each group's
 * all-selected flag is then recomputed, the list is redrawn and the SelectionListener is told.
 * Selection state lives on the model objects themselves, in GroupPatientInfo's checked flag and
 * PatientGrouping's all flag, so callers read the result through getGroups. Both click handlers
 * call the listener, so setListener must be called before any tap.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hospital.common.ValueUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description 分组列表
 */

public class ConsultingFeePatientGroupAdapter extends BaseExpandableListAdapter {
    /**
     * Backing list. setGroups copies into this list rather than replacing it, so the list given to
     * the constructor is the one that gets mutated.
     */
    private List<PatientGrouping> groups;
    private Context context;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public ConsultingFeePatientGroupAdapter(Context context, List<PatientGrouping> groups) {
        this.context = context;
        this.groups = groups;
    }

    public List<PatientGrouping> getGroups() {
        return groups;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the new groups into the existing list. Passing the same list object skips the copy,
     * because clearing it first would also empty the source. A null list only triggers a redraw.
     */
    public void setGroups(List<PatientGrouping> groups) {
        if (groups != null && groups != this.groups) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (groups == null ? 0 : groups.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (groups == null ? 0 : groups.get(groupPosition).getPatientGroupRelVoList().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groups == null ? null : groups.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (groups == null ? null : groups.get(groupPosition).getPatientGroupRelVoList().get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        // A fresh view is inflated on every call and convertView is not reused. Listeners set
        // below therefore stay on the view of this group only.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_patient_parent, parent, false);
        PatientGrouping group = groups.get(groupPosition);

        CheckBox groupPatientCheck = convertView.findViewById(R.id.groupCheckCB);
        ImageView arrowIV = convertView.findViewById(R.id.arrowIV);
        TextView groupNameTV = convertView.findViewById(R.id.groupNameTV);
        TextView groupNumTV = convertView.findViewById(R.id.groupNumTV);

        groupNameTV.setText(group.getGroupName());
        // The number shown comes from the model's groupCount, not from the size of the patient
        // list.
        groupNumTV.setText("(" + group.getGroupCount() + ")");
        if (isExpanded) {
            arrowIV.setImageResource(R.mipmap.arrow_down);
        } else {
            arrowIV.setImageResource(R.mipmap.arrow_right);
        }
        // The checked state is set before the listener is attached, so this first setChecked does
        // not trigger onGroupCheckChanged.
        groupPatientCheck.setChecked(group.isAll());
        groupPatientCheck.setOnCheckedChangeListener(((buttonView, isChecked) ->
                onGroupCheckChanged(groupPatientCheck, group, groupPosition, buttonView, isChecked)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_patient_child, parent, false);

        GroupPatientInfo info = groups.get(groupPosition)
                .getPatientGroupRelVoList().get(childPosition);

        LinearLayout rootLL = convertView.findViewById(R.id.rootLL);
        CheckBox checkChild = convertView.findViewById(R.id.childCheckCB);
        TextView feeMoneyTV = convertView.findViewById(R.id.feeMoneyTV);
        ImageView patientAvatarIV = convertView.findViewById(R.id.patientAvatarIV);
        TextView patientNoteTV = convertView.findViewById(R.id.patientNoteTV);

        // Shows the patient's note when it has one, otherwise the patient's name.
        if (!TextUtils.isEmpty(info.getPatientNote())) {
            patientNoteTV.setText(info.getPatientNote());
        } else {
            patientNoteTV.setText(info.getPatientName());
        }
        feeMoneyTV.setVisibility(View.VISIBLE);
        // The fee from getAskFee is in fen and is converted by ValueUtils.parseFenToYuan before it
        // goes into the label.
        feeMoneyTV.setText("咨询费" + ValueUtils.parseFenToYuan(info.getAskFee()) + "元");
        checkChild.setChecked(info.isChecked());
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            ImageLoader.with(context).load(info.getHeadUrl())
                    .apply(new ImageOptions.ImageOptionsBuilder()
                            .setCircle(true)
                            .build())
                    .placeholder(R.mipmap.im_default_patient_head)
                    .error(R.mipmap.im_default_patient_head).centerCrop().into(patientAvatarIV);
        } else {
            patientAvatarIV.setImageResource(R.mipmap.im_default_patient_head);
        }
        // The whole row acts as the toggle, not just the checkbox.
        rootLL.setOnClickListener((v) -> onChildCheckClick(info, checkChild, v));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 群组选中事件
     */
    @SensorsDataInstrumented
    private void onGroupCheckChanged(CheckBox checkBox, PatientGrouping group, final int groupPosition,
                                     CompoundButton btnView, boolean isChedk) {
        // Applies the new state to every patient of the tapped group and collects their ids.
        // Entries that are null or have an empty id are skipped, so they keep their old state and
        // are not carried to other groups.
        checkBox.setChecked(isChedk);
        group.setAll(isChedk);
        List<GroupPatientInfo> selectedPatient = group.getPatientGroupRelVoList();
        Set<String> selectPatientIds = new HashSet<>();
        if (selectedPatient != null) {
            for (GroupPatientInfo info : selectedPatient) {
                if (info == null || TextUtils.isEmpty(info.getPatientId())) {
                    continue;
                }
                info.setChecked(isChedk);
                selectPatientIds.add(info.getPatientId());
            }
        }

        //遍历所有分组，设置选中患者
        for (int i = 0; i < groups.size(); i++) {
            // Other groups are matched by patient id: a shared patient takes the new state there
            // too, and that group's all flag is recomputed from its members. Example: ticking
            // group A with p1 and p2, while group B holds p1 and an unticked p3, checks p1 in B
            // and counts 1 of 2, so B's flag becomes false.
            if (groups.get(i) == null
                    || groupPosition == i) {//排除当前分组
                continue;
            }
            List<GroupPatientInfo> ownPatients =
                    groups.get(i).getPatientGroupRelVoList();
            // Groups with a null or empty patient list keep their all flag unchanged.
            if (ownPatients != null && ownPatients.size() > 0) {
                int selectCount = 0;
                for (int j = 0; j < ownPatients.size(); j++) {
                    if (ownPatients.get(j) == null) {
                        continue;
                    }
                    if (selectPatientIds.contains(ValueUtils.nullToEmpty(ownPatients.get(j).getPatientId()))) {
                        ownPatients.get(j).setChecked(isChedk);
                    }
                    if (ownPatients.get(j).isChecked()) {
                        selectCount++;
                    }
                }
                groups.get(i).setAll(selectCount == ownPatients.size());
            }
        }
        // The whole list is redrawn because any group may have changed. The listener is told only
        // after the models are updated.
        notifyDataSetChanged();
        listener.onSelectionChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(btnView);
    }

    /**
     * 子项选中点击事件
     */
    @SensorsDataInstrumented
    private void onChildCheckClick(GroupPatientInfo info, CheckBox checkBox, View v) {
        // The new state is the inverse of the model's flag. It is applied to every entry with the
        // same patient id in every group, including this one.
        boolean selected = !info.isChecked();
        checkBox.setChecked(selected);
        info.setChecked(selected);
        //遍历分组选项，设置选中状态
        String patientId = info.getPatientId();
        for (PatientGrouping g : groups) {
            if (g.getPatientGroupRelVoList() == null || g.getPatientGroupRelVoList().size() == 0) {
                continue;
            }
            for (GroupPatientInfo p : g.getPatientGroupRelVoList()) {
                if (TextUtils.equals(patientId, p.getPatientId())) {
                    p.setChecked(selected);
                }
            }
            // allSelected ends true only when every patient in the group is checked, and the loop
            // stops at the first unchecked one. Empty lists were skipped above, so every group
            // that reaches this loop has at least one patient.
            boolean allSelected = false;
            for (GroupPatientInfo p : g.getPatientGroupRelVoList()) {
                if (p.isChecked()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                    break;
                }
            }
            g.setAll(allSelected);
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
