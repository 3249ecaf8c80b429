/*
 * Drives a two-level checklist of patient groups and their patients, used to pick patients.
 * Selection is held in two places that every handler keeps in step: each row's checked flag and
 * each group's isAll flag, and a set of selected patient ids whose size is reported to
 * OnSelectPatientNumChange. Supplying groups or preselected send-patients recomputes the flags
 * from that id set. The group checkbox, a child row click and selectAllOrNone change flags across
 * all groups by patient id, report to OnStateChangeListener, then redraw. setOnStateChangeListener
 * must be called before any of these, because stateListener is invoked without a null check.
 */
package cn.ralvonia.hospital.adapter;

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

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.iview.OnSelectPatientNumChange;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;

public class NewSelectPatientAdapter extends BaseExpandableListAdapter {
    private List<PatientGrouping> groups;
    private List<SendPatientInfo> sendPatients;
    private Context context;
    private OnStateChangeListener stateListener;
    /**
     * True once at least one row is checked, as last passed to isClickable. The group and child
     * handlers recompute it from every row, selectAllOrNone sets it only when a non-empty group
     * exists, and updateCheckState only ever turns it on.
     */
    private boolean anyChecked = false;
    /**
     * Distinct non-empty ids of selected patients. Because it is a set, a patient listed in two
     * groups counts once in the reported number.
     */
    private HashSet<String> selectedIds;
    private OnSelectPatientNumChange numChangeListener;

    public NewSelectPatientAdapter(Context context, List<PatientGrouping> groups, List<SendPatientInfo> sendPatients) {
        this.context = context;
        this.groups = groups;
        this.sendPatients = sendPatients;
        selectedIds = new HashSet<>();
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateListener = stateChangeListener;
    }

    public void setonSelectPatientNumChange(OnSelectPatientNumChange numChange) {
        this.numChangeListener = numChange;
    }

    /**
     * Adds the sendPatients ids to the set, then marks each row whose id is in the set as checked.
     * Rows whose id is absent keep their current flag. A group is all-selected when every row
     * matched, so a row with a null id keeps its group from being all-selected. For example,
     * groups A(p1,p2) and B() with sendPatients p1 and p2 give A isAll true, emptyCount 1 of 2,
     * and the listener receives (true, true).
     */
    private void updateCheckState() {
        // With no send-patients, only the count is reported; no flags change and the listener is
        // not called.
        if (sendPatients == null || sendPatients.size() == 0) {
            notifySelectedCount();
            return;
        }
        boolean isAll = true;
        int emptyCount = 0;
        if (groups == null || groups.size() == 0) {
            isAll = false;
        }
        if (groups != null && groups.size() != 0) {
            // The ids of sendPatients join those selected earlier, whose rows stay checked.
            for (SendPatientInfo sendPatientInfo : sendPatients) {
                if (!TextUtils.isEmpty(sendPatientInfo.getPatientId())) {
                    selectedIds.add(sendPatientInfo.getPatientId());
                }
            }
            for (PatientGrouping grouping : groups) {
                List<GroupPatientInfo> patientList = grouping.getPatientGroupRelVoList();
                // Empty groups are skipped, so their isAll flag is left as it was.
                if (patientList.size() == 0) {
                    emptyCount++;
                    continue;
                }
                int count = 0;
                for (GroupPatientInfo groupPatientInfo : patientList) {
                    String patientId = groupPatientInfo.getPatientId();
                    if (patientId == null) {
                        continue;
                    }
                    if (selectedIds.contains(patientId)) {
                        groupPatientInfo.setChecked(true);
                        count++;
                        anyChecked = true;
                    }
                }
                if (count == patientList.size()) {
                    grouping.setAll(true);
                } else {
                    grouping.setAll(false);
                    isAll = false;
                }
            }
            // If every group is empty, there is nothing to select, so the all-selected state is
            // reported as false.
            if (emptyCount == groups.size()) {
                isAll = false;
            }
        }
        stateListener.isClickable(anyChecked, isAll);
        notifySelectedCount();
    }


    public List<PatientGrouping> getmDatas() {
        return this.groups;
    }

    /**
     * The new groups are re-marked from the existing id set before redrawing, so earlier
     * selections carry over to rows with the same ids.
     */
    public void setmDatas(List<PatientGrouping> groups) {
        this.groups = groups;
        updateCheckState();
        notifyDataSetChanged();
    }

    public void setSendPatients(List<SendPatientInfo> sendPatients) {
        this.sendPatients = sendPatients;
        updateCheckState();
        notifyDataSetChanged();
    }

