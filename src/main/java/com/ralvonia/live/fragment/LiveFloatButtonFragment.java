/*
 * Overlay of a live room screen holding the header, chat list, floating hearts, comment entry and
 * share button, created as a portrait or landscape subclass by newInstance. It acts as the chat
 * view of a LiveRoomContract presenter: presenter callbacks update follow state, mute state,
 * audience and like counts and append chat messages, while refresh, hearts and comments go back to
 * the presenter. Follow changes are also posted and received over EventBus, matched by doctor id.
 * Delayed header changes and the heart animation share one delayHandler; hearts pause in onStop
 * and resume in onStart.
 */
package com.ralvonia.live.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.shortvideo.net.model.AttentionStateBean;
import com.ralvonia.live.LiveSdk;
import com.ralvonia.live.R;
import com.ralvonia.live.activity.LiveActivity;
import com.ralvonia.live.dialog.InputDialog;
import cn.ralvonia.hospital.live.chat.LiveMessage;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveShareConfig;
import com.ralvonia.live.view.LiveHeaderView;
import com.ralvonia.live.view.heartanim.HeartLayout;
import com.ralvonia.live.window.LiveSharePopupWindow;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.base.common.util.ViewState;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import app.live2.AppGroup;
import live.chat.ChatMessageAdapter;
import live.ui.BaseLiveFragment;
import live.api.LiveShareConfigService;
import live.contract.LiveRoomContract;
import app.core.live.util.LiveStatistics;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LiveFloatButtonFragment extends BaseLiveFragment implements HeartLayout.HeartEventListener,
		LiveRoomContract.LiveChatView {
	public static final String EXTRA_LIVE_MODEL = "extra_live_model";
	//来源页面
	public static final String FROM_TYPE_PAGE = "from_type_page";

	@BindView(R.id.liveHeaderView) public LiveHeaderView liveHeaderView;
	@BindView(R.id.heartLayout) public HeartLayout mHeartLayout;
	@BindView(R.id.configIV) public ImageView configIV;
	@BindView(R.id.messageListRV) public RecyclerView mMessageListRV;
	@BindView(R.id.commentTV) public TextView commentTV;
	@BindView(R.id.btnShare) public View shareIV;

	public ChatMessageAdapter adapter;

	/**
	 * Hearts still to animate, kept between 0 and 10000 by updateHeartCount and decremented once
	 * per heart drawn.
	 */
	private int pendingHeartCount;
	private ViewState delayHandler = new ViewState();
	/**
	 * Last mute state from the presenter, stored even when the comment view is absent.
	 */
	public boolean commentDisabled;

	public LiveRoomContract.LiveListView presenter;
	private LiveShareConfig shareConfig;
	private LiveSharePopupWindow sharePopupWindow;

	/**
	 * 逐个飘出待显示的心形，每次间隔随机时长
	 */
	private Runnable heartRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling when nothing is pending or the view is gone; setLikeCount and
			// onStart start it again.
			if (mHeartLayout != null && pendingHeartCount > 0) {
				mHeartLayout.addHeart();
				pendingHeartCount--;
				// The delay is 150 × (random + 0.1) ms truncated, so 15 to 164 ms; a random value
				// of 0.5 gives 90 ms.
				double d = Math.random() + 0.1;
				delayHandler.postDelayed(this, (int) (150 * d));
			}
		}
	};

	/**
	 * 根据直播页面类型生成对应 fragment 实例
	 */
	public static LiveFloatButtonFragment newInstance(LiveModel liveModel, String pageType, String fromPage) {
		LiveFloatButtonFragment fragment;
		// pageType "1" selects portrait and anything else, null included, landscape; if the router
		// does not return the expected class, the fragment is constructed directly. Both get the
		// live model and source page as arguments, read back in onCreate and openDoctorDetail.
		if ("1".equals(pageType)) {
			Object navigation = ARouter.getInstance().build("/portrait/liveButtonFragment", LiveSdk.getInstance().getGroup()).navigation();
			if (navigation instanceof LiveFloatButtonPortraitFragment) {
				fragment = (LiveFloatButtonPortraitFragment) navigation;
			} else {
				fragment = new LiveFloatButtonPortraitFragment();
			}
		} else {
			Object navigation = ARouter.getInstance().build("/landscape/liveButtonFragment", LiveSdk.getInstance().getGroup()).navigation();
			if (navigation instanceof LiveFloatButtonLandScapeFragment) {
				fragment = (LiveFloatButtonLandScapeFragment) navigation;
			} else {
				fragment = new LiveFloatButtonLandScapeFragment();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_LIVE_MODEL, liveModel);
		bundle.putString(FROM_TYPE_PAGE, fromPage);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void refreshData() {
		presenter.refresh();
	}

	/**
	 * 点击医生头像
	 */
	private void openDoctorDetail() {
		// The hospital project opens the third-party doctor page with a flag for openUserType 1;
		// other projects choose ThirdDoctorDetail or DoctorDetail under the shell route by that
		// value. Both branches then report the same two statistics events.
		if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
			ARouter.getInstance().build("/doctor/ThirdDoctorDetail")
					.withString("EXTRA_DOCTOR_ID", liveModel.getDoctorId())
					.withBoolean("EXTRA_ISTHIRD", liveModel.getOpenUserType() == 1)
					.withString(FROM_TYPE_PAGE, getArguments().getString(FROM_TYPE_PAGE))
					.navigation();
		} else {
			String route = "/medicalinterrogationshell/";
			route = liveModel.getOpenUserType() == 1 ? route.concat("ThirdDoctorDetail") : route.concat("DoctorDetail");
			ARouter.getInstance().build(route)
					.withString("doctorId", liveModel.getDoctorId())
					.withString(FROM_TYPE_PAGE, getArguments().getString(FROM_TYPE_PAGE))
					.navigation();
		}
		LiveStatistics.reportLiveEvent(getActivity(), getResources().getString(R.string.app_doctor_live), liveModel.getLiveId());
		LiveStatistics.reportPageEvent(getActivity(), getResources().getString(R.string.doctor_name_frompage_b), "直播间");
	}

	/**
	 * The host must be a LiveActivity, or the cast throws.
	 */
	private void onFollowClick(LiveModel liveModel) {
		((LiveActivity) getActivity()).reportEnterRoom();
	}

	private void scrollToBottom() {
		if (mMessageListRV == null || adapter == null) {
			return;
		}
		mMessageListRV.smoothScrollToPosition(adapter.getLastPosition());
	}

	private void startHeaderAnimation() {
		if (liveHeaderView != null)
			liveHeaderView.start();
	}

	private void stopHeaderAnimation() {
		if (liveHeaderView != null)
			liveHeaderView.end();
		// Ending the header animation also hides the chat list.
		hideMessageList();
	}

	private void showWaiting() {
		if (liveHeaderView != null)
			liveHeaderView.waiting();
	}

	private void handleFollowResult(boolean attention) {
		if (attention) {
			ToastUtils.show(context, "关注成功");
			liveHeaderView.followSuccess();
		}
	}

	private void handleUnfollowResult(boolean unfollow) {
		if (unfollow) {
			liveHeaderView.unFollowSuccess();
		}
	}

	private void closeLive() {
		getActivity().finish();
	}

	@Override
	public void setChatEnabled(boolean chat_enabled) {
		if (chat_enabled)
			//取消关注成功抛关注状态
			EventBus.getDefault().post(new AttentionStateBean(liveModel.getDoctorId(), false));
		handleUnfollowResult(chat_enabled);
	}

	@Override
	public void setMuted(boolean muted) {
		this.commentDisabled = muted;
		if (commentTV == null) return;
		commentTV.setEnabled(!commentDisabled);
		// Muted shows the disabled text and ban icon on a disabled field; unmuted clears the text
		// back to the hint with the comment icon.
		if (commentDisabled) {
			commentTV.setText(R.string.live_disable_comment);
			commentTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_icon_ban,
					0, 0, 0);
		} else {
			commentTV.setText(null);
			commentTV.setHint(R.string.live_say_something);
			commentTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_icon_comment,
					0, 0, 0);
		}
	}

	@Override
	public void bindChatPresenter(LiveRoomContract.LiveListView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setChatVisible(boolean chat_visible) {
		if (liveHeaderView != null)
			liveHeaderView.visibleRefresh(chat_visible);
	}

	// The base fragment calls this before initView(), which reads the share config.
	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// Reads the share config and registers with EventBus; onDestroyView unregisters.
		super.initView(view, savedInstanceState);
		shareConfig = RemoteConstantFactory.getInstance().getService(LiveShareConfigService.class).getLiveShareConfig();
		EventBus.getDefault().register(this);
	}

	@Override
	public void initView() {
		mHeartLayout.setHeartEventListener(this);
		mMessageListRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mMessageListRV.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// Every item but the first gets a 2 dp top gap, so the list has no gap above its
				// first row.
				if (parent.getChildLayoutPosition(view) != 0) {
					outRect.top = DensityUtils.dp2px(AppContextHolder.getContext(), 2.0F);
				}
			}
		});
		// An adapter set earlier through setAdapter is kept, not replaced.
		if (adapter == null) {
			adapter = new ChatMessageAdapter(context);
			adapter.setHasStableIds(true);
		}
		mMessageListRV.setAdapter(adapter);
		mMessageListRV.setItemAnimator(null);
		mMessageListRV.getRecycledViewPool().setMaxRecycledViews(0, 40);
		mMessageListRV.setHasFixedSize(true);
		mMessageListRV.setDrawingCacheEnabled(true);
		mMessageListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		liveHeaderView.setCloseListener(() -> closeLive());
		liveHeaderView.setFollowListener(model -> onFollowClick(model));
		liveHeaderView.setRefreshListener(() -> refreshData());
		liveHeaderView.setDoctorAvatarListener(() -> openDoctorDetail());
		liveHeaderView.setLiveModel(liveModel);
		adapter.setListener(() -> scrollToBottom());
		// Each tap opens a new InputDialog with no height listener; sent text goes to
		// presenter.showListError.
		commentTV.setOnClickListener(v -> new InputDialog(getActivity(), message -> presenter.showListError(message), null).show());

		// The share button shows only with a non-empty share URL, which onShareClick depends on
		// when it reads shareConfig.
		if (shareConfig != null && !TextUtils.isEmpty(shareConfig.getShareUrl())) {
			shareIV.setVisibility(View.VISIBLE);
		} else {
			shareIV.setVisibility(View.GONE);
		}
		//动态Logo
		liveHeaderView.setDynamicsLogo(liveModel.getWatermarkImgUrl());

		//配置
		if (liveModel.getConfigs() == null || liveModel.getConfigs().size() == 0)
			configIV.setVisibility(View.GONE);
	}

	public void hideMessageList() {
		if (mMessageListRV != null)
			mMessageListRV.setVisibility(View.GONE);
	}

	public void setAdapter(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void updateChatPermissions(Map<String, Boolean> newPermissions) {
		// Ignored when logged out; the map is keyed by doctor id, and a missing entry for this
		// room's doctor leaves the header unchanged.
		if (!AccountService.getInstance().isLogin())
			return;
		Boolean attention = newPermissions.get(liveModel.getDoctorId());
		if (attention == null) return;
		if (attention) {
			liveHeaderView.followSuccess();
		} else {
			liveHeaderView.unFollowSuccess();
		}
	}

	public void startHeaderAnimationDelayed() {
		// Each of the three Delayed methods runs its change 500 ms later on delayHandler, the
		// handler the heart animation also uses.
		delayHandler.postDelayed(() -> startHeaderAnimation(),
				500);
	}

	@Override
	public void setOnlineCount(int total) {
		liveHeaderView.updateAudienceCount(total);
	}

	@Override
	public void setLoading(boolean loading) {
		// True posts a follow for this doctor, then shows the success toast and header state;
		// false does nothing.
		if (loading) {
			//关注成功抛关注状态
			EventBus.getDefault().post(new AttentionStateBean(liveModel.getDoctorId(), true));
		}
		handleFollowResult(loading);
	}

	@Override
	public void setLikeCount(int likeCount) {
		// While hearts are pending the runnable is already scheduled, so only the count grows;
		// otherwise the first heart is drawn at once. From 0, 3 likes draw one heart now and leave
		// 2 pending.
		if (pendingHeartCount > 0) {
			updateHeartCount(likeCount);
		} else {
			updateHeartCount(likeCount);
			heartRunnable.run();
		}
	}

	public void stopHeaderAnimationDelayed() {
		delayHandler.postDelayed(() -> stopHeaderAnimation(),
				500);
	}

	public void showWaitingDelayed() {
		delayHandler.postDelayed(() -> showWaiting(),
				500);
	}

	@Override
	public void appendMessage(LiveMessage appendMessage) {
		if (adapter != null)
			adapter.addMessage(appendMessage);
	}

	public ChatMessageAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Hands this fragment to the host LiveActivity once the activity exists.
		super.onActivityCreated(savedInstanceState);
		((LiveActivity) getActivity()).dispatchEvent(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the inherited liveModel; without arguments it stays as it was.
		if (getArguments() != null)
			liveModel = (LiveModel) getArguments().getSerializable(EXTRA_LIVE_MODEL);
	}

	@Override
	public void onDestroyView() {
		// The presenter gets showLoading before the reference is dropped.
		if (presenter != null) {
			presenter.showLoading();
			this.presenter = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 关注状态变化时抛来的事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AttentionStateBean state) {
		// Delivered on the main thread; only logged-in users and events for this room's doctor
		// change the header. Events this fragment posts itself also arrive here while it is
		// registered.
		if (!AccountService.getInstance().isLogin())
			return;
		if (TextUtils.equals(liveModel.getDoctorId(), state.getDoctorId())) {
			if (state.isAttention())
				handleFollowResult(true);
			else handleUnfollowResult(true);
		}
	}

	@OnClick(R.id.btnShare)
	public void onShareClick() {
		// Built on first use and reused afterwards with the share URL read at that time.
		if (sharePopupWindow == null)
			sharePopupWindow = LiveSharePopupWindow.newInstance(getActivity(), liveModel, shareConfig.getShareUrl());
		sharePopupWindow.showAtBottom(liveHeaderView);
		LiveStatistics.reportLiveEvent(getActivity(), getResources().getString(R.string.app_share_live), liveModel.getLiveId());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adding 0 only normalises the count; running the runnable resumes hearts left pending at
		// onStop.
		updateHeartCount(0);
		heartRunnable.run();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the heart loop but keeps pendingHeartCount.
		delayHandler.removeCallbacks(heartRunnable);
	}

	@Override
	public void onHeartsSubmitted(int pendingHeartCount) {
		// Passes the heart count to presenter.showPage and reports one like event per heart; zero
		// or a negative count reports none.
		presenter.showPage(pendingHeartCount);
		for (int i = 0; i < pendingHeartCount; i++) {
			LiveStatistics.reportLiveEvent(getActivity(), getResources().getString(R.string.app_like_live), liveModel.getLiveId());
		}
	}

	private void updateHeartCount(int likeCount) {
		// The sum is made positive and capped: 9990 + 20 gives 10010, stored as 10000; 2 + (-5)
		// gives -3, stored as 3.
		pendingHeartCount += likeCount;
		pendingHeartCount = Math.abs(pendingHeartCount);

		// 超过10000，按10000算
		if (pendingHeartCount > 10000) {
			pendingHeartCount = 10000;
		}
	}
}
