/*
 * Shows the prescribing clinic screen: a title bar with its back button hidden, and a ViewPager
 * tied to a TabLayout that holds a pending page and a solved page of prescription records.
 * initView builds both pages and can open on the second tab when the arguments carry the
 * MainActivity flag. The hidden flag is kept by onHiddenChanged and read in onStart, where it
 * decides whether the pending page is told it is visible and whether the two-step guide dialog is
 * shown. Hiding the fragment also resets it to the first tab.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.widget.GuideDialog;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hospital.adapter.FragmentTabAdapter;
import app.contract.ReservedContract;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.DetachablePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开药门诊：待处理、已同意两个标签页
 */
public class PrescribingClinicFragment extends BasePresenterFragment<DetachablePresenter> implements ReservedContract.ReservedView
{
	@BindView (R.id.titlebarRL)
	public View       titlebarRL;
	@BindView (R.id.backRL)
	public View       backRL;
	@BindView (com.ralvonia.x5.R.id.titleTV)
	public TextView   titleTV;
	@BindView (R.id.tablayout)
	public TabLayout  tablayout;
	@BindView (R.id.viewpager)
	public ViewPager  viewpager;
	private List<Fragment>     fragments     = new ArrayList<>();
	/**
	 * Titles pair with the pages in fragments by index, so both must keep the same length and
	 * order.
	 */
	private String[]           tabTitles     = {"待处理", "已同意"};
	private FragmentTabAdapter tabAdapter;
	/**
	 * Kept so showAgreedTab and the visibility callbacks can reach the pages directly; both stay
	 * null until initView runs, which the null checks below allow for.
	 */
	private PendingPrescribingRecordFragment waitFragment;
	private PrescribingRecordFragment      agreedFragment;
	// 隐藏状态
	private boolean                        hidden;

	public static PrescribingClinicFragment newInstance()
	{
		PrescribingClinicFragment fragment = new PrescribingClinicFragment();
		return fragment;
	}

	/**
	 * 切换第一个tab
	 */
	private void showFirstTab()
	{
		if (viewpager != null)
		{
			viewpager.setCurrentItem(0);
		}
	}

	@Override
	public void initView()
	{
		// INVISIBLE rather than GONE, so the button still keeps its space in the title bar.
		backRL.setVisibility(View.INVISIBLE);
		titleTV.setText("开药门诊");
		waitFragment = new PendingPrescribingRecordFragment();
		agreedFragment = new SolvedPrescribingRecordFragment();
		fragments.add(waitFragment);
		fragments.add(agreedFragment);
		// The child fragment manager makes the two pages children of this fragment.
		tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, tabTitles);
		viewpager.setAdapter(tabAdapter);
		tablayout.setupWithViewPager(viewpager);

		// With no arguments, or with the flag false, the pager stays on the pending page.
		Bundle bundleArguments = getArguments();
		if (bundleArguments != null && bundleArguments.getBoolean(MainActivity.EXTRA_SHOW_SOLVED_PRESCRIPTION_CLINIC))
			viewpager.setCurrentItem(1);
	}

	@Override
	public DetachablePresenter createPresenter()
	{
		return new DetachablePresenter(this);
	}

	/**
	 * 切换第二个tab
	 */
	public void showAgreedTab()
	{
		// Does nothing before initView has built the pages; otherwise it selects the solved page
		// and asks that page to reload its records.
		if (viewpager != null && agreedFragment != null)
		{
			viewpager.setCurrentItem(1);
			agreedFragment.refreshData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Hiding returns to the pending tab, so the next showing starts there; showing again
		// notifies only the pending page, not the solved one.
		if (hidden)
		{
			showFirstTab();
		}
		else
		{
			if (waitFragment != null)
			{
				waitFragment.onFragmentVisible();
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (!hidden)
		{
			waitFragment.onFragmentVisible();
		}

		// Like the reload, the guide is skipped while this fragment is hidden.
		if (hidden)
		{
			return;
		}
		// The first click on the guide swaps in the detail image and a new listener, and the
		// second click dismisses the dialog; each click is also reported to the Sensors Data
		// tracker.
		GuideDialog guideDialog = new GuideDialog(activity, "PrescribingClinic", viewpager);
		final GuideDialog dialog = guideDialog;
		guideDialog.show();
		dialog.setImage(cn.ralvonia.hospital.R.drawable.guide_drug_clinic_list, view -> {
			//切换到"开药门诊"详情页的引导图
			dialog.setImage(cn.ralvonia.hospital.R.drawable.guide_drug_clinic_detail, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});

			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public int getLayoutId()
	{
		return cn.ralvonia.hospital.R.layout.fragment_prescribing_clinic;
	}
}
