/*
 * Agreed prescription-request list, record type 2, which loads its data once as soon as the
 * activity is created and has no visibility-driven refresh.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.ralvonia.hospital.R;

public class SolvedPrescribingRecordFragment extends PrescribingRecordFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initStatus() {
        // The type set here is what this list's loads use.
        recordType = 2;
    }

    @Override
    protected void showEmptyView() {
        progressBar.loadEmptyWithoutRepeatBT("暂无同意记录", R.mipmap.img_defult_no_rx);
    }

    @Override
    public void loadEmpty(String msg, @DrawableRes int icon) {
        // The call is ignored when no progress bar exists.
        if (progressBar != null) {
            progressBar.loadEmptyWithoutRepeatBT(msg, icon);
        }
    }
}
