/*
 * Horizontal bottom tab bar that inflates one item view per tab, each with a label, an icon and
 * two badge views, and tracks which index is selected. Construction from XML reads the labels, the
 * icon arrays, the colors and the starting index. It then builds the items from those attributes,
 * or, when the user session holds a tab configuration map, from five fixed tab types with bean
 * colors and remote icon URLs. The lists checkedTVs, labelIVS, indicateTVs, indicateIVs, itemViews
 * and orderedList share one index per item, so items must be appended to all of them in the same
 * order. Taps go through a GestureDetector to onClick or onDoubleClick, which restyle the
 * selection and call the registered TabSelectionListener.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hospital.common.HomeTabHelper;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeTabBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.UserSession;

import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Children are added only by the item builders, in index order, so a child's position, its tag and
 * its index in the lists coincide.
 */
@Deprecated
public class JKTabItems extends LinearLayout {

	/** 底部标签上的文字数组 */
	private CharSequence[] labels;

	/** item中的文字控件 */
	private List<CheckedTextView> checkedTVs = new ArrayList<>();
	/** item中的图标控件 */
	private List<ImageView> labelIVS = new ArrayList<>();
	/** item中的控件 */
	private List<View> itemViews = new ArrayList<>();
	/** 提示小红点 */
	private List<TextView> indicateTVs = new ArrayList<>();
	/**
	 * Dot-style badge images, one per item, shown instead of the count text when
	 * setIndicateDisplay is told not to display a number.
	 */
	private List<ImageView> indicateIVs = new ArrayList<>();
	/** 图片未被点击时状态对应的 图片id */
	public TypedArray typedArray1;
	/** 图片点击后状态对应的 图片id */
	public TypedArray typedArray2;
	/** 文字未被点击时的的颜色值 */
	private int textDefaultColor;
	/** 文字被点击后的颜色值 */
	private int textClickColor;
	private HashMap<String, View> keyViewMap = new HashMap<>();

	/**
	 * Builds an empty bar: init is never called, so no items exist, labels stays null and
	 * currentItem keeps its declared value 1.
	 */
	public JKTabItems(Context context) {
		super(context);
	}

