/*
 * Retrofit declarations for push-message settings, the message center and banner lookup, each
 * returning an RxJava Observable of BaseResponse. Device registration, logout and switch updates
 * post free-form maps as the JSON body, and logout also carries caller-supplied headers. The two
 * message-center reads share the same three timestamp parameters, which are boxed Longs, so a null
 * value is left out of the query by Retrofit.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.database.entity.Message;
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

/**
 * Base URL is chosen by whoever builds the service; relative paths here depend on it.
 */
public interface BaseApi {

	/**
	 * The body map is serialized as is; its keys must match what the server expects, since no
	 * model class checks them.
	 */
	@POST("pushMessage/updateSwitchs")
	Observable<BaseResponse<String>> updateSwitchs(@Body Map<String, Object> updateSwitchParamsses);

	/**
	 * 查询首页交互消息
	 */
	@GET("messageInfo/homePageRemind")
	Observable<BaseResponse<Integer>> queryHasUnSyncMessage(@Query("lastPullTime") Long lastPullTime,
	                                                        @Query("listPageTime") Long listPageTime,
	                                                        @Query("doctorRegTime") Long doctorRegTime);

	/**
	 * 消息中心--同步列表
	 */
	@GET("messageInfo/getGroupAndMessage")
	Observable<BaseResponse<OtherMessageList>> syncMessageCenter(@Query("lastPullTime") Long lastPullTime,
	                                                             @Query("listPageTime") Long listPageTime,
	                                                             @Query("doctorRegTime") Long doctorRegTime);

	/**
	 * 消息中心--分页查看个人消息
	 */
	@GET("messageInfo/listPageByGroup")
	Observable<BaseResponse<PersonalMessageList>> queryPersonalMessageList(@Query("groupCode") String groupCode,
	                                                                       @Query("page") int page,
	                                                                       @Query("limit") int limit);

	/**
	 * msgId is a primitive long, so a message id must always be given.
	 */
	@GET("messageInfo/detail")
	Observable<BaseResponse<Message>> messageInfoDetail(@Query("msgId") long msgId);

	/**
	 * 获取手机端推送类型
	 */
	@GET("pushMessage/getPushType")
	Observable<BaseResponse<PushType>> getPushType();

	/**
	 * 绑定设备，设置推送类型之间的互斥关系
	 */
	@POST("pushMessage/registDevice")
	Observable<BaseResponse<String>> registDevice(@Body Map<String, Object> deviceParamses);

	/**
	 * 注销设备
	 */
	@POST("pushMessage/logoutDevice")
	Observable<BaseResponse<String>> logoutDevice(@HeaderMap Map<String, String> headerMap,
	                                              @Body Map<String, Object> registDeviceParamses);

	/**
	 * 获取手机端开关
	 */
	@GET("pushMessage/getSwitchs")
	Observable<BaseResponse<List<PushMessageSwitchStatus>>> getSwitchs();

	/**
	 * Fetches push types and switch states in one call, covering what getPushType and getSwitchs
	 * return separately.
	 */
	@GET("pushMessage/getPushTypeAndSwitch")
	Observable<BaseResponse<PushTypeAndStatus>> getPushTypeAndSwitch();

	/**
	 * Height and width are passed as screenHeight and screenWidth; the Java order is height first,
	 * so swapping the arguments swaps the sizes sent.
	 */
	@GET("bannerConfig/getByPosition")
	Observable<BaseResponse<AdvertInfo>> getAdvert(@Query("positionCode") String positionCode, @Query("screenHeight") int height, @Query("screenWidth") int width);
}
