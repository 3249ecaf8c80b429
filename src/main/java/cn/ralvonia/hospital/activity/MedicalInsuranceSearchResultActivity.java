/*
 * Reuses the insurance drug list screen to show results for a single keyword. The keyword extra is
 * stored in prescriptionId during initViews and later written into a disabled search box. initData
 * hides the title bar, next button, drag area and top tips, and shows the search strip instead.
 * Tapping the search label behaves like a back press.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.live.R;

public class MedicalInsuranceSearchResultActivity extends MedicalInsuranceDrugListActivity {

    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(cn.ralvonia.hospital.R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(cn.ralvonia.hospital.R.id.titleSearchET)
    public EditText titleSearchET;
    @BindView(cn.ralvonia.hospital.R.id.titleSearchLL)
    public LinearLayout titleSearchLL;
    @BindView(cn.ralvonia.hospital.R.id.searchTV)
    public TextView searchTV;
    @BindView(cn.ralvonia.hospital.R.id.searchDragLL)
    public LinearLayout searchDragLL;

    @Override
    public void initViews() {
        // The keyword is kept in the inherited prescriptionId field; initData later writes it into
        // the search box.
        prescriptionId = getIntent().getStringExtra("keyword");
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData so these visibility changes override whatever the parent set
        // up.
        titleRL.setVisibility(View.GONE);
        nextRL.setVisibility(View.INVISIBLE);
        titleSearchLL.setVisibility(View.VISIBLE);
        searchTV.setVisibility(View.VISIBLE);
        // With focus and input disabled, the box only displays the keyword and cannot be edited
        // here.
        titleSearchET.setFocusable(false);
        titleSearchET.setEnabled(false);
        titleSearchET.setText(prescriptionId);
        searchDragLL.setVisibility(View.GONE);
        topTipsCL.setVisibility(View.GONE);
    }

    @Override
    @OnClick(cn.ralvonia.hospital.R.id.searchTV)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId2() {
        // The layout id comes from cn.ralvonia.hospital.R, not the imported com.ralvonia.live.R.
        return cn.ralvonia.hospital.R.layout.activity_medical_insurance_drug_list;
    }
}
