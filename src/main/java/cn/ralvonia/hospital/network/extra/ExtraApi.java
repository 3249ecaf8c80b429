/*
 * Single Retrofit call for drug detail data that is parsed straight into DrugDetail, without the
 * BaseResponse envelope other services use.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.DrugDetail;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ExtraApi {
    /**
     * Leading slash resolves the path from the host root, ignoring any path in the base URL.
     */
    @GET("/details/api/app/mainData/{productCode}")
    Observable<DrugDetail> getDrugDetail(@Path("productCode") String productCode);
}