    /**
     * Forces every row and group to the given state and adds or removes each row's id from the
     * set. Empty groups get the flag too. For groups A(p1) and B(), selecting all gives count 1 of
     * 2, and the listener receives (true, true). If every group is empty, anyChecked is untouched
     * and the second value is false.
     */
    public void selectAllOrNone(boolean isAll) {
        if (groups == null || groups.size() == 0) {
            return;
        }
        int count = 0;
        boolean anyCheckState = isAll;
        for (PatientGrouping grouping : groups) {
            if (grouping.getPatientGroupRelVoList().size() == 0) {
                grouping.setAll(isAll);
                count++;
            } else {
                anyChecked = isAll;
                grouping.setAll(isAll);
                for (GroupPatientInfo patient : grouping.getPatientGroupRelVoList()) {
                    patient.setChecked(isAll);
                    anyCheckState = isAll;
                    syncSelection(patient);
                }
            }
        }
        if (groups.size() == count) {
            anyCheckState = false;
        }
        stateListener.isClickable(anyChecked, anyCheckState);
        notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * Mirrors a row's checked flag into the id set. The helpers below ignore null or empty ids, so
     * such rows never count toward the total.
     */
    private void syncSelection(GroupPatientInfo info) {
        if (info == null) {
            return;
        }
        if (info.isChecked()) {
            addSelectedId(info.getPatientId());
        } else {
            removeSelectedId(info.getPatientId());
        }
    }

    private void addSelectedId(String patientId) {
        if (selectedIds == null || TextUtils.isEmpty(patientId)) {
            return;
        }
        if (!selectedIds.contains(patientId)) {
            selectedIds.add(patientId);
        }
    }

    private void removeSelectedId(String patientId) {
        if (selectedIds == null || TextUtils.isEmpty(patientId)) {
            return;
        }
        if (selectedIds.contains(patientId)) {
            selectedIds.remove(patientId);
        }
    }

    /**
     * Reports distinct selected patients, not checked rows, since one patient may appear in
     * several groups.
     */
    private void notifySelectedCount() {
        if (numChangeListener != null && selectedIds != null) {
            numChangeListener.selectPatientNum(selectedIds.size());
        }
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int position) {
        return groups == null ? 0 : groups.get(position).getPatientGroupRelVoList().size();
    }

    @Override
    public Object getGroup(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups == null ? null : groups.get(groupPosition).getPatientGroupRelVoList().get(childPosition);
    }

    @Override
    public long getGroupId(int position) {
        return position;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * A new view is inflated on every call.
     */
    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_patient_parent, parent, false);
        PatientGrouping grouping = groups.get(position);
        final CheckBox groupCheckCb = (CheckBox) view.findViewById(R.id.groupCheckCB);
        ImageView arrowIV = (ImageView) view.findViewById(R.id.arrowIV);
        TextView groupNameTV = (TextView) view.findViewById(R.id.groupNameTV);
        TextView groupNumTV = (TextView) view.findViewById(R.id.groupNumTV);
        groupNameTV.setText(grouping.getGroupName());
        // The number in brackets comes from getGroupCount, not from the size of the patient list.
        groupNumTV.setText("(" + grouping.getGroupCount() + ")");
        if (isExpanded)
            arrowIV.setImageResource(R.mipmap.arrow_down);
        else
            arrowIV.setImageResource(R.mipmap.arrow_right);
        // The stored state is applied before the listener is attached, so binding never fires
        // onGroupCheckedChanged.
        groupCheckCb.setChecked(grouping.isAll());
        groupCheckCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onGroupCheckedChanged(groupCheckCb, grouping, position, buttonView, isChecked));
        return view;
    }

    /**
     * Sets each row of the tapped group that has a non-empty id to the new state and syncs its id.
     * In every other non-empty group, it applies the same state to rows sharing those ids, then
     * recomputes that group's isAll from its flags. For example, checking A(p1,p2) while B(p2,p3)
     * already has p3 checked leaves B with 2 of 2 checked, so B becomes all-selected.
     */
    @SensorsDataInstrumented
    private void onGroupCheckedChanged(CheckBox groupCheckCb, PatientGrouping grouping, int position,
                                       CompoundButton buttonView, boolean isChecked) {
        groupCheckCb.setChecked(isChecked);
        grouping.setAll(isChecked);
        List<GroupPatientInfo> patientList = grouping.getPatientGroupRelVoList();
        HashSet<String> ids = new HashSet<>();
        if (patientList != null) {
            for (GroupPatientInfo groupPatientInfo : patientList) {
                if (groupPatientInfo == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(groupPatientInfo.getPatientId())) {
                    groupPatientInfo.setChecked(isChecked);
                    ids.add(groupPatientInfo.getPatientId());
                    syncSelection(groupPatientInfo);
                }
            }
        }
        // No syncSelection is needed in this loop, because every id changed here was already added
        // or removed above.
        for (int i = 0; i < groups.size(); i++) {
            PatientGrouping patientGrouping = groups.get(i);
            if (patientGrouping == null) {
                continue;
            }
            if (position == i) {
                continue;
            }
            List<GroupPatientInfo> groupPatientInfoList = patientGrouping.getPatientGroupRelVoList();
            if (groupPatientInfoList == null || groupPatientInfoList.size() <= 0) {
                continue;
            }
            int checkedNum = 0;
            for (int j = 0; j < groupPatientInfoList.size(); j++) {
                if (groupPatientInfoList.get(j) == null) {
                    continue;
                }
                if (ids.contains(StringUtils.returnNoNullString(groupPatientInfoList.get(j).getPatientId()))) {
                    groupPatientInfoList.get(j).setChecked(isChecked);
                }
                if (groupPatientInfoList.get(j).isChecked()) {
                    checkedNum++;
                }
            }
            groups.get(i).setAll(checkedNum == groupPatientInfoList.size());
        }
        // Overall flags are rebuilt from scratch. Any checked row makes anyChecked true, and any
        // unchecked row makes isAll false.
        anyChecked = false;
        boolean isAll = true;
        int count = 0;
        for (PatientGrouping g : groups) {
            if (g.getPatientGroupRelVoList().size() == 0) {
                count++;
            } else {
                for (GroupPatientInfo patient : g.getPatientGroupRelVoList()) {
                    if (patient.isChecked()) {
                        anyChecked = true;
                    } else {
                        isAll = false;
                    }
                }
            }
        }
        // When every group is empty, no row was seen, so isAll would otherwise stay true.
        if (groups.size() == count) {
            isAll = false;
        }
        stateListener.isClickable(anyChecked, isAll);
        notifyDataSetChanged();
        notifySelectedCount();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Shows the patient note when present and the name otherwise. Glide shows the default head
     * while loading and on failure. Taps on the whole row, not the checkbox, toggle the selection.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_patient_child, parent, false);
        final GroupPatientInfo patient = groups.get(groupPosition).getPatientGroupRelVoList().get(childPosition);
        LinearLayout childRootLL = (LinearLayout) view.findViewById(R.id.rootLL);
        final CheckBox childCheckCb = (CheckBox) view.findViewById(R.id.childCheckCB);
        TextView patientNameTV = (TextView) view.findViewById(R.id.patientNoteTV);
        ImageView avatarIV = (ImageView) view.findViewById(R.id.patientAvatarIV);
        childCheckCb.setChecked(patient.isChecked());
        if (!TextUtils.isEmpty(patient.getPatientNote())) {
            patientNameTV.setText(patient.getPatientNote());
        } else {
            patientNameTV.setText(patient.getPatientName());
        }
        Glide.with(context)
                .load(patient.getHeadUrl())
                .error(R.mipmap.im_default_patient_head)
                .placeholder(R.mipmap.im_default_patient_head)
                .dontAnimate()
                .into(avatarIV);
        childRootLL.setOnClickListener(v -> onChildClick(patient, childCheckCb, v));

        return view;
    }

    /**
     * Toggles the tapped row, then gives every row with the same id in any group the same state.
     * For example, when p1 is in both A and B, clicking it in A checks it in both, and the count
     * rises by one. Every row is re-synced into the id set, and each non-empty group's isAll and
     * the overall flags are recomputed.
     */
    @SensorsDataInstrumented
    private void onChildClick(GroupPatientInfo patient, CheckBox childCheckCb, View v) {
        boolean isChecked = !patient.isChecked();
        childCheckCb.setChecked(isChecked);
        patient.setChecked(isChecked);
        String patientId = patient.getPatientId();
        anyChecked = false;
        boolean isAll = true;
        int count = 0;
        for (PatientGrouping grouping : groups) {
            if (grouping.getPatientGroupRelVoList().size() == 0) {
                count++;
            } else {
                for (GroupPatientInfo patient0 : grouping.getPatientGroupRelVoList()) {
                    if (patientId.equals(patient0.getPatientId())) {
                        patient0.setChecked(isChecked);
                    }
                    if (patient0.isChecked()) {
                        anyChecked = true;
                    } else {
                        isAll = false;
                    }
                    syncSelection(patient0);
                }
                // groupAll ends true only if the loop finishes without meeting an unchecked row.
                boolean groupAll = false;
                for (GroupPatientInfo patient1 : grouping.getPatientGroupRelVoList()) {
                    if (!patient1.isChecked()) {
                        groupAll = false;
                        break;
                    }
                    groupAll = true;
                }
                grouping.setAll(groupAll);
            }
        }
        if (groups.size() == count) {
            isAll = false;
        }
        stateListener.isClickable(anyChecked, isAll);
        notifyDataSetChanged();
        notifySelectedCount();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * 获取当前所有患者个数与分组个数之和
     */
    public int getTotalCount() {
        // A null patient list adds nothing. For example, groups holding 3 and 0 patients give 3 +
        // 2 = 5.
        int num = 0;
        if (groups != null) {
            for (PatientGrouping patientGrouping : groups) {
                List<GroupPatientInfo> patientGroupRelVoList = patientGrouping.getPatientGroupRelVoList();
                if (patientGroupRelVoList != null) {
                    num += patientGroupRelVoList.size();
                }
            }
            num += groups.size();
        }
        return num;
    }

    /**
     * state tells whether any patient is checked. isSelectAll is true only when no row is
     * unchecked and at least one group has patients.
     */
    public interface OnStateChangeListener {
        void isClickable(boolean state, boolean isSelectAll);
    }
}
