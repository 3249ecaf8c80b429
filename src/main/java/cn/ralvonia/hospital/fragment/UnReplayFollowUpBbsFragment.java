/*
 * Lists follow-up questions awaiting a reply (status 3) in the same way as the status-2 list: each
 * resume reloads, and both reloads and finished loads refresh BbsHomeActivity's count for status
 * 3.
 */
package cn.ralvonia.hospital.fragment;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.BbsHomeActivity;

/**
 * package:cn.ralvonia.hospital.fragment
 * descrip:待回复随访问题
 **/
public class UnReplayFollowUpBbsFragment extends AbstractBbsFragment {

    @Override
    protected void showEmptyView() {
        progressBar.loadEmptyWithoutRepeatBT("暂时还没有患者追问", null, R.mipmap.icon_empty_bbs_list);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Skipped when detached; otherwise the cast requires a BbsHomeActivity host.
        if (getActivity() != null) {
            ((BbsHomeActivity) getActivity()).refreshCount(getStatus());
        }
    }

    @Override
    protected void refreshCountAfterLoad() {
        super.refreshCountAfterLoad();
        if (getActivity() != null) {
            ((BbsHomeActivity) getActivity()).refreshCount(getStatus());
        }
    }

    @Override
    public int getStatus() {
        return 3;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
