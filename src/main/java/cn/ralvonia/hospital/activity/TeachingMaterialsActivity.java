/*
 * Shows teaching articles as tabbed pages: a fixed "我的收藏" collection tab first, then one tab per
 * column fetched from the navigation API. The screen either browses these articles or, in choose
 * mode, returns a selected JKIMArticle to its caller. onViewReady reads the launch extras,
 * initData sets up the search title bar and calls requestData, and that call's success callback
 * passes the columns to buildTabs, which creates the fragments, the pager adapter and the starting
 * page. EventBus events reload the tabs, jump to a column or toggle codes in checkedCollectCodes,
 * which onResume checks before reloading the collection tab. Subscriptions and the EventBus
 * registration are released in onDestroy.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.CollectionFragment;
import cn.ralvonia.hospital.fragment.TeachingMaterialFragment;
import cn.ralvonia.hospital.model.ArticleColumn;
import cn.ralvonia.hospital.model.NavigationList;
import cn.ralvonia.hospital.model.event.DepartmentChannelRefreshEvent;
import cn.ralvonia.hospital.view.CustomTabLayout;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.common.NoticeManager;
import app.hospital.common.EventTracker;
import app.clinic.UserSession;
import app.hospital.adapter.TabPagerAdapter;

import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TeachingMaterialsActivity extends BaseActivity {
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(R.id.searchTV)
    public TextView searchTV;
    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;
    @BindView(R.id.titleSearchLL)
    public LinearLayout titleSearchLL;
    @BindView(R.id.tabsCTL)
    public CustomTabLayout tabs;
    @BindView(R.id.teachingVP)
    public ViewPager viewpager;
    @BindView(R.id.emptyDataLL)
    public LinearLayout emptyDataLL;
    @BindView(R.id.emailTV)
    public TextView emailTV;
    @BindView(R.id.rightAllRL)
    public RelativeLayout rightAllRL;

    /**
     * Stays -1 until the first page-selected callback. After that it is an index into
     * this.columns, where 0 is the collection tab. onRepeatLoad and onResume read it.
     */
    private int currentPage = -1;

    /** 文章拆分的栏目 */
    private List<ArticleColumn> columns;
    /** 每个Tab对应的Fragment */
    private List<Fragment> fragments;

    /** 是否是从IM跳转过来的 */
    private boolean isFromIm;
    /** 是否是选择模式 */
    private boolean isChooseMode;

    /** 选中的文章 */
    private JKIMArticle checkedArticle;

    public static final String EXTRA_IS_FROM_IM = "extra_is_from_im";
    public static final String EXTRA_IS_CHOOSE_MODE = "extra_is_choose_mode";
    public static final String EXTRA_CHECKED_ARTICLE = "extra_checked_article";
    public static final String EXTRA_IS_SHOULD_REPORT_SUCCESS = "extra_is_should_report_success";
    public static final String EXTRA_LISTENER = "extra_listener";
    /**
     * Search results and results from the department screen (request code 102) both go to
     * onArticleChosen.
     */
    private static final int REQUEST_CODE_SEARCH = 0x2742;

    private CompositeSubscription compositeDisposable;

    /**
     * Article codes toggled by refresh-collect events; while it is non-empty, onResume reloads the
     * collection fragment when that tab is showing.
     */
    private Set<String> checkedCollectCodes = new HashSet<>();

    /**
     * this.columns gets the collection entry at index 0, so its indices match pager pages. The
     * columns parameter lacks that entry, which is why the fragment loop below walks the parameter
     * and adds the collection fragment separately.
     */
    private void buildTabs(List<ArticleColumn> columns, String clsId) {
        fragments = new ArrayList<>();
        this.columns = new ArrayList<>();
        this.columns.addAll(columns);
        // “我的收藏”固定作为第一个Tab
        ArticleColumn articleColumn = new ArticleColumn("我的收藏", "-10001");
        // "-10001" is the collection tab's clsId. onRepeatLoad and the refresh-all event can pass
        // it back here, and the lookup below then finds index 0.
        this.columns.add(0, articleColumn);

        boolean isFind = false;
        int viewPagerCurrent = -1;
        // The lookup runs on the list that includes the collection entry. Example: columns [A, B]
        // and clsId of B give [收藏, A, B], so viewPagerCurrent = 2.
        if (!TextUtils.isEmpty(clsId)) {
            for (int i = 0; i < this.columns.size(); i++) {
                ArticleColumn column = this.columns.get(i);
                if (TextUtils.equals(clsId, column.getClsId())) {
                    viewPagerCurrent = i;
                    isFind = true;
                    break;
                }
            }
        }

        // Choose mode always opens on the collection tab, overriding any match.
        if (isChooseMode) {
            viewPagerCurrent = 0;
            clsId = "-10001";
        } else {
            // With no clsId or no match, the first real column is chosen. Example: [A, B] with
            // clsId null gives page 1 and clsId of A; a list with only the collection entry falls
            // back to page 0.
            if (!isFind) {
                viewPagerCurrent = this.columns.size() > 1 ? 1 : 0;
                clsId = this.columns.size() > 1 ? this.columns.get(1).getClsId() : "-10001";
            }
        }

        ArrayList<String> titles = new ArrayList<>();

        // Each fragment's flag marks whether it is the starting page: the collection fragment when
        // the page is 0, otherwise every column whose clsId equals the chosen one, so a duplicated
        // clsId would mark more than one.
        boolean current = viewPagerCurrent == 0;
        CollectionFragment collectionFragment = CollectionFragment.newInstance(isFromIm, isChooseMode, current);
        fragments.add(collectionFragment);
        titles.add("我的收藏");
        for (ArticleColumn column : columns) {
            current = TextUtils.equals(clsId, column.getClsId());
            TeachingMaterialFragment fragment = TeachingMaterialFragment.newInstance(column, isFromIm, isChooseMode, current);
            fragments.add(fragment);
            titles.add(column.getClsName());
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Old page views are removed before the new adapter is attached, because buildTabs runs
        // again on every reload.
        viewpager.removeAllViews();
        viewpager.removeAllViewsInLayout();
        viewpager.setAdapter(adapter);
        tabs.setViewPager(viewpager);
        if (viewPagerCurrent != -1) {
            viewpager.setCurrentItem(viewPagerCurrent);
        }
    }

    /**
     * 请求数据
     */
    private void requestData(String cls_id) {
        // With no network only the no-net state is shown. A retry comes through onRepeatLoad,
        // which initData registers as the repeat-load listener.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressBarView.noNet();
            return;
        }

        progressBarView.startLoading();
        Subscription disposable = ApiFactory.getHostApi()
                .listNavigation()
                .map(response -> ResponseMapper.transform(response))
                .subscribe(new RequestCallback<NavigationList>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        progressBarView.loadFail();
                    }

                    @Override
                    public void onSuccess(NavigationList navigationList) {
                        // The empty panel is hidden at the start of each success. A null or empty
                        // list ends loading and shows it; a non-empty list leaves the progress
                        // view as it is, and markLoadSuccess is the public way to end it.
                        emptyDataLL.setVisibility(View.GONE);
                        if (navigationList == null ||
                                navigationList.getList() == null ||
                                navigationList.getList().size() <= 0) {
                            progressBarView.loadSuccess();
                            emptyDataLL.setVisibility(View.VISIBLE);
                            return;
                        }
                        buildTabs(navigationList.getList(), cls_id);
                    }
                });
        // Kept so onDestroy can clear this subscription together with the others.
        compositeDisposable.add(disposable);
    }

    /**
     * Null data is ignored and the screen stays open. Otherwise the article is re-wrapped under
     * the same "EXTRA_ARTICLE" key and returned with RESULT_OK.
     */
    private void onArticleChosen(Intent data) {
        if (data != null) {
            JKIMArticle article = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ARTICLE", article);
            setResult(Activity.RESULT_OK, intent);
            TeachingMaterialsActivity.this.finish();
        }
    }

    /**
     * choiceArticle becomes checkedArticle, which "完成" returns unless setCheckedArticle changes it
     * first.
     */
    public static void startForChoose(Activity activity, JKIMArticle choiceArticle, boolean isChooseMode, int requestCode) {
        Intent intent = new Intent(activity, TeachingMaterialsActivity.class);
        intent.putExtra(EXTRA_IS_CHOOSE_MODE, isChooseMode);
        intent.putExtra(EXTRA_CHECKED_ARTICLE, choiceArticle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForIm(Activity activity, boolean isFromIm, int requestCode) {
        Intent intent = new Intent(activity, TeachingMaterialsActivity.class);
        intent.putExtra(EXTRA_IS_FROM_IM, isFromIm);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRepeatLoad() {
        if (currentPage != -1) {
            if (columns != null && columns.size() > 0) {
                requestData(columns.get(currentPage).getClsId());
            } else {
                requestData(null);
            }
        } else {
            requestData(null);
        }
    }

    @Override
    public void onViewReady() {
        // Missing extras leave both modes false and checkedArticle null.
        isFromIm = getIntent().getBooleanExtra(EXTRA_IS_FROM_IM, false);
        isChooseMode = getIntent().getBooleanExtra(EXTRA_IS_CHOOSE_MODE, false);
        checkedArticle = (JKIMArticle) getIntent().getSerializableExtra(EXTRA_CHECKED_ARTICLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; event handlers run on the main thread.
        EventBus.getDefault().register(this);
        compositeDisposable = new CompositeSubscription();
        titleRL.setVisibility(View.GONE);
        titleSearchLL.setVisibility(View.VISIBLE);
        searchTV.setVisibility(View.VISIBLE);
        titleSearchET.setHint("搜索");
        // The field is display-only; searching goes through searchTV, which opens
        // ArticleSearchActivity.
        titleSearchET.setFocusable(false);
        titleSearchET.setEnabled(false);
        // In choose mode the button reads "完成" and returns checkedArticle, and the department
        // entry is hidden; otherwise it reads "新建" and opens NewArticleActivity.
        nextTV.setText(isChooseMode ? "完成" : "新建");
        rightAllRL.setVisibility(isChooseMode == true ? View.GONE : View.VISIBLE);

        progressBarView.setRepeatLoadDataListener(this);
        requestData(null);
        emailTV.setText(NewArticleActivity.contributionMailbox);
    }

    @OnClick({R.id.backRL, R.id.rightAllRL, R.id.searchTV, R.id.nextRL, R.id.copy2EmailTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                TeachingMaterialsActivity.this.finish();
                break;
            case R.id.nextRL:
                // Returns checkedArticle as it stands, which is null when none was passed in or
                // set.
                if (isChooseMode) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ARTICLE", checkedArticle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    NoticeManager.getInstance().startActivityChecked(this, new Intent(this, NewArticleActivity.class));
                }
                break;
            case R.id.rightAllRL:
                // Request code 102 is matched in onActivityResult together with the search code.
                DragAllDepartmentActivity.start(this, isFromIm, 102);
                break;
            case R.id.searchTV:
                ArticleSearchActivity.startForResult(this, checkedArticle, isChooseMode, isFromIm, REQUEST_CODE_SEARCH);
                break;
            case R.id.copy2EmailTV:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", NewArticleActivity.contributionMailbox));
                ToastUtils.show(this, "复制成功");
                break;
        }
        // Runs after every branch, including back after finish() has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teaching_materials;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and both request codes take the same path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                case REQUEST_CODE_SEARCH:
                    onArticleChosen(data);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentChannelRefreshEvent(DepartmentChannelRefreshEvent departmentChannelRefreshEvent) {
        if (departmentChannelRefreshEvent != null) {
            if (departmentChannelRefreshEvent.isRefreshAll()) {
                // Reloads the tabs and keeps the column under the current pager item; while
                // columns is still null, the default selection is used.
                int currentItem = viewpager.getCurrentItem();
                String clsId = columns != null ? columns.get(currentItem).getClsId() : null;
                requestData(clsId);
            } else if (departmentChannelRefreshEvent.isLocation() && !TextUtils.isEmpty(departmentChannelRefreshEvent.getClsId())) {
                String clsId = departmentChannelRefreshEvent.getClsId();
                // Pager index equals the index in this.columns because both include the collection
                // entry; with no match nothing changes.
                for (int i = 0; i < columns.size(); i++) {
                    ArticleColumn articleColumn = columns.get(i);
                    if (TextUtils.equals(clsId, articleColumn.getClsId())) {
                        viewpager.setCurrentItem(i);
                        return;
                    }
                }
            } else if (departmentChannelRefreshEvent.isRefreshCollect() && !TextUtils.isEmpty(departmentChannelRefreshEvent.getArticleCode())) {
                String articleCode = departmentChannelRefreshEvent.getArticleCode();
                LogUtils.i("Collect::post receive=" + articleCode);
                // Toggling means the same code received twice cancels out.
                toggleCollect(articleCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @OnPageChange(R.id.teachingVP)
    public void onPageChanged(int position) {
        currentPage = position;
        // Each page selection sends the doctor id, then the page title when the adapter provides
        // one.
        EventTracker.trackPatientArticlePage("doctorid_a", UserSession.getInstance().getDoctorId());
        if (viewpager.getAdapter() != null && viewpager.getAdapter().getPageTitle(position) != null) {
            EventTracker.trackPatientArticlePage("click_place_a", viewpager.getAdapter().getPageTitle(position).toString());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the collection fragment only when it is the current page and codes have been
        // toggled. The codes are not cleared here; clearCollectSelection does that.
        if (currentPage == 0 && fragments != null && fragments.size() > 0) {
            if (hasCollectSelection()) {
                if (fragments.get(0) instanceof CollectionFragment) {
                    ((CollectionFragment) fragments.get(0)).onRetryLoad();
                }
            }
        }
    }

    public boolean hasCollectSelection() {
        return checkedCollectCodes != null && checkedCollectCodes.size() > 0;
    }

    /**
     * 收藏
     */
    public void toggleCollect(String articleCode) {
        // A present code is removed and an absent one added, so the set holds codes toggled an odd
        // number of times.
        if (checkedCollectCodes.contains(articleCode)) {
            checkedCollectCodes.remove(articleCode);
        } else {
            checkedCollectCodes.add(articleCode);
        }
    }

    /**
     * 清除选中收藏的设置
     */
    public void clearCollectSelection() {
        if (checkedCollectCodes != null) {
            checkedCollectCodes.clear();
        }
    }

    public void markLoadSuccess() {
        progressBarView.loadSuccess();
    }

    public JKIMArticle getCheckedArticle() {
        return checkedArticle;
    }

    public void setCheckedArticle(JKIMArticle checkedArticle) {
        this.checkedArticle = checkedArticle;
    }

}
