package cn.ralvonia.hospital.activity;

import static cn.ralvonia.hospital.StandIns.nextFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import app.hospital.adapter.GroupAdapter;
import cn.ralvonia.hospital.fragment.MyPatientFragment;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.widget.AddGroupDialog;

/**
 * Groups: the patient tab's group entry opens the groups screen with the stand-in's group;
 * a group made there, renamed and filled in its editor, then deleted, is what the screens show afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupsJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void groupEntryShowsTheDoctorsGroups() {
        MainActivity main = MainJobTest.openMain();
        View entries = MainTabs.patientEntries(MainTabs.patientTab(main));
        entries.findViewById(R.id.groupLL).performClick();
        Intent toGroups = StandIns.nextStarted(main);
        assertEquals(GroupActivity.class.getName(), toGroups.getComponent().getClassName());

        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class, toGroups).setup().get();
        GroupAdapter adapter = (GroupAdapter) groups.groupRV.getAdapter();
        // The supplier returns null while the adapter is still empty, so await keeps polling until
        // the first load has arrived.
        List<DoctorGroup> shown = StandIns.await(() -> adapter.getData().isEmpty() ? null : adapter.getData());
        assertEquals(1, shown.size());
        assertEquals("高血压", shown.get(0).getGroupName());

        nextFrame();   // taps land a frame apart
        groups.findViewById(R.id.addGroupTV).performClick();
        AddGroupDialog made = (AddGroupDialog) ShadowDialog.getLatestDialog();
        made.inputGroupNameET.setText("糖尿病");
        nextFrame();
        made.findViewById(R.id.okBT).performClick();
        // names() puts a space only between two names, so the wait ends once a second group is
        // listed; the assertion then checks both the names and their order.
        assertEquals("高血压 糖尿病", StandIns.await(() -> names(adapter).contains(" ") ? names(adapter) : null));

        // Row 1 is the group just made; the backend lookup below finds it as g2.
        row(groups.groupRV, 1).performClick();
        Intent toEdit = StandIns.nextStarted(groups);
        ActivityController<EditGroupActivity> editing = Robolectric.buildActivity(EditGroupActivity.class, toEdit).setup();
        EditGroupActivity edit = editing.get();
        edit.groupNameET.setText("糖尿病随访");
        nextFrame();
        edit.nextRL.performClick();
        // This waits on the backend's own record, not on the screen, so it passes only once the
        // rename has been stored.
        StandIns.await(() -> "糖尿病随访".equals(Backend.state().find("groups", "id", "g2").get("groupName").getAsString()));

        pickFirstPatient(edit, 0);    // filled: the add cell of the empty group
        // This cycles the editor through pause and resume, as when it comes back from the picker,
        // before its member count is polled.
        editing.pause().resume();
        // The count uses full-width parentheses; the supplier yields the text only once it
        // matches, so a stale count keeps the wait going.
        assertEquals("（1）", StandIns.await(() -> "（1）".equals(edit.groupMemberNumberTV.getText().toString()) ? "（1）" : null));
        pickFirstPatient(edit, 2);    // emptied: the remove cell after the member and the add cell
        editing.pause().resume();
        assertEquals("（0）", StandIns.await(() -> "（0）".equals(edit.groupMemberNumberTV.getText().toString()) ? "（0）" : null));
        edit.onBackPressed();
        // Robolectric does not pass results back on its own, so the editor's result code and
        // intent are handed to the groups screen for the toEdit request.
        shadowOf(groups).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("高血压 糖尿病随访", StandIns.await(() -> names(adapter).endsWith("随访") ? names(adapter) : null));

        // A long press brings up a confirmation dialog; its okBT deletes the group.
        row(groups.groupRV, 1).performLongClick();
        nextFrame();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();
        // With no space left in the joined names, only the first group remains.
        assertEquals("高血压", StandIns.await(() -> names(adapter).contains(" ") ? null : names(adapter)));
    }

    /** From a patient's page (张丽, in no group): 分组 ticks the tapped group, and 完成 puts the patient in it. */
    @Test
    public void patientPageSetsThePatientsGroups() {
        MainActivity main = MainJobTest.openMain();
        MainTabs.patientRow(MainTabs.patientTab(main), "张丽").performClick();
        PatientDetailWithArchivesActivity detail = Robolectric.buildActivity(PatientDetailWithArchivesActivity.class,
                StandIns.nextStarted(main)).setup().get();
        detail.groupingLL.performClick();
        SetGroupActivity setGroup = Robolectric.buildActivity(SetGroupActivity.class, StandIns.nextStarted(detail)).setup().get();
        // The group list loads asynchronously, so its rows exist only after this wait.
        StandIns.await(() -> setGroup.setGroupRV.getAdapter().getItemCount() > 0);
        row(setGroup.setGroupRV, 0).performClick();    // 高血压
        assertTrue(((CheckBox) row(setGroup.setGroupRV, 0).findViewById(R.id.selectedCB)).isChecked());
        assertTrue(setGroup.nextRL.isClickable());
        setGroup.nextRL.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(setGroup::isFinishing));
        // Gson prints groupIds as a JSON array, so exactly one id, g1, must now be stored on the
        // patient record P2002.
        assertEquals("[\"g1\"]", Backend.state().find("patients", "id", "P2002").get("groupIds").toString());
    }

    /** Opens the member editor from a cell of the group's members and confirms its first patient. */
    private static void pickFirstPatient(EditGroupActivity edit, int cell) {
        row(edit.groupMemberRV, cell).performClick();
        PatientEditActivity pick = Robolectric.buildActivity(PatientEditActivity.class, StandIns.nextStarted(edit)).setup().get();
        // The picker hosts its patient list as its first fragment.
        MyPatientFragment patients = (MyPatientFragment) pick.getSupportFragmentManager().getFragments().get(0);
        StandIns.await(() -> patients.sortRecyclerView.getAdapter().getItemCount() > 0);
        assertFalse(patients.cancelLL.isShown());   // 取消 only once the search box is tapped
        row(patients.sortRecyclerView, 0).performClick();
        nextFrame();
        pick.nextRL.performClick();
        // The picker finishes only once the choice is confirmed, so the next step can rely on the
        // member change.
        StandIns.await(pick::isFinishing);
    }

    /**
     * Joins the adapter's group names with single spaces and no leading space, e.g. [高血压, 糖尿病]
     * gives "高血压 糖尿病"; an empty adapter gives "". The entries are cast because getData is iterated
     * as Object.
     */
    private static String names(GroupAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (Object group : adapter.getData()) {
            names.append(names.length() == 0 ? "" : " ").append(((DoctorGroup) group).getGroupName());
        }
        return names.toString();
    }

    /**
     * Lays the list out at an exact 1080×1920 after scrolling, so RecyclerView binds a holder for
     * the position. Without that layout, findViewHolderForAdapterPosition returns null and
     * itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        nextFrame();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
