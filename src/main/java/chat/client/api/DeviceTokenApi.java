/*
 * Calls the IM client's token and device endpoints and converts each answer into the app network
 * layer's BaseResponse, so callers handle IM results like other requests. Both accessors return
 * the one shared instance.
 */
package chat.client.api;

import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMDeviceInfoReqBean;

import io.reactivex.Observable;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * 向 IM 服务申请设备登录 token, 登记与注销设备推送 token
 */
public class DeviceTokenApi {

	private static final DeviceTokenApi INSTANCE = new DeviceTokenApi();

	public static DeviceTokenApi instance() {
		return INSTANCE;
	}

	public static DeviceTokenApi getInstance() {
		return INSTANCE;
	}

	public Observable<BaseResponse<JKIMAuthTokenRsp>> requestToken(String deviceId, String userId, String app, String platform) {
		// map runs only when the returned Observable is subscribed to and emits. An error from the
		// IM call passes through unchanged.
		return JKIMApiClient.getIMApi().authToken(deviceId, userId, app, platform).map(DeviceTokenApi::envelope);
	}

	public Observable<BaseResponse<Object>> registerDeviceToken(JKIMDeviceInfoReqBean reqBean) {
		return JKIMApiClient.getIMApi().bindDevice(reqBean).map(DeviceTokenApi::envelope);
	}

	public Observable<BaseResponse<Object>> unregisterDeviceToken(JKIMDeviceInfoReqBean reqBean) {
		return JKIMApiClient.getIMApi().unbindDevice(reqBean).map(DeviceTokenApi::envelope);
	}

	/** The IM service answers code 0 for success; the app's envelope carries that as its status. */
	private static <T> BaseResponse<T> envelope(com.ralvonia.imlib.model.BaseResponse<T> response) {
		BaseResponse<T> envelope = new BaseResponse<>();
		// Only code 0 gives a success status. A code such as 500 is kept with its message and
		// marks the call as failed, and the data is carried over either way.
		envelope.setMsg(new BaseResponse.Status(response.getCode() == 0, response.getCode(), response.getMsg()));
		envelope.setData(response.getData());
		return envelope;
	}
}
