/*
 * Builds one equal-width tab per HomeTabHelper.TabType in its declared order and keeps each tab's
 * name, views and optional remote HomeTabBean in parallel lists that share the tab index. A tab
 * click goes through setTabSelected, which asks the listener first and then repaints the old and
 * new tab with showTabState. Titles, colours and icons come from the bean when one exists, else
 * from the local titles and fixed colours. Badges are set per tab name by setIndicateDisplay, and
 * tabs are shown or hidden by toggleTabVisibility, which the constructor applies to the
 * out-patient tab.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.HomeTabBean;

import app.clinic.UserSession;
import app.hospital.common.HomeTabHelper;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页底部Tab栏：按 HomeTabHelper.TabType 的固定顺序排列各个Tab，用Tab名称选中、标记红点、显示或隐藏。
 * 有远程配置的Tab（UserSession 中的 HomeTabBean）使用配置的标题、颜色与图标，否则使用本地标题。
 * 出门诊Tab默认隐藏，门诊开通后由 toggleTabVisibility 显示。
 */
public class JKBottomTabView extends LinearLayout {

    /** Tab选中与取消选中的回调 */
    public interface OnTabSelectedListener {
        /**
         * @return false 时不切换到该Tab
         */
        boolean onTabSelected(int position, String tabName);

        /**
         * Called only after onTabSelected for the new tab has returned true, and only when some
         * tab was selected before.
         */
        void onTabUnselected(int position, String tabName);
    }

    /**
     * Read by the TabType ordinal in the constructor, so its order has to match TabType.values().
     */
    private static final String[] LOCAL_TITLES = {"我的服务", "我的患者", "头条", "出门诊", "我的"};
    private static final int COLOR_NORMAL = Color.rgb(126, 135, 152);
    private static final int COLOR_SELECTED = Color.rgb(253, 79, 10);

    /**
     * These seven lists are filled together in addTab, so the same index names the same tab in all
     * of them; tabBeans holds null for tabs without remote config.
     */
    private final List<String> tabNames = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final List<TextView> titleTVs = new ArrayList<>();
    private final List<ImageView> iconIVs = new ArrayList<>();
    private final List<TextView> indicateTVs = new ArrayList<>();
    private final List<View> indicateDots = new ArrayList<>();
    private final List<HomeTabBean> tabBeans = new ArrayList<>();

    private OnTabSelectedListener listener;
    /**
     * -1 until the first selection; the constructor selects no tab.
     */
    private int selectedIndex = -1;

    public JKBottomTabView(Context context) {
        this(context, null);
    }

