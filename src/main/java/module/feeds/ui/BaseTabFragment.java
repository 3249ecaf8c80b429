/*
 * Builds a titled page whose tabs are column pages, with a back button and status-bar padding
 * chosen by the arguments. onCreateView wires a ViewPager, whose adapter reads the columns and
 * fragments lists, to a TabLayout. onViewCreated and onResume call the subclass's setTabsVisible
 * while shouldLoadColumns holds, and onResume does so only when getSessionId differs from the
 * recorded session. TabColumnPresenter fetches the content labels and hands them to showColumns,
 * which rebuilds both lists and refreshes the pager. onDestroyView releases the presenter's
 * pending requests.
 */
package module.feeds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.healthnews.model.HnColumnBean;

import java.util.ArrayList;
import java.util.List;

import app.feeds.ApiHolder;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import rx.subscriptions.CompositeSubscription;

/**
 * A titled page of column tabs: the columns come from the content-label list, and each column gets
 * the fragment the page builds for it. Arguments: "extra_title", "extra_add_status_padding",
 * "extra_show_back".
 */
public abstract class BaseTabFragment extends Fragment {
    /**
     * Built with this fragment, so a successful load comes back through showColumns on the same
     * instance.
     */
    protected final TabColumnPresenter presenter = new TabColumnPresenter(this);

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the same labels the fragments were built from; getPageTitle indexes it by pager
     * position, so it must have at least as many entries as fragments.
     */
    private final List<HnColumnBean> columns = new ArrayList<>();
    /**
     * The pages the adapter serves; showColumns clears and refills it together with columns.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /** The session the columns were loaded for; another session on resume loads them again. */
    private String loadedSessionId;

    /**
     * Starts loading the columns; the page shows its tabs once they arrive.
     */
    protected abstract void setTabsVisible();

    /**
     * Compared with TextUtils.equals, so a null session id matches a null recorded id and triggers
     * no reload.
     */
    protected abstract String getSessionId();

    protected abstract void trackSensorEvent(String sensorStr);

    protected abstract List<Fragment> buildTabFragments(List<HnColumnBean> tabColumnBeans);

    protected abstract boolean shouldLoadColumns();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feeds_fragment_tabs, container, false);
        // Without arguments an empty bundle is used, so the title is null and both flags read
        // false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView titleView = root.findViewById(R.id.feeds_tabs_title);
        titleView.setText(args.getString("extra_title"));
        View backView = root.findViewById(R.id.feeds_tabs_back);
        if (args.getBoolean("extra_show_back")) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        if (args.getBoolean("extra_add_status_padding")) {
            // The status bar height comes from the platform dimen; when it is not found the id is
            // 0 and the top padding stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            root.setPadding(0, statusBarHeight, 0, 0);
        }
        tabLayout = root.findViewById(R.id.feeds_tabs_layout);
        viewPager = root.findViewById(R.id.feeds_tabs_pager);
        // The adapter is set before setupWithViewPager so the TabLayout builds its tabs from the
        // adapter's page titles.
        viewPager.setAdapter(new ColumnPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against a position with no column entry, so the event is only tracked for
                // a known label.
                if (position < columns.size()) {
                    trackSensorEvent(columns.get(position).getLabelName());
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session is recorded before loading, so a resume under the same session skips a
        // second load: created under "s1" loads, a resume under "s1" skips, and a resume under
        // "s2" loads again.
        if (shouldLoadColumns()) {
            loadedSessionId = getSessionId();
            setTabsVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String sessionId = getSessionId();
        if (shouldLoadColumns() && !TextUtils.equals(sessionId, loadedSessionId)) {
            loadedSessionId = sessionId;
            setTabsVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending label requests so their results no longer reach showColumns once the view
        // is gone.
        presenter.release();
        super.onDestroyView();
    }

    /**
     * Replaces the tabs with one per column, in the order given.
     */
    protected void showColumns(List<HnColumnBean> tabColumnBeans) {
        // Both lists are cleared even for null input, so a null list leaves the pager empty.
        columns.clear();
        fragments.clear();
        if (tabColumnBeans != null) {
            columns.addAll(tabColumnBeans);
            // The subclass builds its fragments from its own copy of the list.
            fragments.addAll(buildTabFragments(new ArrayList<>(tabColumnBeans)));
        }
        // Before the view exists only the lists are filled; the adapter created in onCreateView
        // then reads them.
        if (viewPager == null) {
            return;
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // The tab strip is shown only for two or more columns; with zero or one it is gone.
        tabLayout.setVisibility(columns.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private class ColumnPagerAdapter extends FragmentPagerAdapter {
        ColumnPagerAdapter(FragmentManager fragmentManager) {
            // Only the page on screen is moved to the resumed state; the other pages stop at
            // started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter tags fragments by item id, so an id from the fragment instance
         * makes a rebuilt list get new fragments rather than the old ones found at the same
         * position.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Answering POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
         * all pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getLabelName();
        }
    }

    /**
     * Loads the column list for the page.
     */
    public static class TabColumnPresenter {
        private final BaseTabFragment view;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        TabColumnPresenter(BaseTabFragment view) {
            this.view = view;
        }

        /**
         * roleType 2 is the doctor; every role reads the same content-label list.
         */
        public void loadTabColumns(int roleType) {
            // roleType only appears in the error log; every role sends the same request, and on
            // success the labels replace the tabs through showColumns.
            subscriptions.add(ApiHolder.INSTANCE.getBannerApi().listContentLabels()
                    .map(ResponseMapper::pretreat)
                    .subscribe(new RequestCallback<List<HnColumnBean>>() {
                        @Override
                        public void onSuccess(List<HnColumnBean> columns) {
                            view.showColumns(columns);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.i("load tab columns for role " + roleType + " error: " + e);
                        }
                    }));
        }

        /**
         * Unsubscribes every pending request; the composite stays usable, so later loads can still
         * be added.
         */
        public void release() {
            subscriptions.clear();
        }
    }
}
