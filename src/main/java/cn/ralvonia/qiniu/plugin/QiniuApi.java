/*
 * Declares the form-encoded POST that fetches an upload token for a model code, returned as an
 * RxJava observable of the wrapped response.
 */
package cn.ralvonia.qiniu.plugin;

import cn.ralvonia.qiniu.plugin.model.PhotoToken;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface QiniuApi {
    @POST("base/api/image/getUptoken")
    @FormUrlEncoded
    Observable<BaseResponse<PhotoToken>> getUploadToken(@Field("modelCode") String modelCode);
}
