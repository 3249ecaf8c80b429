/*
 * Guide page that only supplies its layout, fragment_guide_first, through getLayoutId; initView
 * leaves the inflated view unchanged.
 */
package app.guide;

import android.os.Bundle;
import android.view.View;

import app.fragment.BaseFragment;

import cn.ralvonia.hospital.R;

import androidx.annotation.Nullable;

public class GuideFirstFragment extends BaseFragment {
	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_first;
	}
	
	@Override
	public void initView(View view, @Nullable Bundle savedInstanceState) {
	}
}
