/*
 * Declares the QR-code login, cancel, state and logout endpoints for Retrofit, each returning
 * QrLoginInfo directly with no BaseResponse wrapper. Logout uses @HTTP with hasBody because
 * Retrofit's @DELETE cannot carry a request body.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.QrLoginInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import rx.Observable;

public interface QrLoginApi {
    /**
     * 扫描二维码登录
     */
    @POST("Auth/QrCodeLogin")
    Observable<QrLoginInfo> qrCodeLogin(@Body Map<String, Object> params);

    /**
     * 取消登录
     */
    @PUT("Auth/CancelLogin")
    Observable<QrLoginInfo> cancelLogin(@Query("id") String id);

    @GET("Auth/GetUserState")
    Observable<QrLoginInfo> getUserState(@Query("userId") String userId);

    /**
     * 退出登录
     */
    @HTTP(method = "DELETE", path = "Auth/Logout", hasBody = true)
    Observable<QrLoginInfo> logout(@Body Map<String, Object> params);
}
