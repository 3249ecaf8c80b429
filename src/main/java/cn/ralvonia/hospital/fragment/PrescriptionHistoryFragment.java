/*
 * Shows a medicine order history as five tabs in a ViewPager, filled with DrugRecordFragment or
 * DrugRecordCNFragment pages depending on the type argument. onPageChanged keeps the page index
 * that selects the current child. The query methods and the host-activity update all read that
 * child through ProfileStatusCallback, and they fall back to false, or do nothing, when no such
 * child exists. The host must be a DrugRecordActivity, because each page change casts it to call
 * updateNextButton.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnPageChange;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.DrugRecordActivity;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.Nullable;

import app.callback.ProfileStatusCallback;
import app.fragment.BaseFragment;
import app.hospital.adapter.TabFragmentAdapter;

import com.ralvonia.ui.widget.TablayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 药方订单历史。包括：全部、待支付、已支付、已退款、已签收。
 */
public class PrescriptionHistoryFragment extends BaseFragment
{
	private static final String EXTRA_TYPE_KEY = "extra_type";


	// 中药
	public static final  int                    TYPE_CN_DRUG          = 1;
	// 西药
	public static final  int                    TYPE_DRUG             = 0;
	// 类型
	private              int                    type;
	@BindView (R.id.tablayout)
	public               TabLayout              tablayout;
	@BindView (R.id.viewpager)
	public               ViewPager              viewpager;

	private List<Fragment> fragments = new ArrayList<>();
	private String[] tabTitles = {"全部", "待支付", "已支付", "已退款", "已签收"};

	// 当前fragment的页面索引
	private int currentIndex = 0;

	// 获取当前显示的fragment
	private ProfileStatusCallback currentChildFragment()
	{
		// Returns null when the index is past the page list, as with an unknown type that adds no
		// pages, or when the page does not implement ProfileStatusCallback.
		if (currentIndex < fragments.size())
		{
			Fragment f = fragments.get(currentIndex);
			if (f instanceof ProfileStatusCallback)
				return (ProfileStatusCallback)f;
		}
		return null;
	}

	/**
	 * initView reads the type back from these arguments, so instances are meant to come from here.
	 */
	public static PrescriptionHistoryFragment newInstance(int type)
	{
		PrescriptionHistoryFragment fragment = new PrescriptionHistoryFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_TYPE_KEY, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId()
	{
		progressMarginTop = 0;
		return R.layout.fragment_prescription_history;
	}


	private void notifyActivityTabChanged()
	{
		// Passes the current child's isDataShown and isSelected to the host activity; without a
		// matching child the activity is left unchanged.
		ProfileStatusCallback cb = currentChildFragment();
		if (cb != null)
		{
			// 通过接口回调给这个fragment的容器activity
			((DrugRecordActivity)getActivity()).updateNextButton(cb.isDataShown(), cb.isSelected());
		}
	}

	@OnPageChange (R.id.viewpager)
	public void onPageChanged(int index)
	{
		// Called from the binding's page listener on each selected page; currentIndex has to be
		// updated before notifyActivityTabChanged reads it.
		currentIndex = index;
		isChildSelected();
		notifyActivityTabChanged();
	}

	// 当前子页面的对应状态，无子页面时为false
	public boolean hasMoreData()
	{
		// Each of the four queries forwards a different callback of the current child: this one
		// isReady, then isSelected, isDataShown and isEnabled.
		ProfileStatusCallback cb = currentChildFragment();
		if (cb != null)
		{
			return cb.isReady();
		}

		return false;
	}

	// 当前子页面的对应状态，无子页面时为false
	public boolean hasPendingAction()
	{
		ProfileStatusCallback cb = currentChildFragment();
		if (cb != null)
		{
			return cb.isSelected();
		}
		return false;
	}

	// 当前子页面的对应状态，无子页面时为false
	public boolean isAllSelected()
	{
		ProfileStatusCallback cb = currentChildFragment();
		if (cb != null)
		{
			return cb.isDataShown();
		}
		return false;
	}

	// 当前子页面的对应状态，无子页面时为false
	public boolean isChildSelected()
	{
		ProfileStatusCallback cb = currentChildFragment();
		if (cb != null)
		{
			return cb.isEnabled();
		}
		return false;
	}

	@Override
	public void initView(View view, @Nullable Bundle complete)
	{
		type = getArguments().getInt(EXTRA_TYPE_KEY);
		// Cleared first so that a repeated initView does not append a second set of pages.
		fragments.clear();
		// Both branches add five pages in the order of tabTitles; the first argument differs per
		// page, and only the first page gets true. Any other type adds no pages.
		if (type == TYPE_DRUG){
			fragments.add(DrugRecordFragment.newInstance(-100, true));
			fragments.add(DrugRecordFragment.newInstance(1, false));
			fragments.add(DrugRecordFragment.newInstance(2, false));
			fragments.add(DrugRecordFragment.newInstance(4, false));
			fragments.add(DrugRecordFragment.newInstance(3, false));
		}else if (TYPE_CN_DRUG == type)
		{
			fragments.add(DrugRecordCNFragment.newInstance(-100, true));
			fragments.add(DrugRecordCNFragment.newInstance(1, false));
			fragments.add(DrugRecordCNFragment.newInstance(2, false));
			fragments.add(DrugRecordCNFragment.newInstance(4, false));
			fragments.add(DrugRecordCNFragment.newInstance(3, false));
		}
		TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
		viewpager.setAdapter(adapter);
		tablayout.setupWithViewPager(viewpager);
		TablayoutUtils.setIndicator(getContext(), tablayout, 10, 10);
	}

}
