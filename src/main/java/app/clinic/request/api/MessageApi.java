/*
 * Retrofit interface for the message service: message groups and paged lists, message detail, home
 * page reminders, banner adverts, and push settings including device registration, switch updates
 * and device logout. Each call returns an RxJava Observable over BaseResponse.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.model.AdvertInfo;
import cn.ralvonia.hospital.model.OtherMessageList;
import cn.ralvonia.hospital.model.PersonalMessageList;
import cn.ralvonia.hospital.model.PushMessageSwitchStatus;
import cn.ralvonia.hospital.model.PushType;
import cn.ralvonia.hospital.model.PushTypeAndStatus;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {
    @GET("pushMessage/getSwitchs")
    Observable<BaseResponse<List<PushMessageSwitchStatus>>> getPushSwitches();

    /**
     * The three times are boxed Longs; Retrofit leaves a query parameter out of the URL when its
     * value is null, so a caller can omit any of them.
     */
    @GET("messageInfo/homePageRemind")
    Observable<BaseResponse<Integer>> getHomePageRemind(@Query("lastPullTime") Long lastPullTime,
                                                        @Query("listPageTime") Long listPageTime,
                                                        @Query("doctorRegTime") Long doctorRegTime);

    @GET("messageInfo/getGroup")
    Observable<BaseResponse<List<MessageGroup>>> getMessageGroups();

    @GET("pushMessage/getPushTypeAndSwitch")
    Observable<BaseResponse<PushTypeAndStatus>> getPushTypeAndSwitch();

    /**
     * The map goes out whole as the request body, so its keys are the field names the server
     * reads.
     */
    @POST("pushMessage/registDevice")
    Observable<BaseResponse<String>> registerDevice(@Body Map<String, Object> params);

    /**
     * Screen height and width go as int query values alongside the position code.
     */
    @GET("bannerConfig/getByPosition")
    Observable<BaseResponse<AdvertInfo>> getAdvert(@Query("positionCode") String positionCode, @Query("screenHeight") int screenHeight, @Query("screenWidth") int screenWidth);

    @POST("pushMessage/updateSwitchs")
    Observable<BaseResponse<String>> updateSwitches(@Body Map<String, Object> params);

    @GET("pushMessage/getPushType")
    Observable<BaseResponse<PushType>> getPushType();

    @GET("messageInfo/listPageByGroup")
    Observable<BaseResponse<PersonalMessageList>> listPageByGroup(@Query("groupCode") String groupCode,
                                                                  @Query("page") int page,
                                                                  @Query("limit") int limit);

    /**
     * msgId is a primitive long and msgType an int, so neither can be left out the way the boxed
     * times above can.
     */
    @GET("messageInfo/detail")
    Observable<BaseResponse<Message>> getMessageDetail(@Query("msgId") long msgId, @Query("msgType") int msgType);

    @GET("messageInfo/getGroupAndMessage")
    Observable<BaseResponse<OtherMessageList>> getGroupAndMessages(@Query("lastPullTime") Long lastPullTime,
                                                                   @Query("listPageTime") Long listPageTime,
                                                                   @Query("doctorRegTime") Long doctorRegTime);

    /**
     * Each headerMap entry is added as a request header on this call only; Retrofit rejects a null
     * key or value in a HeaderMap.
     */
    @POST("pushMessage/logoutDevice")
    Observable<BaseResponse<String>> logoutDevice(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> params);
}
