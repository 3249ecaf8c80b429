/*
 * Success screen shown after a certification submission. It titles the page, shows the customer
 * service number and hides the back area. The back key and backBtn both launch MainActivity.
 * Tapping the number passes the call to ContractServiceDialogUtils.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import app.hospital.common.ConfigHelper;

public class CertificationActivity extends BaseActivity {

    public static final String SKIP_FLAG_KEY = "OUTH_SKIP";
    @BindView(R.id.auditIV)
    public ImageView mAuditIV;
    @BindView(R.id.customerNumberTV)
    public TextView mTvCustomerNumber;
    @BindView(R.id.successContentTV)
    public TextView content;
    @BindView(com.ralvonia.live.R.id.backRL)
    public RelativeLayout mBackRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView mTitleTV;
    private String extraData;

    @Override
    public int getLayoutResId() {
        // The inherited loadingFlag is set as a side effect whenever the layout id is asked for.
        loadingFlag = true;
        return R.layout.activity_certification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        extraData = getIntent().getStringExtra("extra_data");
        getIntent().getStringExtra("extra_title");
        mTvCustomerNumber.setText(ConfigHelper.getCustomerService());
        mTitleTV.setText("提交成功");
        // The back area is hidden, so leaving is only through backBtn or the back key, and both
        // launch MainActivity.
        mBackRL.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling in super does not run;
        // this activity is not finished here, only MainActivity is launched.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity.launch(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.backBtn, R.id.customerNumberTV})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach this switch; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.customerNumberTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
            case R.id.backBtn:
                MainActivity.launch(this);
                break;
        }
    }
}