    public JKBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(250, 250, 250));
        HashMap<String, HomeTabBean> homeTabs = UserSession.getInstance().getHomeTabs();
        HomeTabHelper.TabType[] types = HomeTabHelper.TabType.values();
        for (int i = 0; i < types.length; i++) {
            HomeTabBean bean = homeTabs == null ? null : homeTabs.get(types[i].getName());
            // A remote title is used only when a bean exists and its title is not empty; otherwise
            // the local title at the same index is used.
            addTab(context, i, types[i].getName(), bean == null || TextUtils.isEmpty(bean.getTbTitle()) ? LOCAL_TITLES[i] : bean.getTbTitle(), bean);
        }
        // Hides the out-patient tab unless the session reports the clinic open; the other tabs
        // stay visible.
        toggleTabVisibility(HomeTabHelper.TabType.TB_OUT_PATIENT.getName(), UserSession.getInstance().isOutPatientOpen());
        LogUtils.i("hometab--init " + (homeTabs == null || homeTabs.isEmpty() ? "local" : "custom"));
    }

    private void addTab(Context context, int index, String name, String title, HomeTabBean bean) {
        FrameLayout item = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(22), dp(22)));
        TextView titleTV = new TextView(context);
        titleTV.setText(title);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleTV.setGravity(Gravity.CENTER);
        content.addView(titleTV, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));

        TextView indicateTV = new TextView(context);
        indicateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        indicateTV.setTextColor(Color.WHITE);
        indicateTV.setGravity(Gravity.CENTER);
        indicateTV.setMinWidth(dp(16));
        indicateTV.setBackground(circle(dp(8)));
        indicateTV.setVisibility(GONE);
        // TOP|CENTER_HORIZONTAL plus a left margin places the badge the margin's width to the
        // right of the tab centre, over the icon's upper right.
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        numberParams.leftMargin = dp(22);
        numberParams.topMargin = dp(2);
        item.addView(indicateTV, numberParams);

        View dot = new View(context);
        dot.setBackground(circle(dp(4)));
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp(18);
        dotParams.topMargin = dp(4);
        item.addView(dot, dotParams);

        // index is captured per tab; setTabSelected ignores a click on the tab already selected.
        item.setOnClickListener(v -> setTabSelected(index));
        // Width 0 with weight 1 splits the row equally among visible tabs; a GONE tab takes no
        // share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(item, params);

        tabNames.add(name);
        itemViews.add(item);
        titleTVs.add(titleTV);
        iconIVs.add(icon);
        indicateTVs.add(indicateTV);
        indicateDots.add(dot);
        tabBeans.add(bean);
        // Runs after the lists are filled, because showTabState reads them by index; it paints the
        // unselected state and, for configured tabs, loads the normal icon.
        showTabState(index, false);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 按位置选中Tab；位置越界或Tab隐藏时不处理，重复选中当前Tab不再回调。
     */
    public void setTabSelected(int index) {
        // Hidden tabs cannot be selected, including by click; hiding the selected tab later leaves
        // selectedIndex unchanged.
        if (index < 0 || index >= tabNames.size() || index == selectedIndex
                || itemViews.get(index).getVisibility() != VISIBLE) {
            return;
        }
        // Returning false vetoes the change: selectedIndex and both tabs' appearance stay as they
        // were.
        if (listener != null && !listener.onTabSelected(index, tabNames.get(index))) {
            return;
        }
        // selectedIndex is updated before onTabUnselected runs, so getSelectedTabName already
        // returns the new tab inside that callback.
        int previous = selectedIndex;
        selectedIndex = index;
        if (previous >= 0) {
            showTabState(previous, false);
            if (listener != null) {
                listener.onTabUnselected(previous, tabNames.get(previous));
            }
        }
        showTabState(index, true);
    }

    /** 按Tab名称选中；未知名称不处理 */
    public void setTabSelected(String tabName) {
        // indexOf gives -1 for an unknown name, which the bounds check in setTabSelected rejects.
        setTabSelected(tabNames.indexOf(tabName));
    }

    /** 按Tab名称选中，名称未知或Tab不可见时选中 defaultIndex */
    public void setTabSelectedWithDefaultIndex(String tabName, int defaultIndex) {
        int index = tabNames.indexOf(tabName);
        if (index < 0 || itemViews.get(index).getVisibility() != VISIBLE) {
            // defaultIndex still goes through setTabSelected, so an out-of-range or hidden default
            // selects nothing.
            index = defaultIndex;
        }
        setTabSelected(index);
    }

    /** 当前选中Tab的名称，未选中时为 null */
    public String getSelectedTabName() {
        return selectedIndex < 0 ? null : tabNames.get(selectedIndex);
    }

    public void setIndicateDisplay(String tabName, int count) {
        setIndicateDisplay(tabName, count, true);
    }

    /**
     * 设置Tab上的提示：count 小于等于0 时隐藏；displayNumber 为 true 显示数字（超过99显示99+），否则只显示红点。
     */
    public void setIndicateDisplay(String tabName, int count, boolean displayNumber) {
        int index = tabNames.indexOf(tabName);
        if (index < 0) {
            return;
        }
        TextView indicateTV = indicateTVs.get(index);
        View dot = indicateDots.get(index);
        if (count <= 0) {
            indicateTV.setVisibility(GONE);
            dot.setVisibility(GONE);
        } else if (displayNumber) {
            // For example 150 shows "99+" and 7 shows "7"; the number and the dot are never
            // visible together.
            indicateTV.setText(count > 99 ? "99+" : String.valueOf(count));
            indicateTV.setVisibility(VISIBLE);
            dot.setVisibility(GONE);
        } else {
            dot.setVisibility(VISIBLE);
            indicateTV.setVisibility(GONE);
        }
    }

    /** 显示或隐藏某个Tab */
    public void toggleTabVisibility(String tabName, boolean visible) {
        int index = tabNames.indexOf(tabName);
        if (index >= 0) {
            itemViews.get(index).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void showTabState(int index, boolean selected) {
        HomeTabBean bean = tabBeans.get(index);
        TextView titleTV = titleTVs.get(index);
        if (bean != null) {
            // Empty or unreadable colour strings fall back to the fixed selected or normal colour
            // through parseColor.
            titleTV.setTextColor(parseColor(selected ? bean.getTbSelectedTitleColor() : bean.getTbNormalTitleColor(),
                    selected ? COLOR_SELECTED : COLOR_NORMAL));
            // An empty icon URL leaves the image view as it was, since loadIcon returns without
            // loading.
            loadIcon(selected ? bean.getTbSelecedtImgUrl() : bean.getTbNormalImgUrl(), iconIVs.get(index));
        } else {
            titleTV.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // The selected flag is set on both views for configured and local tabs alike, so
        // state-dependent drawables or colours on them follow the selection.
        titleTV.setSelected(selected);
        iconIVs.get(index).setSelected(selected);
    }

    /** 图标依次取内存缓存、磁盘缓存文件，最后取网络地址 */
    private void loadIcon(String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The in-memory cache is keyed by URL; on a hit the bitmap is set directly without going
        // through ImageLoader.
        Bitmap bitmap = HomeTabHelper.bitmapCache.get(url);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else if (HomeTabHelper.getCachedFile(getContext(), url).exists()) {
            ImageLoader.with(getContext()).load(HomeTabHelper.getCachedFile(getContext(), url)).into(iv);
        } else {
            ImageLoader.with(getContext()).load(url).into(iv);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private GradientDrawable circle(int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.rgb(255, 59, 48));
        // A corner radius of half the height rounds the ends fully: 4dp on the 8dp dot and 8dp on
        // the 16dp number badge, which is a circle for one digit and a pill for wider text such as
        // "99+".
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels and truncates; at density 2.0 dp(22) is 44
        // px, and at 1.5 dp(11) would be 16.5, cast to 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
