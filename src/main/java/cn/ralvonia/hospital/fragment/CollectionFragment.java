/*
 * Lists the user's collected articles in a paged, pull-to-refresh RecyclerView hosted by
 * TeachingMaterialsActivity. Users can open an article, pick one in choose mode, or long-press to
 * cancel its collection after a confirm dialog. Requests go through ArticlePresenter, which
 * answers through showArticles, showEmptyArticles, showShareSuccess and showShareError. pageIndex
 * is the shared cursor: it is reset to 1 for a fresh load and advanced only after a non-empty page
 * arrives. The fragment casts its host to TeachingMaterialsActivity for the checked article, the
 * collect selection and the one-time load-success report.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.TeachingMaterialsActivity;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.ui.widget.JkFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.core.common.util.ToastUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.ArticlePresenter;
import app.hospital.adapter.TeachMaterialAdapter;
import app.contract.ArticleShareContract;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollectionFragment extends BasePresenterFragment<ArticleShareContract.ArticleSharePresenter> implements ArticleShareContract.ArticleShareCallback {
	@BindView(R.id.teachingRV)
	public RecyclerView recyclerView;
	@BindView(R.id.teachingSRL)
	public SmartRefreshLayout refreshLayout;
	@BindView(R.id.noCollectionLL)
	public LinearLayout emptyDataLL;

	private TeachMaterialAdapter adapter;
	/**
	 * The same list object is handed to the adapter on every setData call. It is cleared in place
	 * when page 1 arrives.
	 */
	private List<JKIMArticle> articles;

	private boolean fromIm;
	private boolean chooseMode;
	/**
	 * A page shorter than this means there is nothing more to load.
	 */
	private int pageSize = 20;
	/**
	 * 1-based number of the next page to request.
	 */
	private int pageIndex = 1;

	private void onArticleSelected(JKIMArticle article) {
		// Requires the host activity to be TeachingMaterialsActivity, as does every other cast in
		// this class.
		TeachingMaterialsActivity activity = (TeachingMaterialsActivity) getActivity();
		activity.setCheckedArticle(article);
	}

	/**
	 * The three flags are read back in initViews. shouldReportSuccess makes the first finished
	 * load call markLoadSuccess once.
	 */
	public static CollectionFragment newInstance(boolean fromIm, boolean chooseMode, boolean shouldReportSuccess) {
		CollectionFragment fragment = new CollectionFragment();
		Bundle args = new Bundle();
		args.putBoolean("extra_is_from_im", fromIm);
		args.putBoolean("extra_is_choose_mode", chooseMode);
		args.putBoolean("extra_is_should_report_success", shouldReportSuccess);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		progressMarginTop = 0;
		return R.layout.fragment_my_collection;
	}

	@Override
	public ArticlePresenter createPresenter() {
		return new ArticlePresenter(this);
	}

	@Override
	public void initViews() {
		LogUtils.i("Collect::post  collectionFragment initViews");
		// Arguments must have been set, as newInstance does, because getArguments() is used
		// without a null check.
		fromIm = getArguments().getBoolean("extra_is_from_im", false);
		chooseMode = getArguments().getBoolean("extra_is_choose_mode", false);
		shouldReportSuccess = getArguments().getBoolean("extra_is_should_report_success", false);
		articles = new ArrayList<>();
		// The adapter receives the host's checked article, so an earlier choice stays marked when
		// the list is rebuilt.
		adapter = new TeachMaterialAdapter(mActivity, articles, chooseMode, ((TeachingMaterialsActivity) getActivity()).getCheckedArticle());
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		recyclerView.addItemDecoration(new HospitalItemDecoration(mActivity, 0, DensityUtils.dip2px(mActivity, 0.5F), ContextCompat.getColor(mActivity, R.color.color_d8d8d8)));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, view1, holder, position, item) -> onItemClick(view, view1, holder, position, item));
		adapter.setOnItemLongClickListener((view, view1, holder, position, item) -> onItemLongClick(view, view1, holder, position, item));
		adapter.setListener(article -> onArticleSelected(article));
		// Failed or offline loads offer a retry that comes back through onRetryLoad.
		progressBar.setRepeatLoadDataListener(this);
		initRefresh();
		pageIndex = 1;
		requestData(true);
	}

	private void finishRefreshLoad() {
		// Both are finished because either gesture may be running when a response arrives.
		refreshLayout.finishLoadmore();
		refreshLayout.finishRefresh();
	}

	private void showCancelCollectDialog(final JKIMArticle article) {
		ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, "取消收藏此文章？", "否", "是") {
			@Override
			public void onOk(Dialog dialog) {
				String reprintCode = "";
				// Only for article type "3" is the article URL sent as the reprint code; other
				// types send an empty string.
				if (TextUtils.equals("3", article.getArticleType())) {
					reprintCode = article.getUrl();
				}
				// Success comes back in showShareSuccess, which reloads from page 1.
				presenter.shareArticle(article.getArticleCode(), 1, reprintCode);
				dialog.dismiss();
			}
		};
		confirmDialog.show();
	}

	private void requestData(boolean needProgress) {
		// When offline, no request is made; the refresh spinners stop and the no-network state
		// shows instead.
		if (NetworkUtils.isConnected(mActivity)) {
			if (needProgress) {
				progressBar.startLoading();
			}
			// Results arrive in showArticles, or in showEmptyArticles on failure.
			presenter.loadArticlesPage(pageIndex, pageSize);
		} else {
			finishRefreshLoad();
			progressBar.noNet();
		}
	}

	//初始化刷新框架
	private void initRefresh() {
		final JkFooter footer = new JkFooter(mActivity).setSpinnerStyle(SpinnerStyle.Translate);
		footer.setTextAllLoad("已经全部加载完毕");
		refreshLayout.setRefreshFooter(footer);
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshListener(refreshHandler -> onRefreshAction(refreshHandler));
		refreshLayout.setOnLoadmoreListener(refreshHandler -> onLoadMoreAction(refreshHandler));
	}

	//下拉刷新
	private void onRefreshAction(RefreshLayout refreshHandler) {
		// Resetting to 1 makes showArticles replace the list. Load-more keeps pageIndex, which
		// already points at the next page.
		pageIndex = 1;
		requestData(false);
	}

	//上拉加载更多
	private void onLoadMoreAction(RefreshLayout refreshHandler) {
		requestData(false);
	}

	//item 点击
	private void onItemClick(View view, View view1, RecyclerView.ViewHolder holder, int position, Object item) {
		JKIMArticle article = (JKIMArticle) item;
		if (article != null) {
			ArticleDetailWithoutWebViewActivity.startForResult(mActivity, article.getArticleCode()
					, !chooseMode, fromIm, chooseMode, 102);
		}
	}

	//item 长按
	private boolean onItemLongClick(View view, View view1, RecyclerView.ViewHolder holder, int position, Object item) {
		// Cancelling is offered only outside choose mode. Both paths return false.
		if (!chooseMode) {
			// 长按提示取消收藏
			if (item != null && item instanceof JKIMArticle) {
				JKIMArticle article = (JKIMArticle) item;
				showCancelCollectDialog(article);
			} else {
				ToastUtils.show(mActivity, "取消收藏失败");
			}
			return false;
		}
		return false;
	}

	//重新重试加载
	@Override
	public void onRetryLoad() {
		pageIndex = 1;
		requestData(true);
	}

	//收藏数量已达上限
	@Override
	public void showShareError() {
		ToastUtils.show(mActivity, "收藏量已达上限");
	}

	@Override
	public void showArticles(List<JKIMArticle> articleList) {
		progressBar.loadSuccess();
		finishRefreshLoad();
		emptyDataLL.setVisibility(View.GONE);
		// Worked example: page 1 with 20 items replaces the list, moves pageIndex to 2 and keeps
		// load-more open. Then 7 items are appended, pageIndex becomes 3, and load-more is marked
		// finished. Page 1 with 0 items, or a null list, shows the empty view.
		if (pageIndex == 1) {
			articles.clear();
			adapter.setData(articles);
		}
		if (articleList != null) {
			if (articleList.size() > 0) {
				articles.addAll(articleList);
				adapter.setData(articles);
				pageIndex++;
			}
			// This is checked after the increment, so a short page such as 5 items on page 1
			// reaches the else branch and ends load-more.
			if (articleList.size() >= pageSize) {
				refreshLayout.setLoadmoreFinished(false);
			} else if (articleList.size() == 0 && pageIndex == 1) {
				emptyDataLL.setVisibility(View.VISIBLE);
			} else {
				refreshLayout.setLoadmoreFinished(true);
			}
		} else {
			if (pageIndex == 1) {
				emptyDataLL.setVisibility(View.VISIBLE);
			}
		}
		// The flag is cleared so markLoadSuccess is sent at most once per fragment, whether the
		// first load succeeds or fails.
		if (shouldReportSuccess) {
			((TeachingMaterialsActivity) Objects.requireNonNull(getActivity())).markLoadSuccess();
			shouldReportSuccess = false;
		}
		((TeachingMaterialsActivity) Objects.requireNonNull(getActivity())).clearCollectSelection();
	}

	//取消收藏成功，刷新
	@Override
	public void showShareSuccess() {
		ToastUtils.show(mActivity, "已取消收藏");
		pageIndex = 1;
		requestData(true);
	}

	@Override
	public void showEmptyArticles() {
		finishRefreshLoad();
		if (shouldReportSuccess) {
			((TeachingMaterialsActivity) Objects.requireNonNull(getActivity())).markLoadSuccess();
			shouldReportSuccess = false;
		}
		// Only a failed first page replaces the list area with the failure state. Later pages keep
		// what is already shown.
		if (pageIndex == 1) {
			emptyDataLL.setVisibility(View.GONE);
			progressBar.loadFail();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.i("Collect::post  collectionFragment onDestroyView");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i("Collect::post  collectionFragment onResume");
	}

	/**
	 * Set from the arguments in initViews, and cleared after the first load reports back.
	 */
	private boolean shouldReportSuccess;

	//可见时按需刷新列表，或同步选中的文章
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && getActivity() != null) {
			LogUtils.i("Collect::post  setUserVisibleHint true");
			// adapter is null until initViews has run, so a visibility change before that does
			// nothing. A pending host selection forces a page-1 reload; otherwise choose mode only
			// syncs the highlighted article.
			if (adapter != null && ((TeachingMaterialsActivity) getActivity()).hasCollectSelection()) {
				pageIndex = 1;
				requestData(true);
			} else if (chooseMode && adapter != null) {
				JKIMArticle article = ((TeachingMaterialsActivity) getActivity()).getCheckedArticle();
				adapter.setSelectedArticle(article);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
