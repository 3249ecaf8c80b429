/*
 * Retrofit interface for one drug main-data GET: productCode fills the path segment,
 * filterOnlyMall goes out as a true or false query value, and the body is parsed into
 * BaseResponse<DrugDetail>.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.DrugDetail;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DrugDetailApi {
    @GET("product/detail/mainData/{productCode}")
    Observable<BaseResponse<DrugDetail>> getMainData(@Path("productCode") String productCode,
                                                     @Query("filterOnlyMall") boolean filterOnlyMall);
}
