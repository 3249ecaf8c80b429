/*
 * Declares a multipart POST that uploads one log file part, with app, user, device, date and task
 * identifiers sent as request headers, returning an rx Observable of LoganResponse.
 */
package com.jk.imlib.net.api;

import com.jk.imlib.net.entity.LoganResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 日志上传接口
 */
public interface UploadLogApi {

    /**
     * The path begins with a slash, so Retrofit resolves it from the host root and drops any path
     * on the base URL; the int headers platform and buildVersion are sent as their decimal text.
     */
    @Multipart
    @POST("/loganServer/logan/upload.json")
    Observable<LoganResponse> uploadToLogan(@Header("appId") String appId,
                                            @Header("unionId") String unionId,
                                            @Header("platform") int platform,
                                            @Header("buildVersion") int buildVersion,
                                            @Header("appVersion") String appVersion,//app的版本号
                                            @Header("deviceId") String deviceId,//设备的唯一id
                                            @Header("fileDate") String fileDate,//文件的日期
                                            @Header("pullTaskId") String pullTaskId,//上传任务的id
                                            @Part MultipartBody.Part formDataPart);
}
