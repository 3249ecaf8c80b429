package cn.ralvonia.hospital;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.hospital.common.HomeTabHelper;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;

/** For job tests: MainActivity's tabs selected as a user taps them, and what they show once they are there. */
public final class MainTabs {

    private MainTabs() {
    }

    /** Selects the patient tab; gives its fragment once it is there. */
    public static MyPatientDBFragment patientTab(MainActivity main) {
        main.tabItems.setTabSelected("tbMyPatient");
        return StandIns.await(() -> (MyPatientDBFragment) main.getSupportFragmentManager().findFragmentByTag("tbMyPatient"));
    }

    /** The patient list's row of entries above the letters (new patients, groups, mass messages), once it is laid out. */
    public static View patientEntries(MyPatientDBFragment tab) {
        return StandIns.await(() -> StandIns.nextFrame() ? entries(tab.sortRecyclerView) : null);
    }

    /** The patient list's row of the patient shown under that name, once it is laid out. */
    public static View patientRow(MyPatientDBFragment tab, String name) {
        return StandIns.await(() -> {
            StandIns.nextFrame();
            RecyclerView list = tab.sortRecyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                if (row.getItemViewType() == MyPatientListDBAdapter.TYPE_PATIENT
                        && name.contentEquals(((MyPatientListDBAdapter.MyPatientVH) row).patientNoteTV.getText())) {
                    return row.itemView;
                }
            }
            return null;
        });
    }

    /** Selects the Mine tab; gives its fragment's view once it is shown. */
    public static View mineTab(MainActivity main) {
        main.tabItems.setTabSelected(HomeTabHelper.TabType.TB_MINE.getName());
        return StandIns.await(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(HomeTabHelper.TabType.TB_MINE.getName());
            return fragment == null ? null : fragment.getView();
        });
    }

    private static View entries(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == MyPatientListDBAdapter.TYPE_FOOTER) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
