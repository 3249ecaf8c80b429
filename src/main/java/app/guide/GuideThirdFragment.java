/*
 * Guide page that only supplies its layout, fragment_guide_third, through getLayoutId; initView
 * does no further setup.
 */
package app.guide;

import android.os.Bundle;
import android.view.View;

import app.fragment.BaseFragment;

import cn.ralvonia.hospital.R;

import androidx.annotation.Nullable;

public class GuideThirdFragment extends BaseFragment {
	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_third;
	}
	
	@Override
	public void initView(View view, @Nullable Bundle savedInstanceState) {
	}
}
