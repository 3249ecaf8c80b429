/*
 * Shows a BBS reply list built on AbstractBbsFragment, with a floating refresh button inflated
 * into the container passed to addFloatButton. The button starts wide with a text label. Once the
 * list has scrolled 200 px down, the label fades and the button's container shrinks, a one-way
 * change guarded by isFloatBtnExpanded. Tapping the button scrolls to the top and reloads through
 * refreshData, and showReplies dismisses any progress dialog that the tap showed.
 */
package cn.ralvonia.hospital.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReplyListBean;

import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;

import java.util.List;

public class ReplayBbsAnswerListFragment extends AbstractBbsFragment
{
	@BindView (R.id.floatBtn)
	public IMDragFrameLayoutView floatBtn;
	@BindView (R.id.refreshTV)
	public TextView                refreshTV;
	@BindView (R.id.floatBtnContainer)
	public LinearLayout            floatBtnContainer;
	/**
	 * Set true as soon as the collapse starts and never reset in this class, so the collapse plays
	 * at most once per fragment instance.
	 */
	private boolean isFloatBtnExpanded;

	/**
	 * 按钮宽度改变
	 */
	private void updateButtonWidth(int destWidth, int destPadding, ValueAnimator animator)
	{
		// Worked at a density of 1, where dp equals px, so destWidth is 60 and destPadding is 20.
		// At widths from 124 down to 60 the padding is left alone; at 50 the half-difference is 5
		// and the left padding becomes 15; at the final 40 it is 10, giving a padding of 10.
		int width = (int)animator.getAnimatedValue();
		if (width < destWidth)
		{
			int padding = (destWidth - width) / 2;
			floatBtnContainer.setPadding(destPadding - padding, 0, 0, 0);
		}
		floatBtnContainer.getLayoutParams().width = width;
		floatBtnContainer.requestLayout();
	}

	/**
	 * 刷新按钮文字透明度改变
	 */
	private void updateRefreshTextAlpha(ValueAnimator animator)
	{
		refreshTV.setAlpha((float)animator.getAnimatedValue());
	}

	/**
	 * 播放收拢动画
	 */
	private void playCollapseAnimation()
	{
		if (isFloatBtnExpanded)
		{
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		// Two stages: the label fades from 1 to 0 in 100 ms, and only when that ends is it removed
		// and the width animation started, which goes from 124 dp to 40 dp over 300 ms after its
		// own 100 ms start delay.
		ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0);
		alphaAnimator.setDuration(100);
		int destWidth = DensityUtils.dp2px(activity, 60);
		int destPadding = DensityUtils.dp2px(activity, 20);
		ValueAnimator widthWnimator = ValueAnimator.ofInt(DensityUtils.dp2px(activity, 124), DensityUtils.dp2px(activity, 40));
		widthWnimator.setDuration(300);
		widthWnimator.setStartDelay(100);
		alphaAnimator.addUpdateListener(this::updateRefreshTextAlpha);
		alphaAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				refreshTV.setVisibility(View.GONE);
				widthWnimator.start();
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
			}
		});
		widthWnimator.addUpdateListener(animator -> updateButtonWidth(destWidth, destPadding, animator));
		widthWnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				floatBtnContainer.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				floatBtnContainer.setPadding(0, 0, 0, 0);
				floatBtnContainer.requestLayout();
				// Posted to run after that layout pass; a button not at the left edge gets a left
				// margin of screen width minus its new width, which puts its right side on the
				// screen edge.
				floatBtn.post(()->{
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)floatBtn
						.getLayoutParams();
					if (layoutParams.leftMargin != 0)
					{
						layoutParams.leftMargin = DensityUtils.getScreenWidth(AppContextHolder.getContext()) - floatBtn.getWidth();
						floatBtn.requestLayout();
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
			}
		});

		alphaAnimator.start();
		isFloatBtnExpanded = true;
	}

	/**
	 * 收拢按钮
	 */
	public static void collapseFloatBtn(ReplayBbsAnswerListFragment listFragment)
	{
		listFragment.playCollapseAnimation();
	}

	/**
	 * 调整浮标位置
	 */
	private void adjustFloatBtnPosition()
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)floatBtn.getLayoutParams();
		View parent = (View)floatBtn.getParent();
		int height = parent.getHeight();
		// Puts the button at 409/559 of the parent's height, so a 1118 px parent gives an 818 px
		// top margin. initView posts this call so the parent has a measured height.
		layoutParams.topMargin = height * 409 / 559;
		floatBtn.setAlignLeft(false);
		floatBtn.requestLayout();
	}

	@Override
	public int getReplyCount()
	{
		return 1;
	}

	@Override
	public void addFloatButton(FrameLayout container)
	{
		super.addFloatButton(container);
		FragmentActivity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		LayoutInflater.from(activity).inflate(R.layout.view_bbs_float_btn, container);
	}

	@Override
	public void initView()
	{
		super.initView();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				int offset = recyclerView.computeVerticalScrollOffset();
				// The offset is in pixels; below 200 nothing happens, and calls after the first
				// collapse return early inside playCollapseAnimation.
				if (offset < 200)
				{
					return;
				}
				collapseFloatBtn(ReplayBbsAnswerListFragment.this);
			}
		});
		floatBtn.post(this::adjustFloatBtnPosition);
		refreshLayout.setEnableOverScrollBounce(false);
	}

	@Override
	public void showReplies(List<ReplyListBean> replyListBeans)
	{
		super.showReplies(replyListBeans);
		ShowProgressDialog.dismiss();

	}

	@Override
	public void showEmptyView()
	{
		progressBar.loadEmptyWithoutRepeatBT("暂时还没有新问题", null, R.mipmap.icon_empty_bbs_list);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume reloads the first page of replies and scrolls back to the top.
		refreshData();
		recyclerView.smoothScrollToPosition(0);
	}

	@OnClick (R.id.floatBtn)
	public void refresh()
	{
		// The progress dialog appears only when the list is within 10 px of the top, and
		// showReplies closes it once the replies arrive.
		if (recyclerView.computeVerticalScrollOffset() < 10)
		{
			ShowProgressDialog.show(getActivity(), null, null);
		}
		recyclerView.smoothScrollToPosition(0);
		refreshData();
	}
}
