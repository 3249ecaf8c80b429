/*
 * A FrameLayout that holds one SeniorViewPager filling it and turns its pages on a timer. The
 * pager adapter builds one ImageView per model in datas, hands picture loading to picLoadListener
 * and clicks to itemClickListener. loopRunnable moves to the next page and posts itself again
 * every LOOP_INTERVAL. setDatas and attaching to a window remove any pending run before posting,
 * so only one loop is ever queued. Detaching removes it.
 */
package com.ralvonia.ui.widget.seniorbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvonia.x5.R;

import java.util.ArrayList;
import java.util.List;

import lib.base.ui.widget.banner.BannerAdapter;

/**
 * Banner pages that turn by themselves every few seconds; a click hands the page's model to the
 * item click adapter, and pictures are loaded by the pic load listener.
 */
public class SeniorAdsLooper extends FrameLayout {
    /**
     * The delay between page turns is 3000 milliseconds.
     */
    private static final long LOOP_INTERVAL = 3000;

    /**
     * Loads the picture of one page's model into its view.
     */
    public interface AdsLooperPicLoadListener {
        void onLoadPic(ImageView imageView, Object model);
    }

    private final SeniorViewPager viewPager;
    /**
     * This is the widget's own copy of the models, and its size is the page count.
     */
    private final List<Object> datas = new ArrayList<>();
    private AdsLooperPicLoadListener picLoadListener;
    private BannerAdapter<?> itemClickListener;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                // The modulo wraps from the last page back to the first. With 3 pages, page 2
                // gives (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size(), true);
            }
            // The runnable posts itself again even with 0 or 1 page, so the loop keeps running and
            // resumes turning once more pages are set.
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public SeniorAdsLooper(Context context) {
        this(context, null);
    }

    public SeniorAdsLooper(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new SeniorViewPager(context);
        viewPager.setId(R.id.ui_banner_vp);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its ImageView itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The model is captured per page, so a click hands over the model of that page.
                final Object model = datas.get(position);
                if (picLoadListener != null) {
                    picLoadListener.onLoadPic(imageView, model);
                }
                imageView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(model, v);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so new models get fresh views and pictures.
                return POSITION_NONE;
            }
        });
    }

    public void setAdsLooperPicLoadListener(AdsLooperPicLoadListener listener) {
        this.picLoadListener = listener;
    }

    public void setSeniorAdsItemClickListener(BannerAdapter<?> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the pages and starts turning them from the first one.
     */
    public void setDatas(List<?> items) {
        // Items are copied, so later changes to the caller's list do not reach the pager.
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        // The pager learns the new count before the jump back to page 0.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Removing the pending run first restarts the full interval from now and keeps a second
        // loop from being queued.
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, LOOP_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, LOOP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the loop so it does not keep posting while the view is off screen.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }
}
