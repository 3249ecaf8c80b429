/*
 * Hosts InviteDoctorListFragment in two modes inside one container: mode 1 is the list, and mode 2
 * is a detail view for one id and group name. Opening a detail hides the list and adds the detail
 * fragment on top. back, which also handles the system back key, removes the detail and shows the
 * list again, or closes the activity when no detail is open.
 */
package cn.ralvonia.hospital.activity;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.InviteDoctorListFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 邀请医生列表
 */

public class InviteDoctorListActivity extends BaseMVPActivity {

    private final FragmentManager fragmentManager = getSupportFragmentManager();
    private InviteDoctorListFragment listFragment;
    private InviteDoctorListFragment detailFragment;

    public void back() {
        try {
            // A non-null detailFragment is the only sign that a detail is open; it is cleared
            // after the removal is committed.
            if (detailFragment != null) {
                if (listFragment == null) {
                    listFragment = InviteDoctorListFragment.newInstance(1, null, null);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(detailFragment);
                transaction.show(listFragment);
                transaction.commitAllowingStateLoss();
                detailFragment = null;
            } else {
                finish();
            }
        } catch (Exception ex) {
            // Any failure in the transaction ends the activity instead of leaving it half
            // switched.
            ex.printStackTrace();
            LogUtils.e(ex.getMessage());
            finish();
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_invite_doctor_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // The list replaces whatever the container holds and is kept so a detail view can hide it
        // and back can show it again.
        listFragment = InviteDoctorListFragment.newInstance(1, null, null);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, listFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void showDetailFragment(String id, String groupName) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each call creates a new detail fragment; the list is hidden, not removed, so its state
        // survives until back shows it again.
        detailFragment = InviteDoctorListFragment.newInstance(2, id, groupName);
        transaction.hide(listFragment);
        transaction.add(R.id.fragment_container, detailFragment);
        transaction.commit();
    }

}
