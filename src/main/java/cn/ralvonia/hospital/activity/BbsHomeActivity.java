/*
 * Hosts the free Q&A screen: three list fragments in a ViewPager tied to a TabLayout, plus a
 * presenter asked for the counts of statuses 2 and 3. The counts come back through the view
 * callback showCount, which appends them to the second and third tab titles. start opens the page
 * on a chosen tab, and initData builds the tabs and asks for both counts. The lists call
 * refreshCount after loading to renew one count. When the page is brought forward again,
 * onNewIntent switches tab and makes every list fragment reload.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.hospital.adapter.FragmentTabAdapter;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.BbsHomeContract;
import cn.ralvonia.hospital.fragment.AbstractBbsFragment;
import cn.ralvonia.hospital.fragment.ReplayBbsAnswerListFragment;
import cn.ralvonia.hospital.fragment.UnReplayBbsAnswerListFragment;
import cn.ralvonia.hospital.fragment.UnReplayFollowUpBbsFragment;
import cn.ralvonia.hospital.presenter.BbsHomePresenter;
import lib.base.core.context.AppContextHolder;

/**
 * 免费问答主页：新问题（状态 1，去抢答）、待回复（状态 2，已占用）、患者追问（状态 3）三个标签页；
 * 后两个标签显示服务端的计数。标题栏右侧进入回答记录。
 */
public class BbsHomeActivity extends BaseActivity implements BbsHomeContract.IView {
    /**
     * Extra key carrying the tab index from start to initData and onNewIntent.
     */
    private static final String EXTRA_INDEX = "EXTRA_INDEX";
    /**
     * Base tab titles by position; setTabCount rebuilds tabs 1 and 2 from these, so a count never
     * stacks onto text already shown.
     */
    private static final String[] TAB_TITLES = {"新问题", "待回复", "患者追问"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BbsHomeContract.IPresenter presenter;

    /** Opens the page on the given tab (0 新问题, 1 待回复, 2 患者追问). */
    public static void start(int index) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, BbsHomeActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        // The holder's context need not be an Activity, so the intent adds FLAG_ACTIVITY_NEW_TASK;
        // the same extra is read whether the page is created or only brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** singleTask: the open page comes forward on the tab asked for, each tab's list loaded again from its first page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps a later getIntent from returning the extras of the
        // first launch.
        setIntent(intent);
        viewPager.setCurrentItem(intent.getIntExtra(EXTRA_INDEX, 0));
        // Every fragment the manager holds is checked, and only the AbstractBbsFragment ones are
        // reloaded; the offscreen limit set in initData keeps all three tabs alive to receive
        // this.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AbstractBbsFragment) {
                ((AbstractBbsFragment) fragment).refreshData();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bbs_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.titleTV)).setText("免费问答");
        findViewById(R.id.backRL).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.nextTV)).setText(R.string.answer_record);
        findViewById(R.id.nextRL).setOnClickListener(v -> startActivity(new Intent(this, AnswerRecordActivity.class)));
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        presenter = new BbsHomePresenter(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ReplayBbsAnswerListFragment());
        fragments.add(new UnReplayBbsAnswerListFragment());
        fragments.add(new UnReplayFollowUpBbsFragment());
        // A limit of 3 pages on each side covers all tabs, so none is destroyed on switching and
        // each keeps its list.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter gets a copy of the titles, so the base names setTabCount reads stay as
        // declared.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, TAB_TITLES.clone()));
        tabLayout.setupWithViewPager(viewPager);

        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Index 0 is already current, and values outside 0..2 are ignored, leaving the first tab.
        if (index > 0 && index < fragments.size()) {
            viewPager.setCurrentItem(index);
        }
        // Asks for both counted statuses at once; the answer arrives through showCount.
        presenter.getCount(2, 3);
    }

    /** Called by the tab lists after they load, to refresh the count of their status. */
    public void refreshCount(int status) {
        // presenter is null until initData has run, so a call arriving before then is dropped.
        if (presenter != null) {
            presenter.getCount(status);
        }
    }

    /** A count of -1 means the server did not report that status; its tab keeps its text. */
    @Override
    public void showCount(int postNum, int replyNum) {
        // postNum feeds the 待回复 tab and replyNum the 患者追问 tab.
        setTabCount(1, postNum);
        setTabCount(2, replyNum);
    }

    private void setTabCount(int tabIndex, int count) {
        // Example: count 5 on tab 1 gives "待回复(5)" and count 0 gives plain "待回复"; a negative
        // count, or a call before the tabs exist, changes nothing.
        if (count < 0 || tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.setText(count > 0 ? TAB_TITLES[tabIndex] + "(" + count + ")" : TAB_TITLES[tabIndex]);
        }
    }

    @Override
    public void showLoading(String title) {
        // The title is not shown; only the base progressBarView is toggled, and only if it exists.
        if (progressBarView != null) {
            progressBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's subscriptions before the activity's own teardown; presenter is
        // null if initData never ran.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        super.onDestroy();
    }
}
