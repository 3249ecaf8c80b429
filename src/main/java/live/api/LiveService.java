/*
 * Retrofit declarations for live webinar calls, each returning an RxJava Observable of a
 * BaseResponse: detail by id, user registration, a webinar list query and the label order.
 */
package live.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveService {

    @GET("live/webinar/detail")
    Observable<BaseResponse<LiveModel>> getLiveDetail(@Query("webinarId") String webinarId);

    /**
     * The params map is sent as the request body.
     */
    @POST("live/user/register")
    Observable<BaseResponse<String>> registerUser(@Body Map<String, Object> params);

    @POST("live/webinar/list")
    Observable<BaseResponse<List<LiveModel>>> getWebinarList(@Body Map<String, Object> map);

    @GET("live/webinar/labelOrder")
    Observable<BaseResponse<List<Integer>>> getLabelOrder();
}
