package lib.shared.feeds.store;

import com.ralvonia.healthnews.model.GalroRexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed items a page has loaded so far, page after page.
 */
public class FeedsStore {
    private List<GalroRexBean> feedList = new ArrayList<>();

    public List<GalroRexBean> getFeedList() {
        return feedList;
    }

    public List<GalroRexBean> getFeeds() {
        return feedList;
    }

    public void add(List<GalroRexBean> feeds) {
        if (feeds != null) {
            feedList.addAll(feeds);
        }
    }

    public void clear() {
        feedList = new ArrayList<>();
    }
}
