/*
 * Runs a picture banner on a horizontal RecyclerView with page snapping. When there is more than
 * one banner, the adapter repeats the list LOOPS times and setDatas starts in the middle, so
 * scrolling either way wraps through the pages. A main-thread Runnable advances one page every
 * INTERVAL and reposts itself. The autoScroll flag records whether turning should resume when the
 * view is attached to a window again. Pictures and taps are passed to the host's listeners at bind
 * time.
 */
package com.ralvonia.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.ui.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping picture banner: pages snap one by one, wrap around, and turn on by themselves every few
 * seconds while there is more than one. The host loads each page's picture through
 * adsLooperPicLoadListener (given the banner's image url) and hears taps through the gallery click
 * listener.
 */
public class AdsLooper extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 4000;
    /** Pages are laid out many times over so the banner can scroll on in both directions. */
    private static final int LOOPS = 1000;

    /** Loads one picture (the banner's image url) into a page. */
    public interface AdsLooperPicLoadListener {
        /**
         * Called on every bind, recycled pages included, so it must replace whatever picture the
         * view already shows.
         */
        void onLoadPic(Object imageUrl, CircularImageView imageView);
    }

    public interface OnGalleryClickListener {
        void onGalleryClick(Banner banner);
    }

    /** One page: the picture url and whatever the host attaches to it. */
    public static class Banner {
        private String imageUrl;
        private Object extra;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }
    }

    /** A page built by a screen from its own pictures. */
    public static class Item extends Banner {
    }

    /** A page of an advert position. */
    public static class AdsEntity extends Banner {
    }

    /**
     * Read at each bind, so clearing it stops loading only for pages bound later.
     */
    public AdsLooperPicLoadListener adsLooperPicLoadListener;
    private OnGalleryClickListener onGalleryClickListener;
    private final List<Banner> datas = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept across detach, so reattaching resumes turning unless cancleAutoScroll ran.
     */
    private boolean autoScroll;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while there are two or more banners, so the loop ends by itself
            // if the list shrinks.
            if (datas.size() > 1) {
                // After a snap, the first visible position is the current page.
                int current = layoutManager.findFirstVisibleItemPosition();
                if (current != RecyclerView.NO_POSITION) {
                    recyclerView.smoothScrollToPosition(current + 1);
                }
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AdsLooper(Context context) {
        this(context, null);
    }

    public AdsLooper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsLooper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The adapter reads datas and the listener fields directly, so changes to them need a
        // notify to show.
        recyclerView.setAdapter(new PageAdapter());
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdsLooperPicLoadListener(AdsLooperPicLoadListener listener) {
        this.adsLooperPicLoadListener = listener;
        // Rebinds every page so pages already on screen get their pictures.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void removeAdsLooperPicLoadListener() {
        this.adsLooperPicLoadListener = null;
    }

    public void setOnGalleryClickListener(OnGalleryClickListener listener) {
        this.onGalleryClickListener = listener;
    }

    public void setDatas(List<? extends Banner> banners) {
        // Stops any pending turn before the positions change under it.
        cancleAutoScroll();
        datas.clear();
        if (banners != null) {
            datas.addAll(banners);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        if (datas.size() > 1) {
            // Start in the middle so the first page can be reached going either way.
            layoutManager.scrollToPosition(datas.size() * (LOOPS / 2));
            // Example: with 3 banners there are 3000 positions and the start is 1500. Since 1500 %
            // 3 = 0, the first banner shows.
            startAutoScroll();
        } else {
            // Zero or one banner means no looping and no automatic turning.
            layoutManager.scrollToPosition(0);
        }
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from stacking several timers.
        handler.removeCallbacks(scrollNext);
        // Turning is only enabled when there are at least two banners.
        autoScroll = datas.size() > 1;
        if (autoScroll) {
            handler.postDelayed(scrollNext, INTERVAL);
        }
    }

    /**
     * Stops turning the pages.
     */
    public void cancleAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollNext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending callback is dropped and the flag is kept, so onAttachedToWindow can
        // restart.
        handler.removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }

    private Banner bannerAt(int position) {
        // Maps a looped position back to its banner. getItemCount is 0 when datas is empty, so
        // this is never reached with a size of 0.
        return datas.get(position % datas.size());
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CircularImageView imageView = new CircularImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Banner banner = bannerAt(position);
            CircularImageView imageView = (CircularImageView) holder.itemView;
            if (adsLooperPicLoadListener != null) {
                adsLooperPicLoadListener.onLoadPic(banner.getImageUrl(), imageView);
            }
            // Set again on each bind so a recycled view reports its current banner.
            imageView.setOnClickListener(v -> {
                if (onGalleryClickListener != null) {
                    onGalleryClickListener.onGalleryClick(banner);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A single banner gives exactly one position, so it cannot be scrolled past.
            return datas.size() > 1 ? datas.size() * LOOPS : datas.size();
        }
    }
}
