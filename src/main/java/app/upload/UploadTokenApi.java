/*
 * A Retrofit endpoint that posts modelCode as a form field to base/api/image/getUptoken and
 * returns a BaseResponse wrapping the PhotoToken that QiniuUploader uses.
 */
package app.upload;

import cn.ralvonia.qiniu.plugin.model.PhotoToken;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadTokenApi {
    @POST("base/api/image/getUptoken")
    @FormUrlEncoded
    Observable<BaseResponse<PhotoToken>> fetchUploadToken(@Field("modelCode") String modelCode);
}
