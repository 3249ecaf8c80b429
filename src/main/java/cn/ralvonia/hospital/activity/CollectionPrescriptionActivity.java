/*
 * Hosts one of two saved-prescription list fragments, chosen by the "cnPrescription" intent flag.
 * The title depends on both that flag and "isSelect". initData uses both flags, so it relies on
 * onViewReady having already read them from the intent.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.fragment.CollectionCNPrescriptionFragment;
import cn.ralvonia.hospital.fragment.CollectionPrescriptionFragment;

import com.ralvonia.x5.R;

import androidx.fragment.app.FragmentTransaction;

/**
 * Class Note:
 * 常用处方
 *
 */

public class CollectionPrescriptionActivity extends BaseActivity {

    @BindView(R.id.titleTV)
    public TextView titleTV;
    private boolean cnPrescription;
    private boolean isSelect;

    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_collecition_prescrition;
    }

    @Override
    public void onViewReady() {
        cnPrescription = getIntent().getBooleanExtra("cnPrescription", false);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Example: cnPrescription true and isSelect false gives "常用中药方"; cnPrescription false
        // gives "常用西药方" whatever isSelect is.
        titleTV.setText(cnPrescription ? (isSelect ? "我的常用方" : "常用中药方") : "常用西药方");
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put two in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(cnPrescription) {
            Bundle bundle = new Bundle();
            // Only the Chinese-medicine fragment receives the isSelect flag.
            bundle.putBoolean("isSelect", isSelect);
            Fragment fragment = new CollectionCNPrescriptionFragment();
            fragment.setArguments(bundle);
            transaction.add(cn.ralvonia.hospital.R.id.fragment_container, fragment);
        }else {
            transaction.add(cn.ralvonia.hospital.R.id.fragment_container, new CollectionPrescriptionFragment());
        }
        // Commits even if state was already saved, so the fragment can be lost if the activity is
        // being saved at that moment.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(cn.ralvonia.hospital.R.id.backIV)
    public void onBackClick() {
        finish();
    }
}
