package live.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播接口
 */

public interface BffLiveService {
    /**
     * 直播详情
     */
    @GET("bff/live/webinar/detail")
    Observable<BaseResponse<LiveModel>> getBffLiveDetail(@Query("webinarId") String webinarId);
}
