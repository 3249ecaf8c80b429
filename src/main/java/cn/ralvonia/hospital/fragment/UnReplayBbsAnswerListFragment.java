/*
 * Lists patient posts still awaiting a reply (status 2) and keeps the host BbsHomeActivity's count
 * for that status current. Each resume reloads the data, and both a reload and the end of a load
 * ask the activity to refresh the count.
 */
package cn.ralvonia.hospital.fragment;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.BbsHomeActivity;

/**
 * package:cn.ralvonia.hospital.fragment
 * describe: 待回复患者帖子列表
 **/
public class UnReplayBbsAnswerListFragment extends AbstractBbsFragment {

    @Override
    protected void showEmptyView() {
        progressBar.loadEmptyWithoutRepeatBT("您还未有待回复的问题", "去抢答吧~", R.mipmap.icon_empty_bbs_list,
                R.color.font_gray2);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // A detached fragment has no activity, so the count update is skipped; otherwise the host
        // must be a BbsHomeActivity.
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
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
