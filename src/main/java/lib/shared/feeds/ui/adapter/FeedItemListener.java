package lib.shared.feeds.ui.adapter;

import com.ralvonia.healthnews.model.GalroRexBean;

/**
 * Clicks on one feed item and its follow, avatar, like and share areas.
 */
public interface FeedItemListener {
    void onItemClick(int position, GalroRexBean heathNews);

    void onFollowClick(int position, GalroRexBean heathNews);

    void onAvatarClick(int position, GalroRexBean heathNews);

    void onLikeClick(int position, GalroRexBean heathNews);

    void onShareClick(int position, GalroRexBean heathNews);
}
