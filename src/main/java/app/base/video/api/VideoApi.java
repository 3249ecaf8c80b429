package app.base.video.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.shortvideo.bean.VideoListBean;
import com.ralvonia.shortvideo.bean.VideoRecordBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Short-video requests, on the combination host like the other feed services.
 */
public interface VideoApi {

    /**
     * One page of videos: page, pageSize, userType, and doctorId for one doctor's videos.
     */
    @GET("combination/shortVideo/list")
    Observable<BaseResponse<VideoListBean>> getVideoList(@QueryMap Map<String, String> params);

    @GET("combination/shortVideo/detail")
    Observable<BaseResponse<VideoRecordBean>> queryVideoDetail(@Query("videoId") int videoId);

    /**
     * Counts one play of the video in "videoId".
     */
    @POST("combination/shortVideo/addPlayNum")
    Observable<BaseResponse<Object>> addPlayNum(@Body Map<String, String> params);
}
