package app.audiocall.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Requests of a voice call: the RTC uid of a user, the channel token, the call's time limit, and
 * the reports that the remote side joined and that the call ended.
 */
public interface AudioCallApi {

    @GET("im/api/audioCall/uid")
    Observable<BaseResponse<String>> getUid(@Query("userId") String userId);

    @GET("im/api/audioCall/token")
    Observable<BaseResponse<String>> getToken(@Query("channelName") String channelName, @Query("uid") String uid);

    /** Minutes the call may last. */
    @POST("im/api/audioCall/invite")
    Observable<BaseResponse<String>> invite(@Body Map<String, Object> body);

    @POST("im/api/audioCall/join")
    Observable<BaseResponse<Object>> join(@Body Map<String, Object> body);

    @POST("im/api/audioCall/end")
    Observable<BaseResponse<Object>> end(@Body Map<String, Object> body);
}
