/*
 * Backs an expandable list of patient groups in which a patient can be checked alone or a whole
 * group can be checked at once, and the same patient id may appear in several groups. Check state
 * lives on the GroupPatientInfo and PatientGrouping objects. selectedPatientIds mirrors the
 * checked ids, and after each change the adapter recomputes whether anything is checked and
 * whether everything is. It reports both flags to selectionListener and then the id count to
 * countListener. setSelectionListener must be called before setGroups, setSelectedPatients,
 * setAllChecked or any tap, because those paths call the listener without a null check; the count
 * listener is optional.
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

import app.callback.ProgressCallback;
import app.hospital.common.ValueUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.SendPatientInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.image.ImageLoader;

import java.util.HashSet;
import java.util.List;

public class PatientGroupAdapter extends BaseExpandableListAdapter {

    /**
     * This list is shared with the caller, and the child check flags and group all flags are
     * written into its objects, so the caller sees every change.
     */
    private List<PatientGrouping> groups;

    private Context context;

    /**
     * A set, so a patient listed in several groups counts once toward the reported total.
     */
    private HashSet<String> selectedPatientIds;

    /**
     * Preselected patients whose ids are marked whenever groups or this list are set.
     */
    private List<SendPatientInfo> selectedPatients;

    /**
     * restoreSelection only ever sets this to true, while setAllChecked and the tap handlers
     * overwrite it with the value they computed.
     */
    private boolean anyChecked = false;

    private SelectionListener selectionListener;

    /**
     * Receives the size of selectedPatientIds after each change.
     */
    private ProgressCallback countListener;

    public PatientGroupAdapter(Context context, List<PatientGrouping> groups,
            List<SendPatientInfo> selectedPatients) {
        this.context = context;
        this.groups = groups;
        this.selectedPatients = selectedPatients;
        selectedPatientIds = new HashSet<>();
    }

    /**
     * Null or empty ids are ignored, so children without an id never count toward the total.
     */
    private void addSelectedId(String patientId) {
        if (selectedPatientIds == null) {
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        if (selectedPatientIds.contains(patientId)) {
            return;
        }

        selectedPatientIds.add(patientId);
    }

    private void removeSelectedId(String patientId) {
        if (selectedPatientIds == null) {
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        if (!selectedPatientIds.contains(patientId)) {
            return;
        }

        selectedPatientIds.remove(patientId);
    }

    /**
     * Mirrors one child's check flag into the id set; it is called for every child a change
     * touches.
     */
    private void updateSelection(GroupPatientInfo patient) {
        if (patient == null) {
            return;
        }
        if (patient.isChecked()) {
            addSelectedId(patient.getPatientId());
        } else {
            removeSelectedId(patient.getPatientId());
        }
    }

    /**
     * Adds selectedPatients' ids to the id set and marks matching children. With no preselection
     * it only reports the current count: child flags stay as they are and selectionListener is not
     * called.
     */
    private void restoreSelection() {
        if (selectedPatients == null || selectedPatients.size() == 0) {
            notifySelectionCount();
            return;
        }

        // Starts true only when there are groups. Any non-empty group that is not fully checked
        // turns it false. Empty groups are skipped, but if every group is empty it is false.
        boolean isAll = groups != null && groups.size() != 0;
        // Counts groups that have no children, so that isAll can be forced to false when all
        // groups are empty.
        int nullCount = 0;

        if (groups != null && groups.size() != 0) {
            for (SendPatientInfo sendPatientInfo : selectedPatients) {
                if (TextUtils.isEmpty(sendPatientInfo.getPatientId())) {
                    continue;
                }
                // Ids are only added here; restoreSelection never removes ids that are no longer
                // preselected.
                selectedPatientIds.add(sendPatientInfo.getPatientId());
            }

            // Check every child whose id was already selected and mark fully selected groups
            for (PatientGrouping patientGrouping : groups) {
                // Child lists are used without a null check, so every group must carry a non-null
                // list.
                List<GroupPatientInfo> patientGroupRelVoList = patientGrouping
                        .getPatientGroupRelVoList();
                if (patientGroupRelVoList.size() == 0) {
                    nullCount++;
                    continue;
                }
                int checkedCount = 0;
                for (GroupPatientInfo child : patientGroupRelVoList) {
                    String patientId = child.getPatientId();
                    if (patientId != null && selectedPatientIds.contains(patientId)) {
                        child.setChecked(true);
                        checkedCount++;
                        anyChecked = true;
                    }
                }
                // Example: a group of 3 children with 2 preselected gives checkedCount 2, so that
                // group is not all and isAll turns false.
                if (checkedCount == patientGroupRelVoList.size()) {
                    patientGrouping.setAll(true);
                } else {
                    patientGrouping.setAll(false);
                    isAll = false;
                }
            }
            isAll = groups.size() == nullCount ? false : isAll;

        }

        // This runs even when groups is null or empty, and then reports anyChecked with isAll
        // false.
        selectionListener.onSelectionChanged(anyChecked, isAll);
        notifySelectionCount();
    }

    /**
     * Counts every row the expandable list could show: all children plus one header per group.
     * Example: groups with 2 and 0 children give 2 + 2 = 4.
     */
    public int getTotalItemCount() {
        int total = 0;

        if (groups != null) {
            for (PatientGrouping group : groups) {
                List<GroupPatientInfo> patients = group.getPatientGroupRelVoList();
                if (patients != null) {
                    total += patients.size();
                }
            }

            total += groups.size();
        }

        return total;
    }

    public List<PatientGrouping> getGroups() {
        return groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups == null) {
            return null;
        } else {
            // There is no bounds check, so positions must be in range.
            return groups.get(groupPosition).getPatientGroupRelVoList().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each bind gets a
        // fresh checkbox and click listener.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_patient_child, parent, false);
        final GroupPatientInfo patient = groups.get(groupPosition).getPatientGroupRelVoList()
                .get(childPosition);
        LinearLayout rootLL = convertView.findViewById(R.id.rootLL);
        final CheckBox childCheckCB = convertView.findViewById(R.id.childCheckCB);
        final TextView patientNoteTV = convertView.findViewById(R.id.patientNoteTV);
        ImageView patientAvatarIV = convertView.findViewById(R.id.patientAvatarIV);
        // The checkbox only mirrors the model flag; the row click below is what changes the
        // selection.
        childCheckCB.setChecked(patient.isChecked());
        if (!TextUtils.isEmpty(patient.getPatientNote())) {
            patientNoteTV.setText(patient.getPatientNote());
        } else {
            patientNoteTV.setText(patient.getPatientName());
        }

        ImageLoader.with(context).load(patient.getHeadUrl())
                .error(R.mipmap.im_default_patient_head)
                .placeholder(R.mipmap.im_default_patient_head)
                .circleCrop()
                .into(patientAvatarIV);

        // The whole row toggles the child. The new state comes from the model flag, not from the
        // checkbox.
        rootLL.setOnClickListener(v -> {
            boolean isChecked = !patient.isChecked();
            childCheckCB.setChecked(isChecked);
            patient.setChecked(isChecked);
            String patientId = patient.getPatientId();
            int nullCount = 0;
            boolean isAnyChecked = false;
            boolean isAll = true;
            // The same patient may be listed in several groups, so update every copy
            for (PatientGrouping group : groups) {
                List<GroupPatientInfo> patients = group.getPatientGroupRelVoList();
                if (patients.size() == 0) {
                    nullCount++;
                    continue;
                }
                for (GroupPatientInfo child : patients) {
                    // Matching is by id, so every copy of this patient in any group takes the new
                    // flag.
                    if (patientId != null && patientId.equals(child.getPatientId())) {
                        child.setChecked(isChecked);
                    }
                    // isAll turns false at the first unchecked child in any non-empty group.
                    if (child.isChecked()) {
                        isAnyChecked = true;
                    } else {
                        isAll = false;
                    }
                    // Every child is resynced, not just the tapped one, so the id set is rebuilt
                    // from the model flags on each tap.
                    updateSelection(child);
                }
                // The group list is non-empty here, so this ends true only when every child is
                // checked.
                boolean isAllInGroup = false;
                for (GroupPatientInfo child : patients) {
                    if (!child.isChecked()) {
                        isAllInGroup = false;
                        break;
                    }
                    isAllInGroup = true;
                }
                group.setAll(isAllInGroup);
            }
            // When every group is empty, isAll is forced to false. Example: two groups with no
            // children give nullCount 2, which equals the group count.
            isAll = groups.size() == nullCount ? false : isAll;
            anyChecked = isAnyChecked;
            selectionListener.onSelectionChanged(isAnyChecked, isAll);
            // The full refresh redraws the group headers so their checkboxes pick up the new all
            // flags.
            notifyDataSetChanged();
            notifySelectionCount();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups == null) {
            return 0;
        } else {
            return groups.get(groupPosition).getPatientGroupRelVoList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups == null) {
            return null;
        } else {
            return groups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Because the checkbox is freshly inflated, the setChecked call below runs before any
        // listener is attached and does not trigger onGroupCheckChanged.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_patient_parent, parent, false);
        final PatientGrouping group = groups.get(groupPosition);
        final CheckBox groupCheckCB = convertView.findViewById(R.id.groupCheckCB);
        ImageView arrowIV = convertView.findViewById(R.id.arrowIV);
        TextView groupNameTV = convertView.findViewById(R.id.groupNameTV);
        TextView groupNumTV = convertView.findViewById(R.id.groupNumTV);

        groupNameTV.setText(group.getGroupName());
        // The number shown comes from the group bean, not from the size of its child list.
        groupNumTV.setText("(" + group.getGroupCount() + ")");
        if (isExpanded) {
            arrowIV.setImageResource(R.mipmap.arrow_down);
        } else {
            arrowIV.setImageResource(R.mipmap.arrow_right);
        }

        groupCheckCB.setChecked(group.isAll());
        groupCheckCB.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupCheckChanged(
                groupCheckCB, group, groupPosition, buttonView, isChecked));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets every child flag and group flag to the given value and syncs the id set. A null or
     * empty groups list returns without calling any listener.
     */
    public void setAllChecked(boolean isAllChecked) {
        if (groups == null || groups.size() == 0) {
            return;
        }

        boolean isAll = true;
        int nullCount = 0;
        for (PatientGrouping groupList : groups) {
            List<GroupPatientInfo> patientList = groupList.getPatientGroupRelVoList();
            if (patientList.size() == 0) {
                // Empty groups take the flag too, but they do not change anyChecked or isAll.
                groupList.setAll(isAllChecked);
                nullCount++;
                continue;
            }
            // anyChecked changes only when at least one group has children.
            anyChecked = isAllChecked;
            groupList.setAll(isAllChecked);
            for (GroupPatientInfo patient : patientList) {
                patient.setChecked(isAllChecked);
                updateSelection(patient);
            }
            // Example: true with groups of 2 and 0 children gives isAll true and nullCount 1 of 2,
            // so the listener gets (true, true); false gives (false, false).
            isAll = isAllChecked;
        }
        isAll = groups.size() == nullCount ? false : isAll;
        selectionListener.onSelectionChanged(anyChecked, isAll);

        notifyDataSetChanged();
        notifySelectionCount();
    }

    /**
     * Handles a group checkbox change. It applies the flag to that group's children, copies it to
     * the same ids in other groups and recomputes their all flags, then recomputes the totals the
     * same way a child tap does.
     */
    @SensorsDataInstrumented
    private void onGroupCheckChanged(CheckBox groupCheckCB, PatientGrouping group,
            int groupPosition, CompoundButton buttonView, boolean isChecked) {
        // Setting the same state again does not re-fire this listener, because CompoundButton only
        // notifies on an actual change.
        groupCheckCB.setChecked(isChecked);
        group.setAll(isChecked);
        List<GroupPatientInfo> itemlist = group.getPatientGroupRelVoList();
        HashSet<String> patientIds = new HashSet<>();
        if (itemlist != null) {
            for (GroupPatientInfo childInfo : itemlist) {
                // Children without an id are skipped, so they keep their old flag even though the
                // group flag was just set.
                if (childInfo == null || TextUtils.isEmpty(childInfo.getPatientId())) {
                    continue;
                }
                childInfo.setChecked(isChecked);
                patientIds.add(childInfo.getPatientId());
                updateSelection(childInfo);
            }
        }
        // Apply the change to the same patients in the other groups
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == null) {
                continue;
            }
            if (groupPosition != i) {
                List<GroupPatientInfo> patientInfos = groups.get(i).getPatientGroupRelVoList();
                if (patientInfos == null || patientInfos.size() <= 0) {
                    continue;
                }
                // Counts the checked children after the change has been copied over. Example: in a
                // group of 3 with one shared patient now checked and the other two already
                // checked, 3 equals the size, so the group becomes all.
                int addOfSelect = 0;
                for (int j = 0; j < patientInfos.size(); j++) {
                    if (patientInfos.get(j) == null) {
                        continue;
                    }

                    if (patientIds.contains(ValueUtils.nullToEmpty(patientInfos.get(j).getPatientId())))
                        patientInfos.get(j).setChecked(isChecked);

                    if (patientInfos.get(j).isChecked()) {
                        addOfSelect++;
                    }
                }
                PatientGrouping mGroup = groups.get(i);
                mGroup.setAll(addOfSelect == patientInfos.size());
            }
        }

        int nullCount = 0;
        boolean isAnyChecked = false;
        boolean isAll = true;
        // Same recount as a child tap, across all groups.
        for (PatientGrouping groupList : groups) {
            List<GroupPatientInfo> patientList = groupList.getPatientGroupRelVoList();
            // Unlike the earlier loops, this one reads the size without a null check.
            if (patientList.size() == 0) {
                nullCount++;
                continue;
            }
            for (GroupPatientInfo patient : patientList) {
                if (patient.isChecked()) {
                    isAnyChecked = true;
                } else {
                    isAll = false;
                }
            }
        }
        isAll = groups.size() == nullCount ? false : isAll;
        anyChecked = isAnyChecked;
        selectionListener.onSelectionChanged(isAnyChecked, isAll);

        notifyDataSetChanged();
        notifySelectionCount();
        // Analytics click event for the checkbox.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Ids only accumulate, so patients dropped from a new preselection stay in the id set.
     */
    public void setSelectedPatients(List<SendPatientInfo> selectedPatients) {
        this.selectedPatients = selectedPatients;
        restoreSelection();
        notifyDataSetChanged();
    }

    /**
     * Ids checked earlier stay in the set. With a non-empty preselection, children in the new
     * groups that have those ids are checked as well.
     */
    public void setGroups(List<PatientGrouping> groups) {
        this.groups = groups;
        restoreSelection();
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean isAnyChecked, boolean isAll);
    }

    public void setCountListener(ProgressCallback countListener) {
        this.countListener = countListener;
    }

    /**
     * The count is the number of distinct checked ids, not the number of checked rows.
     */
    private void notifySelectionCount() {
        if (countListener != null && selectedPatientIds != null) {
            countListener.onProgress(selectedPatientIds.size());
        }
    }
}