	/**
	 * Attributes come from the TabItems styleable, and the items are built right away.
	 */
	public JKTabItems(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, context.obtainStyledAttributes(attrs, R.styleable.TabItems, 0, 0));
	}

	public JKTabItems(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute, so the theme can fill attributes
		// missing from the XML.
		init(context, context.obtainStyledAttributes(attrs, R.styleable.TabItems, defStyle, 0));
	}

	/**
	 * Reads the styleable by index: 3 holds the labels, 1 and 2 the resource ids of the unselected
	 * and selected icon arrays, 4 and 5 the selected and unselected text colors, and 0 the
	 * starting index. Field initializers have already run at this point, so the value set here
	 * replaces currentItem's declared 1.
	 */
	private void init(Context context, TypedArray typedArray) {
		// 初始化labels
		labels = typedArray.getTextArray(3);
		// 图片未点击的resourceid
		int resDefaultId = typedArray.getResourceId(1, 0);
		// 图片点击后的resourceid
		int resClickId = typedArray.getResourceId(2, 0);
		// 文字点击后的颜色色值
		textClickColor = typedArray.getColor(4, 0);
		//文字未点击状态下的颜色色值
		textDefaultColor = typedArray.getColor(5, 0);
		// 接收从外部传进来的item的位置
		currentItem = typedArray.getInt(0, DEFAULT_ITEM);

		// Both icon arrays are read by item position in setCheckedTextViewState, so each needs one
		// entry per label.
		typedArray1 = context.getResources().obtainTypedArray(resDefaultId);
		typedArray2 = context.getResources().obtainTypedArray(resClickId);

		// The styleable is recycled on both paths, after every attribute has been read; the icon
		// arrays obtained above stay open because every selection change reads them again.
		if (labels != null && labels.length > 0) {
			// 获取shaeddde 数组。在之后，必须调用recyle进行回收
			typedArray.recycle();
			// 根据配置来初始化tab页
			mHomeTabs = UserSession.getInstance().getHomeTabs();
			// A null or empty session map selects the attribute-driven layout, otherwise the fixed
			// five-tab layout is used; isCustomDisplay later decides which styling path
			// setTabSelected takes.
			if (mHomeTabs == null || mHomeTabs.isEmpty()) {
				LogUtils.i("hometab--init local");
				isCustomDisplay = false;
				init(context);
			} else {
				LogUtils.i("hometab--init custom");
				isCustomDisplay = true;
				initCustom(context);
			}
			return;
		}
		// Without labels no items are built; the exception is thrown only so it can be logged with
		// a stack trace, and construction goes on with an empty bar.
		try {
			throw new Exception("请添加底部组件需要的文字");
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			LogUtils.i(JKTabItems.class.getSimpleName() + " 出错");
			typedArray.recycle();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children first, so getMeasuredWidth and getMeasuredHeight below hold
		// the content size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int mWidth = 0;
		int mHeight = 0;

		// Only an EXACTLY spec can raise the size. Content 280 wide with EXACTLY 300 gives 300,
		// while AT_MOST 300 keeps 280 because mWidth stays 0; content wider than an exact spec
		// keeps its own width.
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		}

		// 根据内容计算最终大小
		setMeasuredDimension(Math.max(getMeasuredWidth(), mWidth),
				Math.max(getMeasuredHeight(), mHeight));
	}

	private boolean isCustomDisplay = false;

	private HashMap<String, HomeTabBean> mHomeTabs;

	/**
	 * Fallback starting index when the attribute is missing; no item has index -1, so then none
	 * starts selected.
	 */
	private final int DEFAULT_ITEM = -1;

	/**
	 * 获取当前展示的position
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The XML constructors overwrite this in init before any item is built.
	 */
	private int currentItem = 1;

	/**
	 * Tab beans of the custom layout in item order, with null for tab types missing from the
	 * session map, so indices stay aligned with the view lists.
	 */
	private List<HomeTabBean> orderedList = new ArrayList<>();

	/** 根据传进来的LayoutInflater（同一个）创建item的view */
	private View createItemsView(LayoutInflater inflater,
			LinearLayout.LayoutParams layoutParams, int itemNum) {
		// 填充并获取item的子view

		View itemView = inflater.inflate(R.layout.jk_tab_item, null);
		// The item is inflated with a null parent, so the layout's root params are dropped and the
		// passed LayoutParams apply when it is added.
		ImageView labelIV = (ImageView) itemView.findViewById(R.id.labelIV);
		CheckedTextView labelCTV = (CheckedTextView) itemView
				.findViewById(R.id.labelCTV);
		// labels[itemNum] always exists here because init loops over labels.length.
		CharSequence labelText = labels[itemNum];
		// 设置是否被选中的样式
		if (itemNum == currentItem) {
			setCheckedTextViewState(itemNum, labelCTV, labelIV, true);
		} else {
			setCheckedTextViewState(itemNum, labelCTV, labelIV, false);
		}
		// 设置文字
		labelCTV.setText(labelText);

		// 有提示小红点的 文字和图标
		TextView indicateTV = (TextView) itemView
				.findViewById(R.id.indicateTV);
		ImageView indicateIV = (ImageView) itemView
				.findViewById(R.id.indicateIV);
		// 设置view的tag
		itemView.setTag(itemNum);
		// Both tags hold the item index: onClick reads it from the item view, and
		// updateTabsDisplay reads it from the text view.
		labelCTV.setTag(itemNum);
		// 把view加入到对应的linearlayout
		addView(itemView, layoutParams);
		// Appended right after addView, so each list index equals the child position.
		checkedTVs.add(labelCTV);
		indicateTVs.add(indicateTV);
		indicateIVs.add(indicateIV);
		labelIVS.add(labelIV);
		itemViews.add(itemView);

		// One detector per item, bound to that item's view so the callbacks know which tab was
		// hit. The touch listener returns the detector's result, which is true from onDown on, so
		// the item keeps the whole gesture.
		final GestureDetector gestuer = new GestureDetector(getContext(), new TabTapListener(itemView));
		itemView.setOnTouchListener((v, event) -> gestuer.onTouchEvent(event));

		return itemView;
	}

	/**
	 * Custom-layout variant: colors, title and icons come from the bean instead of the attribute
	 * arrays. A null bean leaves the item empty and GONE, but it is still appended to every list
	 * so later indices keep their positions.
	 */
	private View NewCreateItemsView(Context context, LayoutInflater inflater,
			LinearLayout.LayoutParams layoutParams, int itemNum,
			HomeTabBean currTab) {
		// 填充并获取item的子view
		View itemView = inflater.inflate(R.layout.jk_tab_item, null);
		ImageView labelIV = (ImageView) itemView.findViewById(R.id.labelIV);
		CheckedTextView labelCTV = (CheckedTextView) itemView
				.findViewById(R.id.labelCTV);

		if (currTab != null) {
			// 设置是否被选中的样式
			if (itemNum == currentItem) {
				// Color.parseColor throws IllegalArgumentException on a string it can't parse, so
				// bean colors must be in a form such as "#RRGGBB".
				labelCTV.setTextColor(Color.parseColor(currTab
						.getTbSelectedTitleColor()));
				loadIntoImg(currTab.getTbSelecedtImgUrl(), labelIV);
			} else {
				labelCTV.setTextColor(Color.parseColor(currTab
						.getTbNormalTitleColor()));
				loadIntoImg(currTab.getTbNormalImgUrl(), labelIV);
			}
			labelCTV.setChecked(itemNum == currentItem);
			// 设置文字
			labelCTV.setText(currTab.getTbTitle());
		}

		// 有提示小红点的 文字和图标
		TextView indicateTV = (TextView) itemView
				.findViewById(R.id.indicateTV);
		ImageView indicateIV = (ImageView) itemView
				.findViewById(R.id.indicateIV);
		// 设置view的tag
		itemView.setTag(itemNum);
		labelCTV.setTag(itemNum);
		// 把view加入到对应的linearlayout
		addView(itemView, layoutParams);
		checkedTVs.add(labelCTV);
		indicateTVs.add(indicateTV);
		indicateIVs.add(indicateIV);
		labelIVS.add(labelIV);
		itemViews.add(itemView);

		int visible = currTab == null ? View.GONE : View.VISIBLE;
		itemView.setVisibility(visible);

		final GestureDetector gestuer = new GestureDetector(getContext(), new TabTapListener(itemView));
		itemView.setOnTouchListener((v, event) -> gestuer.onTouchEvent(event));

		return itemView;
	}

	public void refreshJKTabItems() {
		if (itemViews == null)
			return;
		// Shows item 3 again after a builder hid it, but only with more than four items; the
		// custom layout always has five.
		if (itemViews.size() > 4) {
			itemViews.get(3).setVisibility(VISIBLE);
		}
		
	}

	/**
	 * 设置tabbar item的样式
	 */
	public void updateTabsDisplay(Context context, int selectedIndex,
			List<Drawable> imgIds) {
		int index = -1;
		// Restyles every item, hidden or not, by comparing each text view's tag with
		// selectedIndex. Every item's top drawable becomes imgIds.get(i), so imgIds needs one
		// entry per item, with bounds already set because setCompoundDrawables keeps the
		// drawables' own bounds. currentItem is not changed, so a later setTabSelected still
		// compares against the old index.
		for (int i = 0, size = checkedTVs.size(); i < size; i++) {
			CheckedTextView ctv = checkedTVs.get(i);
			index = (Integer) ctv.getTag();
			if (index == selectedIndex) {
				LogUtils.i(labels[selectedIndex] + " is selected...");
				ctv.setChecked(true);
				ctv.setTextColor(Color.rgb(253, 79, 10));

				itemViews.get(i).setBackgroundColor(Color.rgb(250, 250, 250));
			} else {
				ctv.setChecked(false);
				ctv.setTextColor(Color.rgb(126, 135, 152));
				itemViews.get(i).setBackgroundColor(Color.rgb(250, 250, 250));
			}
			ctv.setCompoundDrawables(null, imgIds.get(i), null, null);
		}
	}

	/**
	 * 设置选中的item
	 * 
	 * @param newItem
	 *            选中的Index item
	 */
	public void setTabSelected(int newItem) {
		// Reselecting the current index returns before any restyling or callback, so a single tap
		// on the active tab notifies nothing; for that tab only onTabDoubleClick reaches the
		// listener.
		if (newItem == currentItem)
			return;
		// Updated before styling and before the listener runs, so getCurrentItem already returns
		// the new index inside onTabSelected.
		currentItem = newItem;

		if (isCustomDisplay)
			setCustomTabDisplay(newItem);
		else
			setTabsDisplay(newItem);

		if (mTabListener != null)
			mTabListener.onTabSelected(newItem);
	}

	/**
	 * onDown returns true so the detector keeps receiving the gesture. A single tap is reported
	 * only after onSingleTapConfirmed rules out a double tap, so a tab switch waits for the
	 * double-tap timeout, and a double tap reaches onDoubleClick without a click first.
	 */
	public class TabTapListener extends GestureDetector.SimpleOnGestureListener {

		private View view;

		public TabTapListener(View view) {
			this.view = view;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			onDoubleClick(view);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			onClick(view);
			return super.onSingleTapConfirmed(e);
		}

	}

	/**
	 * The index is read from the view's tag, so only item views built here may be passed in.
	 * Tracking runs even when the tab was already selected.
	 */
	@SensorsDataInstrumented
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setTabSelected(position);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Notifies the listener even for the current tab and never changes the selection.
	 */
	public void onDoubleClick(View v) {
		Integer position = (Integer) v.getTag();
		if (mTabListener != null) {
			mTabListener.onTabDoubleClick(position);
		}
	}

	/**
	 * tab选中和双击事件的监听接口
	 */
	public interface TabSelectionListener {
		void onTabSelected(int position);
		void onTabDoubleClick(int position);
	}

	/** tab页得到选中页事件的回调监听 */
	private TabSelectionListener mTabListener;

	/**
	 * 设置tabbar item点击事件的监听
	 * 
	 * @param listener
	 *            选中和双击事件的监听
	 */
	public void setOnTabSelectedListener(TabSelectionListener listener) {
		this.mTabListener = listener;
	}

	/**
	 * 设置tabbar item的样式
	 * 
	 * @param newItem
	 *            选中的Index item
	 */
	private void setTabsDisplay(int newItem) {
		// GONE items are skipped and keep their last styling; the loop index serves as the item
		// index because items are built in order.
		for (int i = 0, size = checkedTVs.size(); i < size; i++) {
			if (itemViews.get(i).getVisibility() == GONE)
				continue;
			CheckedTextView checkedTextView = checkedTVs.get(i);
			ImageView imageView = labelIVS.get(i);
			boolean isChecked = false;
			if (i == newItem) {
				isChecked = true;
			}
			setCheckedTextViewState(i, checkedTextView, imageView, isChecked);
		}
	}

	/**
	 * Styled from orderedList instead of the attribute arrays. The visibility skip and the null
	 * check are both needed, since refreshJKTabItems can make item 3 visible even when its bean is
	 * null.
	 */
	private void setCustomTabDisplay(int newItem) {
		HomeTabBean bean = null;
		for (int i = 0, size = checkedTVs.size(); i < size; i++) {
			if (itemViews.get(i).getVisibility() == GONE)
				continue;
			CheckedTextView checkedText = checkedTVs.get(i);
			ImageView labelIv = labelIVS.get(i);
			bean = orderedList.get(i);
			if (bean != null) {
				// 设置是否被选中的样式
				if (i == newItem) {
					checkedText.setTextColor(Color.parseColor(bean
							.getTbSelectedTitleColor()));
					loadIntoImg(bean.getTbSelecedtImgUrl(), labelIv);
				} else {
					checkedText.setTextColor(Color.parseColor(bean
							.getTbNormalTitleColor()));
					loadIntoImg(bean.getTbNormalImgUrl(), labelIv);
				}
				checkedText.setChecked(i == newItem);
				// 设置文字
				checkedText.setText(bean.getTbTitle());
			}
		}
	}

	/**
	 * 根据不同的状态，设置文字的颜色和图片
	 * 
	 * @param itemNum
	 *            被选中的item index
	 * @param ctv
	 *            文字控件
	 * @param iv
	 *            图标控件
	 * @param isChecked
	 *            是否被选中
	 */
	private void setCheckedTextViewState(int itemNum, CheckedTextView ctv,
			ImageView iv, boolean isChecked) {
		// getResourceId returns 0 when an array has no resource at itemNum.
		if (isChecked) {
			ctv.setTextColor(textClickColor);
			iv.setImageResource(typedArray2.getResourceId(itemNum, 0));

		} else {
			ctv.setTextColor(textDefaultColor);
			iv.setImageResource(typedArray1.getResourceId(itemNum, 0));
		}
		ctv.setChecked(isChecked);
	}

	/**
	 * 设置红点提示文字
	 * 
	 * @param messagePosition
	 *            红点提示在第messagePosition个item上
	 * @param count
	 *            提示文字message
	 */
	public void setIndicateDisplay(int messagePosition, int count) {
		setIndicateDisplay(messagePosition, count, true);
	}

	/**
	 * 和void setIndicateDisplay(int messagePosition, int count)功能一样，多了一个
	 * 参数displayNumber可以设置提示样式
	 */
	public void setIndicateDisplay(int messagePosition, int count, boolean displayNumber) {
		// Positions past the last item are ignored; for example, position 4 on a four-item bar
		// does nothing.
		if (indicateTVs.size() <= messagePosition)
			return;
		TextView indicateTV = indicateTVs.get(messagePosition);
		ImageView indicateIv = indicateIVs.get(messagePosition);
		// A zero or negative count hides both badges. Otherwise text mode shows the count capped
		// at 99 and hides the dot (150 gives "99+", 7 gives "7"), and dot mode does the reverse.
		if (count <= 0) {
			indicateTV.setVisibility(View.GONE);
			indicateIv.setVisibility(View.GONE);
		} else {
			if (displayNumber) {
				indicateTV.setVisibility(View.VISIBLE);
				indicateIv.setVisibility(View.GONE);
				indicateTV.setText((count > 99) ? "99+" : String.valueOf(count));
			} else {
				indicateIv.setVisibility(View.VISIBLE);
				indicateTV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据自定义的tab配置按固定顺序创建各个item
	 */
	private void initCustom(Context context) {
		// Builds exactly five items at the fixed indices 0 to 4 by tab type, ignoring any other
		// map entries; each bean is added to orderedList right after its view so both stay
		// aligned.
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 spreads the free width evenly across the visible items; GONE items take no
		// space.
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
		// Only checkedTVs is cleared; the other lists are still empty because this runs only
		// during construction.
		checkedTVs.clear();

		HomeTabBean tempTab = mHomeTabs.get(HomeTabHelper.TabType.TB_SERVICE.getName());
		NewCreateItemsView(context, inflater, layoutParams, 0, tempTab);
		orderedList.add(tempTab);

		tempTab = mHomeTabs.get(HomeTabHelper.TabType.TB_MY_PATIENT.getName());
		NewCreateItemsView(context, inflater, layoutParams, 1, tempTab);
		orderedList.add(tempTab);

		tempTab = mHomeTabs.get(HomeTabHelper.TabType.TB_HEALTH_LINE.getName());
		NewCreateItemsView(context, inflater, layoutParams, 2, tempTab);
		orderedList.add(tempTab);

		tempTab = mHomeTabs.get(HomeTabHelper.TabType.TB_OUT_PATIENT.getName());
		NewCreateItemsView(context, inflater, layoutParams, 3, tempTab);
		orderedList.add(tempTab);

		tempTab = mHomeTabs.get(HomeTabHelper.TabType.TB_MINE.getName());
		NewCreateItemsView(context, inflater, layoutParams, 4, tempTab);
		orderedList.add(tempTab);

		// Item 3 is hidden in every case; refreshJKTabItems shows it again.
		itemViews.get(3).setVisibility(GONE);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
		checkedTVs.clear();
		// One item per label, in label order.
		for (int i = 0, size = labels.length; i < size; i++) {
			createItemsView(inflater, layoutParams, i);
		}
		// Item 3 is hidden only when there are more than four labels.
		if (itemViews != null && itemViews.size() > 4) {
			itemViews.get(3).setVisibility(GONE);
		}
	}

	private void loadIntoImg(String url, ImageView iv) {
		// Lookup order: the in-memory bitmap cache, then an existing cached file on disk, then the
		// URL itself through the image loader.
		Bitmap bitmap = HomeTabHelper.bitmapCache.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else if (HomeTabHelper.getCachedFile(getContext(), url) != null
				&& HomeTabHelper.getCachedFile(getContext(), url).exists()) {
			ImageLoader.with(getContext()).load(HomeTabHelper.getCachedFile(getContext(),url)).into(iv);
		} else {
			ImageLoader.with(getContext()).load(url).into(iv);
		}
	}

}
