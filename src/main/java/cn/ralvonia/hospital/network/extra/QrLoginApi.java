/*
 * Declares Retrofit calls for a QR-code login flow. Each response is parsed straight into
 * QrLoginInfo, with no BaseResponse wrapper.
 */
package cn.ralvonia.hospital.network.extra;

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
    @POST("Auth/QrCodeLogin")
    Observable<QrLoginInfo> qrLogin(@Body Map<String, Object> params);

    @HTTP(hasBody = true, method = "DELETE", path = "Auth/Logout")
    Observable<QrLoginInfo> qrLoginOut(@Body Map<String, Object> params);

    @GET("Auth/GetUserState")
    Observable<QrLoginInfo> getUserState(@Query("userId") String userId);

    @PUT("Auth/CancelLogin")
    Observable<QrLoginInfo> qrCancelLogin(@Query("id") String id);
}
