/*
 * Adjusts Activity layouts so content sits under a transparent or tinted status bar. One way adds
 * a black overlay view at a given alpha whose height equals the system status bar height. The
 * other makes the status bar transparent and pushes content down by that height with a top margin
 * or padding. A tag stored under STATUS_BAR_TAG_KEY records whether the offset is currently
 * applied to a view, so repeated calls do not stack it and a later call can undo it.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralvonia.live.R;

import androidx.annotation.IntRange;

public class StatusBarUtil {


    public static final int STATUS_BAR_ALPHA = 112;
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;
    private static final int TRANSLUCENT_VIEW_ID = R.id.statusbarutil_translucent_view;
    /**
     * Tag key shared by applyMarginForStatusBar and setPaddingForStatusBar; the Boolean stored
     * under it is true while the status bar offset is applied to that view.
     */
    private static final int STATUS_BAR_TAG_KEY = -123;

    /**
     * Reuses the overlay inside android.R.id.content if one exists, making it visible and
     * recolouring it black at the given alpha; otherwise it appends a new overlay. An alpha of 0
     * is fully clear and 255 is solid black.
     */
    private static void setTranslucentAlpha(Activity activity, @IntRange(from = 0, to
            = 255) int statusBarAlpha) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View translucentView = contentView.findViewById(TRANSLUCENT_VIEW_ID);
        if (translucentView != null) {
            if (translucentView.getVisibility() == View.GONE) {
                translucentView.setVisibility(View.VISIBLE);
            }
            translucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else {
            contentView.addView(createTranslucentView(activity, statusBarAlpha));
        }
    }

    /**
     * The view must use MarginLayoutParams, or the cast fails. The first call adds the status bar
     * height to the top margin. A repeat call does nothing unless offsetMargin is true, in which
     * case it takes the height back off; for example, a margin of 10 with a height of 24 goes from
     * 10 to 34 and back to 10.
     */
    public static void applyMarginForStatusBar(Activity activity, View view, boolean
            offsetMargin) {
        // The offset is skipped below API 19, where a translucent status bar flag is not
        // available.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        if (view != null) {
            Object isAdd = view.getTag(STATUS_BAR_TAG_KEY);
            if (isAdd == null || !(boolean) isAdd) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin +
                        getStatusBarHeight(activity), layoutParams.rightMargin, layoutParams
                        .bottomMargin);
                view.setTag(STATUS_BAR_TAG_KEY, true);
            } else {
                if (offsetMargin) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            view.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin -
                            getStatusBarHeight(activity), layoutParams.rightMargin, layoutParams
                            .bottomMargin);
                    view.setTag(STATUS_BAR_TAG_KEY, false);
                }
            }
        }
    }

    /**
     * create status bar translucent view
     */
    private static View createTranslucentView(Activity activity, int statusBarAlpha) {
        View statusBarView = new View(activity);
        // Full width and exactly one status bar tall, with the id that setTranslucentAlpha and
        // showStatusBarViews look up.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
        statusBarView.setId(TRANSLUCENT_VIEW_ID);
        return statusBarView;
    }

    /**
     * get status bar height(px)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen status_bar_height by name at run time and returns it in
        // pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * using the transparent status bar
     * and add padding top to view which id equal to content frame layout
     */
    public static void setPaddingForStatusBar(Activity activity, View contentFrameLayout, boolean
            offsetPadding) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        // The bar is made transparent before padding is applied, so the padding covers the area
        // the content now draws under.
        setTransparentStatusBar(activity);
        if (contentFrameLayout != null) {
            Object isAdd = contentFrameLayout.getTag(STATUS_BAR_TAG_KEY);
            if (isAdd == null || !(boolean) isAdd) {
                // Sets every other padding to 0, overwriting any the view already had; undoing it
                // later clears the top padding to 0 as well.
                contentFrameLayout.setPadding(0, getStatusBarHeight(activity), 0, 0);
                contentFrameLayout.setTag(STATUS_BAR_TAG_KEY, true);
            } else {
                if (offsetPadding) {
                    contentFrameLayout.setPadding(0, 0, 0, 0);
                    contentFrameLayout.setTag(STATUS_BAR_TAG_KEY, false);
                }
            }
        }
    }

    /**
     * set status bar transparent
     */
    private static void setTransparentStatusBar(Activity activity) {
        // API 21 and up sets a transparent colour and asks for layout behind the status bar; API
        // 19 and 20 use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * show the views which added fitting status bar
     */
    public static void showStatusBarViews(Activity activity) {
        // Searches the whole decor view, so it finds the overlay added under the content view as
        // well as any fake status bar view; a missing view is simply skipped.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (fakeStatusBarView != null) {
            fakeStatusBarView.setVisibility(View.VISIBLE);
        }
        View translucentView = decorView.findViewById(TRANSLUCENT_VIEW_ID);
        if (translucentView != null) {
            translucentView.setVisibility(View.VISIBLE);
        }
    }
}
