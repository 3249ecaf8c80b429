package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.DrugDetail;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取药品详情相关接口
 */
public interface DrugDetailApi {

    /**
     * 获取药品详情
     *
     * @param productCode    商品编码
     * @param filterOnlyMall filterOnlyMall 查询参数
     */
    @GET("product/detail/mainData/{productCode}")
    Observable<BaseResponse<DrugDetail>> getDrugDetail(@Path("productCode") String productCode,
                                                       @Query("filterOnlyMall") boolean filterOnlyMall);
}
