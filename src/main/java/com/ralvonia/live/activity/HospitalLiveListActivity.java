/*
 * Hospital-side screen that shows the live list by placing a new LiveListGroupFragment in its
 * container during initData. Its title text and back control are bound through ButterKnife, and it
 * has no presenter.
 */
package com.ralvonia.live.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.activity.BaseMVPActivity;

import com.ralvonia.live.R;
import com.ralvonia.live.fragment.LiveListGroupFragment;

import androidx.fragment.app.FragmentTransaction;

import com.ralvonia.mvp.presenter.BasePresenter;

public class HospitalLiveListActivity extends BaseMVPActivity<BasePresenter> {
    @BindView(R.id.titleTV)
    public TextView titleTV;

    @Override
    public void initData() {
        titleTV.setText(cn.ralvonia.hospital.R.string.page_title_live_list);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(cn.ralvonia.hospital.R.id.liveListContainer, new LiveListGroupFragment());
        fragmentTransaction.commit();
    }


    /**
     * A click on the back area is routed into the normal back-press handling, so tapping it
     * behaves like the system back key.
     */
    @OnClick(R.id.backRL)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_live_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
