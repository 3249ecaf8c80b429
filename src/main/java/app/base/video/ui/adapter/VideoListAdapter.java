/*
 * Binds each ViewPager2 page to one video, mapping page positions to data indexes so the looping
 * copies show the right video. A bind fills the texts, counts, images and follow state and always
 * starts the page on its cover. Clicks go to the Listener with the page position and the video
 * looked up at click time. Follow state is shown only when a map was set and a user is logged in.
 */
package app.base.video.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.video.widget.LoopViewPager;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.shortvideo.R;
import com.ralvonia.shortvideo.bean.VideoRecordBean;
import lib.common.image.ImageLoader;

/**
 * Full-screen video pages of a LoopViewPager. Each bound page is tagged "sv_item_view_page:" plus
 * its page position, which is how the screens find it. With looping on and more than one video, a
 * virtual copy of the last video comes first and of the first video last.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.PageHolder> {
    /**
     * The screens look a page up by this prefix plus its page position.
     */
    public static final String PAGE_TAG_PREFIX = "sv_item_view_page:";

    private final Context context;
    /**
     * The list given to setData is stored as is, so the caller's later edits to it show only after
     * a notify.
     */
    private List<VideoRecordBean> dataList = new ArrayList<>();
    /** Keys are "userId-doctorId"; the screens fill it. */
    private Map<String, Boolean> followStates;
    private boolean loop;
    private Listener listener;

    /** The pager is the one this adapter is set on. */
    public VideoListAdapter(Context context, LoopViewPager<?> loopViewPager) {
        this.context = context;
    }

    public void setData(List<VideoRecordBean> data) {
        // Null becomes an empty list, so later reads never have to check.
        dataList = data != null ? data : new ArrayList<>();
        // A full refresh is needed because the page count may change by more than the data change
        // when virtual pages appear or go.
        notifyDataSetChanged();
    }

    public void setDataList(List<VideoRecordBean> data) {
        setData(data);
    }

    public List<VideoRecordBean> getDataList() {
        return dataList;
    }

    public List<VideoRecordBean> getDatasource() {
        return dataList;
    }

    public void setFollowStates(Map<String, Boolean> followStates) {
        this.followStates = followStates;
    }

    public void setCurrentVideoId(Map<String, Boolean> followStates) {
        setFollowStates(followStates);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Turning looping on or off adds or removes two pages and shifts every real page by one,
        // so all bindings are redone.
        notifyDataSetChanged();
    }

    public void setLoopEnabled(boolean loop) {
        setLoop(loop);
    }

    public boolean isLoop() {
        return loop;
    }

    public void setViewCallback(Listener listener) {
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        setViewCallback(listener);
    }

    private boolean hasVirtualPages() {
        // A single video gets no copies, so one video never loops; an empty list has no pages at
        // all.
        return loop && dataList.size() > 1;
    }

    @Override
    public int getItemCount() {
        // Three videos with looping on give five pages: copy of video 2, videos 0 to 2, copy of
        // video 0.
        return hasVirtualPages() ? dataList.size() + 2 : dataList.size();
    }

    /** The number of pages, virtual ones included. */
    public int getRealCount() {
        return getItemCount();
    }

    /** Index in the data list of the video shown on a page. */
    public int getDataPosition(int pagePosition) {
        if (!hasVirtualPages()) {
            return pagePosition;
        }
        int size = dataList.size();
        // The extra + size keeps a negative remainder in range; with 3 videos, page 0 gives (-1 +
        // 3) % 3 = 2, page 1 gives 0, and page 4 gives 0.
        return ((pagePosition - 1) % size + size) % size;
    }

    /** The page showing the video at a data index. */
    public int getPageIndex(int dataPosition) {
        // Inverse of getDataPosition on real pages: data 0 is page 1, and pages 0 and size + 1 are
        // the copies.
        return hasVirtualPages() ? dataPosition + 1 : dataPosition;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached here; the RecyclerView attaches it itself.
        return new PageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sv_item_short_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The tag uses the page position, so a copy and its real page get different tags though
        // they show the same video.
        holder.itemView.setTag(PAGE_TAG_PREFIX + position);
        VideoRecordBean bean = dataList.get(getDataPosition(position));
        holder.titleTV.setText(bean.getTitle());
        holder.doctorNameTV.setText(bean.getDoctorName());
        // A zero like count shows a text label instead of the number; the share count below works
        // the same way.
        holder.likeNumTV.setText(bean.getLikedNum() > 0 ? String.valueOf(bean.getLikedNum()) : "点赞");
        holder.likeNumIV.setImageResource(bean.isLiked() ? R.mipmap.sv_btn_like_selected : R.mipmap.sv_btn_like_normal);
        holder.shareNumTV.setText(bean.getSharedNum() > 0 ? String.valueOf(bean.getSharedNum()) : "分享");
        ImageLoader.with(context).load(bean.getDoctorImage())
                .placeholder(R.mipmap.sv_doctor_icon).error(R.mipmap.sv_doctor_icon).into(holder.avatarIV);
        ImageLoader.with(context).load(bean.getImageUrl())
                .placeholder(R.drawable.sv_item_video_list_img_default)
                .error(R.drawable.sv_item_video_list_img_default).into(holder.coverImage);
        // Holders are recycled, so every bind resets the page to its cover with the video
        // container hidden.
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.GONE);
        Boolean isFollow = followState(bean);
        // A missing state, whether unknown or absent from the map, is treated as not followed.
        boolean followed = isFollow != null && isFollow;
        // Exactly one of the followed tag and the follow button is visible.
        holder.followTagTV.setVisibility(followed ? View.VISIBLE : View.GONE);
        holder.followStarLayout.setVisibility(followed ? View.GONE : View.VISIBLE);

        // The listener is read at click time, so one set after binding is still used; likes are
        // always sent with enableUnlike true.
        holder.likeNumIV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLikeClick(position, currentBean(position), true);
            }
        });
        // The share icon and the share count trigger the same click.
        View.OnClickListener shareClick = v -> {
            if (listener != null) {
                listener.onShareClick(position, currentBean(position));
            }
        };
        holder.shareIV.setOnClickListener(shareClick);
        holder.shareNumTV.setOnClickListener(shareClick);
        holder.followStarLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollowClick(position, currentBean(position));
            }
        });
        holder.avatarIV.setOnClickListener(v -> {
            VideoRecordBean current = currentBean(position);
            // An empty doctor id makes the avatar do nothing; openUserType is always passed as
            // null here.
            if (listener != null && !TextUtils.isEmpty(current.getDoctorId())) {
                try {
                    listener.onDoctorAvatarClick(null, Integer.parseInt(current.getDoctorId()));
                } catch (NumberFormatException ignored) {
                    // A doctor id that is no number opens no page.
                }
            }
        });
    }

    private VideoRecordBean currentBean(int position) {
        // Reads the current list at click time with the position captured at bind.
        return dataList.get(getDataPosition(position));
    }

    private Boolean followState(VideoRecordBean bean) {
        // Returns null without a follow map, without a login, or without user info.
        if (followStates == null || !AccountService.getInstance().isLogin()) {
            return null;
        }
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (userInfo == null) {
            return null;
        }
        // The key joins the user id and the doctor id, so user 12 and doctor 7 give "12-7"; a
        // missing key yields null.
        return followStates.get(userInfo.getUserid() + "-" + bean.getDoctorId());
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ViewGroup videoView;
        final ImageView coverImage;
        final ImageView avatarIV;
        final View followStarLayout;
        final TextView followTagTV;
        final ImageView likeNumIV;
        final TextView likeNumTV;
        final ImageView shareIV;
        final TextView shareNumTV;
        final TextView doctorNameTV;
        final TextView titleTV;

        /**
         * Views are looked up once per inflated page and reused on every rebind.
         */
        PageHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.svItemVideoView);
            coverImage = itemView.findViewById(R.id.svItemCoverImage);
            avatarIV = itemView.findViewById(R.id.svItemAvatarIV);
            followStarLayout = itemView.findViewById(R.id.svAnimStarSVGALayout);
            followTagTV = itemView.findViewById(R.id.svItemTvFollowTag);
            likeNumIV = itemView.findViewById(R.id.svLikeNumIV);
            likeNumTV = itemView.findViewById(R.id.svLikeNumTV);
            shareIV = itemView.findViewById(R.id.svShareIV);
            shareNumTV = itemView.findViewById(R.id.svShareNumTV);
            doctorNameTV = itemView.findViewById(R.id.svItemDoctorNameTV);
            titleTV = itemView.findViewById(R.id.svItemTitleTV);
        }
    }

    /**
     * What the user does on a page; position is the page position.
     */
    public interface Listener {
        void onLikeClick(int position, VideoRecordBean videoRecordBean, boolean enableUnlike);

        void onShareClick(int position, VideoRecordBean videoRecordBean);

        void onFollowClick(int position, VideoRecordBean videoRecordBean);

        void onDoctorAvatarClick(Integer openUserType, int doctorID);

        /** Videos whose follow states should be looked up. */
        void onVideosLoaded(List<VideoRecordBean> dataBeans);
    }
}
