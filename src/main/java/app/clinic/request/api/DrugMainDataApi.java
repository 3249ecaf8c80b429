/*
 * Fetches a bare DrugDetail by product code; the leading slash resolves the path from the host
 * root, not under the base URL's path.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.DrugDetail;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface DrugMainDataApi {
    @GET("/details/api/app/mainData/{productCode}")
    Observable<DrugDetail> getDrugMainData(@Path("productCode") String productCode);
}
