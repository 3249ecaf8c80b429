package app.base.video.ui.data;

import androidx.lifecycle.MutableLiveData;

import com.ralvonia.shortvideo.bean.VideoRecordBean;

import java.util.List;

/**
 * The video list handed from the list page to the player page that opens at a position in it.
 */
public class VideoLiveData extends MutableLiveData<List<VideoRecordBean>> {
    private static final VideoLiveData INSTANCE = new VideoLiveData();

    public static VideoLiveData getInstance() {
        return INSTANCE;
    }
}
